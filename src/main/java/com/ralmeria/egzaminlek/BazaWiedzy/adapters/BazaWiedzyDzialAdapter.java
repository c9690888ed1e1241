package com.ralmeria.egzaminlek.BazaWiedzy.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.ArtykulDzial;

import java.util.List;

/**
 * Rows for sections. Every element must be non-null, since getView reads its name without a check.
 */
public class BazaWiedzyDzialAdapter extends ArrayAdapter<ArtykulDzial> {

    public BazaWiedzyDzialAdapter(Context context, List<ArtykulDzial> artykulyDzialy) {
        // Resource id 0 is passed because getView inflates every row itself.
        super(context, 0, artykulyDzialy);
    }

    // Provide a view which will be displayed to represent a topic's item in a ListView
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ArtykulDzial dzial = getItem(position);
        // Create new view if one is not provided
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_baza_wiedzy, parent, false);

        // Chevron ">" which indicates that it isn't the end of tree
        ImageView chevron = convertView.findViewById(R.id.disclosure_indicator);
        // The row layout is shared with article and tag rows, which never touch this indicator.
        // Only section rows show it.
        chevron.setVisibility(View.VISIBLE);
        // Set the title of an item in ListView (the category name)
        TextView title = convertView.findViewById(R.id.temat);
        Log.d("", dzial.getDzial());
        title.setText(dzial.getDzial());

        return convertView;
    }
}
