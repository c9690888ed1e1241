package com.ralmeria.egzaminlek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralmeria.egzaminlek.Retrofit.models.Komentarz;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class KomentarzeAdapter extends ArrayAdapter<Komentarz> {

    public KomentarzeAdapter(@NonNull Context context, List<Komentarz> komentarze) {
        super(context, 0, komentarze);
    }

    /**
     * Turns a server timestamp into a day, an abbreviated Polish month, a year and hour:minute.
     * The hour is shown in the device's default time zone.
     */
    public String stringToDate(String dataStr){
        // Z expects an RFC 822 offset such as +0100. Unparseable input prints a stack trace and
        // returns null, which leaves the date field empty.
        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

        String formatted = null;
        try {
            Date d = input.parse(dataStr);
            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy, HH:mm", new Locale("pl"));
            formatted = output.format(d);
            System.out.println(formatted);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatted;

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Komentarz komentarz = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_komentarz, parent, false);
        }
        // Lookup view for data population
        TextView komentarzTextView = convertView.findViewById(R.id.komentarz);
        TextView tv_data = convertView.findViewById(R.id.data);
        TextView tv_username = convertView.findViewById(R.id.username);

        // Only lowercase "<br>" becomes a newline. Other spellings stay in the text as written.
        String comment = komentarz.getKomentarz().replace("<br>","\n");

        // Populate the data into the template view using the data object
        komentarzTextView.setText(comment);
        tv_data.setText(stringToDate(komentarz.getData()));
        tv_username.setText(komentarz.getUser_related().getUsername());
        // Return the completed view to render on screen
        return convertView;
    }

}
