package com.ralmeria.egzaminlek.Statystyka;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.ZakonczonyTest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Resource id 0 is passed because getView inflates item_wynik itself.
 */
public class ZakonczonyTestAdapter extends ArrayAdapter<ZakonczonyTest> {


    public ZakonczonyTestAdapter(Context context, List<ZakonczonyTest> zakonczoneTesty) {
        super(context, 0, zakonczoneTesty);
    }

    public String stringToDate(String dataJsonString) {

        // The Z pattern expects a numeric offset such as +0100. A trailing literal "Z" or an
        // offset with a colon fails to parse.
        SimpleDateFormat jsonDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date date = null;
        // Stays null when parsing fails, and the date TextView then shows empty text.
        String displayableDateFormat = null;
        try {
            date = jsonDateFormat.parse(dataJsonString);
            // The Polish locale gives Polish month abbreviations.
            SimpleDateFormat sdfDisplayableToUser = new SimpleDateFormat("dd MMM yyyy, HH:mm", new Locale("pl"));
            displayableDateFormat = sdfDisplayableToUser.format(date);
            System.out.println(displayableDateFormat);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return displayableDateFormat;
    }

    public String getValueInProcent(int IloscPoprawnieRozwiazanychPytan, int iloscWszystkichPytan) {
        double procentWynik;
        // Divided as doubles and rounded by the format: 23 of 46 gives 50, 2 of 3 gives 67. A total
        // of 0 gives NaN.
        procentWynik = (IloscPoprawnieRozwiazanychPytan * 100.0) / (iloscWszystkichPytan); // zamiany wynik na procentowa miare czyli 23 / 46 jako 50%
        return String.format("%.0f", procentWynik);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        ZakonczonyTest zakonczonyTest = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflates only when there is no recycled row to reuse.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_wynik, parent, false);
        }
        // Lookup view for data population
        TextView termin = (TextView) convertView.findViewById(R.id.termin);
        TextView data = (TextView) convertView.findViewById(R.id.data);
        TextView wynik = (TextView) convertView.findViewById(R.id.wynik);

        String wynikString = getValueInProcent(zakonczonyTest.getIloscPoprawnieRozwiazanychPytan(), zakonczonyTest.getIloscWszystkichPytan());

        // Populate the data into the template view using the data object
        termin.setText(zakonczonyTest.getKategoria());
        data.setText(stringToDate(zakonczonyTest.getDataOstatniegoRozwiazania()));
        wynik.setText(wynikString + "%");


        // Return the completed view to render on screen
        return convertView;
    }


}
