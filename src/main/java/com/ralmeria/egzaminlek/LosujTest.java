/*
 * Configures a random test: ten switches pick categories and a seek bar picks the question count.
 * When the user is logged in, the start button collects the checked switches, serializes them with
 * Gson and launches Test with the count and two source flags. Otherwise it opens Logowanie flagged
 * as a redirect. The seek bar runs from 10 to 200 and starts at 200.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.HelperFunctions.UserHelper;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;

import java.util.ArrayList;
import java.util.List;

public class LosujTest extends AppCompatActivity {



    private SeekBar iloscPytanSeekBar;
    private TextView iloscPytanTv;
    private static int MAX_VALUE = 200;
    private static int MIN_VALUE = 10;
    Switch[] switchArray;
    List switchTrueList;
    /**
     * Neither flag is changed in this class, so Test always receives false and true.
     */
    private Boolean isOfflineSource = false;
    private Boolean isLosujPytaniaSource = true;

    public void getSwitchTags(){
        switchTrueList = new ArrayList();
        // The numbers are 1-based positions in switchArray, sent as strings: with the first and
        // third switches on, the list is ["1","3"].
        int counter = 1;
        for (Switch aSwitch : switchArray) {
            if (aSwitch.isChecked()) {
                switchTrueList.add(String.valueOf(counter));
            }
            counter += 1;
        }
    }

    public void rozwiazTestClick(View view) {
        UserHelper userHelper = new UserHelper();
        if(userHelper.isUserLoggedIn(this)){
            getSwitchTags();
            Intent intent = new Intent(getApplicationContext(), Test.class);
            intent.putExtra("rodzajTestu", "losowy_test");
            intent.putExtra("kategoria", "Losowy Test");
            intent.putExtra("switchArrayJson", new Gson().toJson(switchTrueList));
            // The count is sent as a string, not an int, so the receiver has to parse it.
            intent.putExtra("iloscPytanLosowyTest", String.valueOf(iloscPytanSeekBar.getProgress()));
            intent.putExtra("isOfflineSource", isOfflineSource);
            intent.putExtra("isLosujPytaniaSource", isLosujPytaniaSource);
            startActivity(intent);
        }
        else{
            Intent intent = new Intent(this, Logowanie.class);
            intent.putExtra("isRedirectedToZaloguj", true);
            startActivity(intent);
        }


    }

    public void setSeekBar(){
        iloscPytanSeekBar.setMax(MAX_VALUE);
        // Progress starts at the maximum, so an untouched bar sends 200.
        iloscPytanSeekBar.setProgress(MAX_VALUE);
        iloscPytanSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The bar itself has no minimum, so values below 10 are pushed back. Dragging to 4
                // calls setProgress(10), which calls this listener again with 10 and sets the
                // label.
                if(i < MIN_VALUE){
                    seekBar.setProgress(MIN_VALUE);
                    iloscPytanTv.setText("Ilość pytań: " + MIN_VALUE);

                }
                else{
                    iloscPytanTv.setText("Ilość pytań: " + i);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_losuj_test);
        iloscPytanSeekBar = findViewById(R.id.iloscPytanSeekBar);
        iloscPytanTv = findViewById(R.id.iloscPytanTv);


        // Order matters, because the array index plus one is the category number sent to Test.
        switchArray = new Switch[] {findViewById(R.id.chwSwitch), findViewById(R.id.pedSwitch), findViewById(R.id.ginSwitch),
                findViewById(R.id.psychSwitch), findViewById(R.id.chirSwitch), findViewById(R.id.mroSwitch), findViewById(R.id.intSwitch),
                findViewById(R.id.praSwitch), findViewById(R.id.orzSwitch), findViewById(R.id.zpuSwitch)};

        setSeekBar();
    }
}
