package com.ralmeria.egzaminlek.OznaczoneGwiazdka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.OznaczoneGwiazdkaResponse;

import java.util.List;

/**
 * Uses the list given by the activity, so changes to that list followed by notifyDataSetChanged
 * are redrawn.
 */
public class OznaczoneGwiazdkaAdapter extends ArrayAdapter<OznaczoneGwiazdkaResponse> {

    public OznaczoneGwiazdkaAdapter( Context context, List<OznaczoneGwiazdkaResponse> oznaczoneGwiazdkaResponseList ) {
        // The resource id 0 is never used, because getView inflates its own layout.
        super( context, 0, oznaczoneGwiazdkaResponseList );
    }

    @Override
    public @NonNull View getView( int position, View convertView, ViewGroup parent ) {

        //Current item
        OznaczoneGwiazdkaResponse oznaczoneGwiazdkaResponse = getItem( position );

        //Check if an existing view is reused, otherwise inflate a new one
        if( convertView == null ) {
            convertView = LayoutInflater.from( getContext() ).inflate( R.layout.item_oznaczone_gwiazdka, parent, false );
        }

        //Lookup view for data population
        TextView nrPytania = convertView.findViewById(R.id.nrPytania);
        TextView termin = convertView.findViewById(R.id.termin);
        TextView pytanie = convertView.findViewById(R.id.pytanie);

        //Populate the data into the template view using the data object
        nrPytania.setText(String.valueOf(position+1));
        termin.setText(oznaczoneGwiazdkaResponse.getTermin());
        // Strips tags for the preview, e.g. "<b>abc</b> def" becomes "abc def".
        pytanie.setText(oznaczoneGwiazdkaResponse.getPytanie().replaceAll("\\<[^>]*>",""));

        //Return completed view so it can be rendered on screen
        return convertView;

    }

}
