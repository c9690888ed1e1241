package com.ralmeria.egzaminlek.Notatki;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.NotatkaResponse;

import java.util.List;

/**
 * Resource id 0 is passed because getView inflates item_notatka itself.
 */
public class NotatkiAdapter extends ArrayAdapter<NotatkaResponse> {

    public NotatkiAdapter(Context context, List<NotatkaResponse> items) {
        super(context,0,items);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        NotatkaResponse notatka = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. The parent supplies layout
            // params, and attachToRoot is false because ListView attaches rows itself.
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_notatka, parent, false);
        }
        // Lookup view for data population
        TextView tvNotatka = (TextView) convertView.findViewById(R.id.notatka);
        TextView tvTermin = (TextView) convertView.findViewById(R.id.termin);

        // Populate the data into the template view using the data object
        tvNotatka.setText(notatka.getNotatka());

        // Joins section and term with a comma, so "A" and "B" show as "A, B".
        tvTermin.setText(notatka.getDzial() + ", " + notatka.getTermin());

        // Return the completed view to render on screen
        return convertView;
    }

}
