/*
 * Renders each article as one row of the item_baza_wiedzy layout showing only its topic.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmeria.egzaminlek.R;

import java.util.List;

public class BazaWiedzyKategorieAdapter extends ArrayAdapter<com.ralmeria.egzaminlek.Retrofit.models.Artykul> {

    public BazaWiedzyKategorieAdapter(Context context, List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> listaArtykulow){
        // Resource id 0 is never used, because getView inflates its own layout.
        super(context, 0, listaArtykulow);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        com.ralmeria.egzaminlek.Retrofit.models.Artykul artykul = getItem(position);

        // A recycled row is reused as is, and only its topic text is set again below.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_baza_wiedzy, parent ,false);
        }

        TextView bazaWiedzyItemTemat = convertView.findViewById(R.id.temat);
        Log.d("", artykul.getTemat());
        bazaWiedzyItemTemat.setText(artykul.getTemat());

        return convertView;
    }
}
