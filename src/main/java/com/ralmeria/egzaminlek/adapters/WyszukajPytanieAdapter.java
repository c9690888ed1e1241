package com.ralmeria.egzaminlek.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;

import java.util.List;

/**
 * Search result rows: a "termin, dzial" header above the question text.
 */
public class WyszukajPytanieAdapter extends ArrayAdapter<Pytanie> {

    public WyszukajPytanieAdapter(@NonNull Context context, List<Pytanie> pytanieList) {
        super(context, 0, pytanieList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the data item for this position
        Pytanie pytanie = getItem(position);

        // check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_wyszukaj_pytanie, parent, false);
        }

        // lookup view for data population
        TextView termin = convertView.findViewById(R.id.termin);
        TextView pytanieTV = convertView.findViewById(R.id.pytanie);

        // populate the data into the template view using the data object
        termin.setText(pytanie.getTermin() + ", " + pytanie.getDzial());
        // Removes anything shaped like an HTML tag, so "<b>Który</b> lek?" becomes "Który lek?";
        // entities such as &amp; are left untouched.
        pytanieTV.setText(pytanie.getPytanie().replaceAll("\\<[^>]*>",""));

        // return the completed view to render on screen
        return convertView;
    }
}
