/*
 * Shows unfinished tests as list rows built from item_niedokonczony_test, one row per
 * NiedokonczonyTest in the backing list. getView reuses a recycled row or inflates a new one. It
 * then fills the row with the category, the last-solve time reformatted by stringToDate, a row
 * number and the solved/total question counts.
 */
package com.ralmeria.egzaminlek.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.NiedokonczonyTest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NiedokonczonyTestAdapter extends ArrayAdapter<NiedokonczonyTest> {
    public NiedokonczonyTestAdapter(@NonNull Context context, List<NiedokonczonyTest> list) {
        super(context, 0, list);
    }

    /**
     * Parses a timestamp that has a numeric zone offset such as +0100 after the seconds. It
     * reformats it as day, abbreviated Polish month name, year and 24-hour time; if parsing fails,
     * the stack trace is printed and null is returned.
     */
    public String stringToDate(String date) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String format = null;
        try {
            Date date_parsed = s.parse(date);
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy, HH:mm", new Locale("pl"));
            format = formatter.format(date_parsed);
            System.out.println(format);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        NiedokonczonyTest test = getItem(position);

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_niedokonczony_test, parent, false);
        }

        // Find views within the layout
        TextView termin = (TextView) convertView.findViewById(R.id.termin);
        TextView data = (TextView) convertView.findViewById(R.id.data);
        TextView nrPytania = (TextView) convertView.findViewById(R.id.nrPytania);
        TextView iloscRozwiązanych = (TextView) convertView.findViewById(R.id.iloscRozwiazanych);

        // Populate the data into the template view using the data object
        termin.setText(test.getKategoria());
        data.setText(stringToDate((test.getDataOstatniegoRozwiazania())));
        // Adds one so the first row is numbered 1 rather than 0.
        nrPytania.setText(String.valueOf(position+1));
        // Shown as solved over total, so 12 solved of 40 becomes 12/40.
        iloscRozwiązanych.setText(test.getIloscRozwiazanychPytan()+"/"+
                test.getIloscWszystkichPytan());

        // Return the completed view to render on screen
        return convertView;
    }
}
