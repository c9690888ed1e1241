package com.ralmeria.egzaminlek.BazaWiedzy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.Artykul;

import java.util.List;

/**
 * Rows for articles, the leaves of the tree. The shared row layout's disclosure indicator is left
 * as the layout declares it.
 */
public class BazaWiedzyArtykulAdapter extends ArrayAdapter<Artykul> {

    public BazaWiedzyArtykulAdapter(Context context, List<Artykul> artykuly) {
        // Resource id 0 is passed because getView inflates every row itself.
        super(context, 0, artykuly);
    }

    // Provide a view which will be displayed to represent a child's item in a ListView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Artykul artykul = getItem(position);
        // Create new view if one is not provided
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_baza_wiedzy, parent, false);
        // Find the TextView with 'temat'
        TextView title = convertView.findViewById(R.id.temat);
        // Set new text
        title.setText(artykul.getTemat());

        return convertView;
    }
}
