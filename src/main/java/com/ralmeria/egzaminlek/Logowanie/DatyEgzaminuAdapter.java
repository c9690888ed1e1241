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
import com.ralmeria.egzaminlek.Retrofit.models.DataEgzaminu;

import java.util.List;

/**
 * Passes 0 as the resource because both views inflate their own layout.
 */
public class DatyEgzaminuAdapter extends ArrayAdapter<DataEgzaminu> {
    public DatyEgzaminuAdapter(Context context, List<DataEgzaminu> datyEgzaminu) {
        super(context, 0, datyEgzaminu);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        DataEgzaminu dataEgzaminu = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the AdapterView adds the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }
        // Lookup view for data population
        TextView uniwersytet_sesja_item = (TextView) convertView.findViewById(R.id.uniwersytet_sesja_item);

        // Populate the data into the template view using the data object
        uniwersytet_sesja_item.setText(dataEgzaminu.getData_egzaminu());

        // Return the completed view to render on screen
        return convertView;

    }

    /**
     * The popup rows use the same layout and text as the collapsed view, so both show the same
     * exam date string.
     */
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        DataEgzaminu dataEgzaminu = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.dropdown_menu_popup_item, parent, false);
        }
        TextView uniwersytet_sesja_item = (TextView) convertView.findViewById(R.id.uniwersytet_sesja_item);

        uniwersytet_sesja_item.setText(dataEgzaminu.getData_egzaminu());

        return convertView;
    }
}
