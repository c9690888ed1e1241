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
import com.ralmeria.egzaminlek.Retrofit.models.Tag;

import java.util.List;

/**
 * Lists tags in the shared category row; the arrow shows only when the tag has related sections to
 * open.
 */
public class TagAdapter extends ArrayAdapter<Tag> {

    public TagAdapter(@NonNull Context context, List<Tag> tagList) {
        super(context, 0, tagList);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get the data item for this position
        Tag tag = getItem(position);

        // check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lek_kategoriami, parent, false);
        }

        // lookup view for data population
        TextView dzial = convertView.findViewById(R.id.dzial);
        TextView poddzial = convertView.findViewById(R.id.poddzial);
        ImageView discoreIndicator = convertView.findViewById(R.id.disclosure_indicator);

        // populate the data into the template view using the data object
        if(!tag.getTagdzial_related().isEmpty()) {
            // Both branches set visibility because recycled rows keep the previous tag's state.
            discoreIndicator.setVisibility(View.VISIBLE);
            Log.d("x tag x", "visible");
        } else {
            discoreIndicator.setVisibility(View.GONE);
            Log.d("xx", "not visible");
        }
        Log.i("dział", tag.getTag());
        dzial.setText(tag.getTag());
        // The count comes from the tag itself, not from the list length.
        poddzial.setText("Liczba pytań: "+ tag.getTag_liczba_pytan());

        // return the completed view to render on screen
        return convertView;
    }
}
