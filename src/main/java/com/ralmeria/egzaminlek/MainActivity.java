/*
 * Each start of the home screen bumps a launch counter in shared preferences, may show the rating
 * dialog, and, when a stored token is present, issues a Retrofit request. The rating dialog's
 * listener records that the user rated and then picks a follow-up dialog by star count. Each click
 * handler opens one activity through open, except the question-bank entry, which adds an extra.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyDzial;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.Notatki.Notatki;
import com.ralmeria.egzaminlek.Offline.Offline;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdka;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Statystyka.Statystyka;

/**
 * The home screen: one entry for each screen, the screen the others return to, and the rating prompt
 * from the fifth start on.
 */
public class MainActivity extends AppCompatActivity {

    MySharedPreferences mySharedPreferences = new MySharedPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The count is raised before it is read, so the prompt first appears on the fifth run of
        // onCreate and again on each later run until the app is marked as rated.
        mySharedPreferences.addLaunchTimesCount(this);
        if (mySharedPreferences.getLaunchTimesCount(this) >= 5 && !mySharedPreferences.checkIfHasRatedApp(this)) {
            showOcenAplikacje();
        }
        if (!mySharedPreferences.getToken(this).isEmpty()) {
            new RetrofitHelper().getDataDostepuDoOmowien();
        }
    }

    void showOcenAplikacje() {
        final AlertDialog dialog = Alert.createDialogOcenAplikacje(this);
        // The dialog is shown first because an AlertDialog builds its content views during show,
        // so the rating bar could not be found earlier.
        dialog.show();
        RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        // Any change of stars, including the first tap, closes the dialog and marks the app as
        // rated, so the prompt never comes back; for example 4.0 leads to the Play dialog and 3.5
        // to the email dialog.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            dialog.dismiss();
            mySharedPreferences.setHasRated(this);
            if (rating >= 4) {
                Alert.createDialogOcenAplikacjeWGooglePlay(this).show();
            } else {
                Alert.createDialogOcenAplikacjeWyslijEmail(this, rating).show();
            }
        });
    }

    void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public void testyLekKategoriamiClicked(View view) {
        open(TestyLekKategoriami.class);
    }

    public void bazaPytanClicked(View view) {
        // Opens the same screen as testyLekKategoriamiClicked, told apart only by the
        // isBazaPytanSource extra set to true.
        startActivity(new Intent(this, TestyLekKategoriami.class).putExtra("isBazaPytanSource", true));
    }

    public void testyLekLatamiClicked(View view) {
        open(TestyLekLatami.class);
    }

    public void losujTestClicked(View view) {
        open(LosujTest.class);
    }

    public void wyszukajPytanieClicked(View view) {
        open(WyszukajPytanie.class);
    }

    public void niedokonczoneTestyClicked(View view) {
        open(NiedokonczoneTesty.class);
    }

    public void statystykaClicked(View view) {
        open(Statystyka.class);
    }

    public void oznaczoneGwiazdkaClicked(View view) {
        open(OznaczoneGwiazdka.class);
    }

    public void notatkiClicked(View view) {
        open(Notatki.class);
    }

    public void bazaWiedzyClicked(View view) {
        open(BazaWiedzyDzial.class);
    }

    public void offlineClicked(View view) {
        open(Offline.class);
    }

    public void ustawieniaClicked(View view) {
        open(Ustawienia.class);
    }
}
