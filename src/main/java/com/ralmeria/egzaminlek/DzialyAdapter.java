package com.ralmeria.egzaminlek;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

public class DzialyAdapter extends ArrayAdapter<Dzial> {

    public DzialyAdapter(@NonNull Context context, List<Dzial> dataArrayList) {
        // Resource 0 is never used, because getView inflates item_lek_kategoriami itself.
        super(context, 0, dataArrayList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Dzial dzial = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lek_kategoriami, parent, false);
        }
                // Lookup view for data population
                TextView dzialTextView = (TextView) convertView.findViewById(R.id.dzial);
                TextView poddzialTextView = (TextView) convertView.findViewById(R.id.poddzial);
                ImageView disclosureIndicator = convertView.findViewById(R.id.disclosure_indicator);

                // Both branches set visibility because a recycled row keeps the previous row's
                // indicator state.
                if(!dzial.dzialChild){
                    disclosureIndicator.setVisibility(View.GONE);
                }
                else{
                    disclosureIndicator.setVisibility(View.VISIBLE);
                }

                Log.i("dział", dzial.dzial);
                Log.i("dzialchild", String.valueOf(dzial.dzialChild));
                // Populate the data into the template view using the data object
                dzialTextView.setText(dzial.dzial.substring(0, 1).toUpperCase() + dzial.dzial.substring(1));
                poddzialTextView.setText("Liczba pytań: " + dzial.liczba_pytan);
                // Return the completed view to render on screen
                return convertView;
            }

        }
