/*
 * Settings screen that shows two boolean preferences from the shared file MyPrefsFile on switches
 * and writes them back when the user toggles them; it also shows a version label and links to the
 * about, purchase and account screens. onCreate reads each stored value into its switch first and
 * only then attaches the change listeners. The account entry depends on the token from
 * MySharedPreferences: an empty token shows Logowanie and opens Logowanie, otherwise it shows Moje
 * konto and opens MojeKonto. onResume rereads the token so the label follows a login or logout
 * made on those screens.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;

public class Ustawienia extends AppCompatActivity {
    Switch pytaniaBezOdpowiedziJakoPoprawneSwitch,wadaWzrokuSwitch;
    android.content.SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Wyniki opens this same file name to read pytaniaBezOdpowiedziJakoPoprawne, so changing that
     * switch here changes how later results are scored.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    TextView wersjaTv;
    MySharedPreferences myPreferences;
    String token;
    TextView mojekontoLogowanieTv;


    public void setPytaniaBezOdpowiedziJakoPoprawneSwitch() {
        boolean state;
        // Defaults to true when the key was never written, the same default Wyniki uses when
        // scoring.
        state = prefs.getBoolean("pytaniaBezOdpowiedziJakoPoprawne",true);
        if (state == true) pytaniaBezOdpowiedziJakoPoprawneSwitch.setChecked(true);
        else pytaniaBezOdpowiedziJakoPoprawneSwitch.setChecked(false);
    }

    public void setWadaWzrokuSwitch() {
        boolean state;

        // Defaults to false, so the switch stays off until the user has turned it on once.
        state = prefs.getBoolean("wadaWzroku",false);
        Log.d("wadaWzroku", String.valueOf(state));
        if (state == true) wadaWzrokuSwitch.setChecked(true);
        else wadaWzrokuSwitch.setChecked(false);
    }



    public void mojekontoZalogujClicked(View view) {
        Intent intent;
        // Uses the token loaded in onCreate or refreshed in onResume, with the same empty-token
        // test that picks the label, so the label and the opened screen agree.
        if (!token.equals("")) {
            Log.i("tokenNiePusty", token);
            intent = new Intent(this,MojeKonto.class);
        }else {
            intent = new Intent(this,Logowanie.class);
        }

        startActivity(intent);
    }

    public void oAplikacjiClick(View view) {
        startActivity(new Intent(getApplicationContext(), OAplikacji.class));
    }

    public void zakupAplikacjiClicked(View view) {
        startActivity(new Intent(this, ZakupAplikacji.class));
    }

    public void setWersjaAplikacji() {
        String wersja = "6.3.2";

        wersjaTv.setText("Wersja: " + wersja);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ustawienia);
         myPreferences = new MySharedPreferences();
         token = myPreferences.getToken(this);

        pytaniaBezOdpowiedziJakoPoprawneSwitch = (Switch) findViewById(R.id.pytaniaBezOdpJakoPoprawne);
        wadaWzrokuSwitch = (Switch) findViewById(R.id.wadaWzrokuSwitch);
        wersjaTv = (TextView) findViewById(R.id.wersjaTv);
        Toolbar top_toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(top_toolbar);

        prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The editor writes into the same file that prefs reads.
        editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        mojekontoLogowanieTv = (TextView) findViewById(R.id.mojekontoZaloguj);

        if (token.equals("")) mojekontoLogowanieTv.setText("Logowanie");
        else mojekontoLogowanieTv.setText("Moje konto");

        setWersjaAplikacji();
        setPytaniaBezOdpowiedziJakoPoprawneSwitch();
        setWadaWzrokuSwitch();

        // Registered after the initial setChecked calls above; registering first could fire the
        // listener while loading and rewrite the stored value.
        pytaniaBezOdpowiedziJakoPoprawneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("pytaniaBezOdpowiedziJakoPoprawne", true);
                } else {
                    editor.putBoolean("pytaniaBezOdpowiedziJakoPoprawne", false);
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }
        });

        wadaWzrokuSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("wada wz chan cChecked", String.valueOf(isChecked));

                if (isChecked) {
                    editor.putBoolean("wadaWzroku", true);
                } else {
                    editor.putBoolean("wadaWzroku", false);
                }
                editor.apply();
            }
        });


    }

    @Override
    protected void onResume() {
        Log.i("where", "onreseume");

        // Also runs right after onCreate and on return from Logowanie or MojeKonto, so a login or
        // logout made there shows without recreating this screen.
        token = myPreferences.getToken(this);

        if (token.equals("")) mojekontoLogowanieTv.setText("Logowanie");
        else mojekontoLogowanieTv.setText("Moje konto");


        super.onResume();
    }
}
