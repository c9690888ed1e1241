package com.ralmeria.egzaminlek.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.Subtag;

import java.util.List;

/**
 * Reuses the category row layout; subtags never lead to a deeper level, so the arrow stays hidden.
 */
public class SubTagAdapter extends ArrayAdapter<Subtag> {
    public SubTagAdapter(@NonNull Context context, List<Subtag> subtagList) {
        super(context, 0, subtagList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the data item for this position
        Subtag subtag = getItem(position);

        // check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lek_kategoriami, parent, false);
        }

        // lookup view for data population
        TextView dzial = convertView.findViewById(R.id.dzial);
        TextView poddzial = convertView.findViewById(R.id.poddzial);
        ImageView discoreIndicator = convertView.findViewById(R.id.disclosure_indicator);

        // populate the data into the template view using the data object
        discoreIndicator.setVisibility(View.GONE);
        Log.i("dział", subtag.getSubtag());
        dzial.setText(subtag.getSubtag());
        // The count comes from the subtag itself, not from the list length.
        poddzial.setText("Liczba pytań: "+ subtag.getSubtag_liczba_pytan());

        // return the completed view to render on screen
        return convertView;
    }
}
