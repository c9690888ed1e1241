/*
 * Turns each section result into one line of Android's simple_list_item_1 text; a section with 3
 * of 4 correct reads "name: 3/4 (75.0%)".
 */
package com.ralmeria.egzaminlek;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

public class WynikiAdapter extends ArrayAdapter<DzialAndResult> {


    public WynikiAdapter(@NonNull Context context, int resource, @NonNull List<DzialAndResult> dzialAndResults) {
        // The resource argument is ignored and 0 is passed, because getView inflates its own row
        // layout.
        super(context, 0, dzialAndResults);

    }

    public float getWynikWProcentach(int liczbaPoprawnych, int liczbaWszystkich) {
        // The integer division happens before the conversion to float, so the percent is
        // truncated: 2 of 3 gives 200/3 = 66, shown as 66.0.
        return (liczbaPoprawnych * 100) / liczbaWszystkich;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {

        DzialAndResult dzialAndResult = getItem(position);
        // Reuses a recycled row when one is passed in and inflates a new one only otherwise.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        TextView textView = convertView.findViewById(android.R.id.text1);
        String wynik =
                dzialAndResult.dzial + ": " +
                        dzialAndResult.liczbaPoprawnychPytan + "/" +
                        dzialAndResult.liczbaPytan + " (" +
                        getWynikWProcentach(dzialAndResult.liczbaPoprawnychPytan, dzialAndResult.liczbaPytan) + "%)";

        textView.setText(wynik);

        return convertView;
    }


}
