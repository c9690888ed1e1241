package com.ralmeria.egzaminlek.Logowanie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.Uniwersytet;

import java.util.List;

/**
 * Shows each Uniwersytet by its getUniwersytet() text, in both the closed spinner and its
 * drop-down list, using the same row layout.
 */
public class UniwersytetyAdapter extends ArrayAdapter<Uniwersytet> {

    public UniwersytetyAdapter(Context context, List<Uniwersytet> uniwersytety) {
        // Resource id 0 is passed because both view methods inflate their own layout rather than
        // relying on ArrayAdapter's.
        super(context, 0, uniwersytety);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Uniwersytet uniwersytet = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }

        // The row layout must contain a TextView with id uniwersytet_sesja_item, or findViewById
        // returns null here.
        TextView tvUniwersytet = (TextView) convertView.findViewById(R.id.uniwersytet_sesja_item);

        // Populate the data into the template view using the data object
        tvUniwersytet.setText(uniwersytet.getUniwersytet());

        // Return the completed view to render on screen
        return convertView;
    }



    @Override
    public View getDropDownView(int position, @Nullable View view, @NonNull ViewGroup parent){
        Uniwersytet uniwersytet = getItem(position);

// Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }

        TextView tvUniwersytet = (TextView) view.findViewById(R.id.uniwersytet_sesja_item);
        // Populate the data into the template view using the data object
        tvUniwersytet.setText(uniwersytet.getUniwersytet());
// Return the completed view to render on screen
        return view;
    }
}
