/*
 * Supplies ListView rows for a list of TagArtykulHelper items by putting each item's getNazwa()
 * text into the temat TextView of the item_baza_wiedzy layout, reusing a recycled row when the
 * list passes one in.
 */
package com.ralmeria.egzaminlek.BazaWiedzy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmeria.egzaminlek.BazaWiedzy.TagArtykulHelper;
import com.ralmeria.egzaminlek.R;

import java.util.List;

public class BazaWiedzyTagAdapter extends ArrayAdapter<TagArtykulHelper> {

    public BazaWiedzyTagAdapter(Context context, List<TagArtykulHelper> tagArtykulHelpers) {
        // Resource id 0 is passed because getView inflates item_baza_wiedzy itself instead of
        // relying on ArrayAdapter's default TextView rows.
        super(context, 0, tagArtykulHelpers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        TagArtykulHelper tagArtykulHelper = getItem(position);
        // Inflate
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_baza_wiedzy, parent, false);
        // Lookup views
        TextView title = convertView.findViewById(R.id.temat);
        // Set the title
        title.setText(tagArtykulHelper.getNazwa());

        return convertView;
    }

}
