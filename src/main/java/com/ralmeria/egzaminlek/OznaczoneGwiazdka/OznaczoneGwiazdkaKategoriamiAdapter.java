package com.ralmeria.egzaminlek.OznaczoneGwiazdka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.OznaczoneGwiazdkaKategoriamiResponse;

import java.util.List;

/**
 * Shows each section name with its count of starred questions.
 */
public class OznaczoneGwiazdkaKategoriamiAdapter extends ArrayAdapter<OznaczoneGwiazdkaKategoriamiResponse> {

    public OznaczoneGwiazdkaKategoriamiAdapter(Context context, List<OznaczoneGwiazdkaKategoriamiResponse> oznaczoneGwiazdkaKategoriamiResponseList ) {
        // The resource id 0 is never used, because getView inflates
        // item_oznaczone_gwiazdka_kategoriami itself.
        super( context, 0, oznaczoneGwiazdkaKategoriamiResponseList );
    }

    @Override
    public @NonNull View getView(int position, View convertView, ViewGroup parent ) {

        //Current item
        OznaczoneGwiazdkaKategoriamiResponse oznaczoneGwiazdkaKategoriamiResponse = getItem( position );

        //Check if an existing view is reused, otherwise inflate a new one
        if( convertView == null ) {
            convertView = LayoutInflater.from( getContext() ).inflate( R.layout.item_oznaczone_gwiazdka_kategoriami, parent, false );
        }

        //Lookup view for data population
        TextView oznaczoneGwiazdkaKategoriami_dzial = convertView.findViewById(R.id.dzial);
        // Both TextViews are set on every call, so a recycled row never keeps text from an earlier
        // item.
        TextView oznaczoneGwiazdkaKategoriami_liczbaPytan = convertView.findViewById(R.id.liczbaPytan);

        //Populate the data into the template view using the data object
        oznaczoneGwiazdkaKategoriami_dzial.setText(oznaczoneGwiazdkaKategoriamiResponse.getDzial());
        // The count is turned into text first; setText(int) would treat a bare number as a
        // resource id. Example: 4 shows "Liczba pytań: 4".
        oznaczoneGwiazdkaKategoriami_liczbaPytan.setText("Liczba pytań: "+String.valueOf(oznaczoneGwiazdkaKategoriamiResponse.getLiczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika()));

        //Return completed view so it can be rendered on screen
        return convertView;

    }

}
