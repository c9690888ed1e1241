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
import com.ralmeria.egzaminlek.Retrofit.models.Kategoria;

import java.util.List;

/**
 * Lists categories using the shared item_lek_kategoriami row; the disclosure arrow shows only for
 * categories that have related sub-items.
 */
public class KategorieAdapter extends ArrayAdapter<Kategoria> {
    public KategorieAdapter(@NonNull Context context, List<Kategoria> categoryList) {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default text view.
        super(context, 0, categoryList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the data item for this position
        Kategoria kategoria = getItem(position);

        // check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lek_kategoriami, parent, false);
        }

        // lookup view for data population
        TextView dzial = convertView.findViewById(R.id.dzial);
        TextView poddzial = convertView.findViewById(R.id.poddzial);
        ImageView discoreIndicator = convertView.findViewById(R.id.disclosure_indicator);

        // populate the data into the template view using the data object
        if(!kategoria.getDzial_related().isEmpty()) {
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state.
            discoreIndicator.setVisibility(View.VISIBLE);
        } else {
            discoreIndicator.setVisibility(View.GONE);
        }
        Log.i("dział", kategoria.getDzial());
        dzial.setText(kategoria.getDzial());
        poddzial.setText("Liczba pytań: "+ kategoria.getDzial_liczba_pytan());

        // return the completed view to render on screen
        return convertView;
    }
}
