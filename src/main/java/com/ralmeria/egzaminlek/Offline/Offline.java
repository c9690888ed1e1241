/*
 * Screen for the offline question bank. Before offering a download it checks paid access and the
 * download cooldown from shared preferences. While the download runs it blocks touch behind a
 * spinner, and when the download callback reports success it records the update time. A cached
 * flag gates the five offline screens, and each of them is launched with the isOfflineSource
 * extra. Deleting goes through a confirmation alert whose listener callback wipes the Realm
 * database and the stored update time, then re-reads the flag.
 */
package com.ralmeria.egzaminlek.Offline;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdka;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Statystyka.Statystyka;
import com.ralmeria.egzaminlek.TestyLekKategoriami;
import com.ralmeria.egzaminlek.TestyLekLatami;

public class Offline extends AppCompatActivity implements RetrofitHelper.retrofitListener, Alert.PobierzBazeDanychOfflineListener, Alert.UsunBazeDanychOfflineListener, RetrofitHelper.getDostepyFromServerListener {

    TextView dataOstatniejAktualizacjiTv;

    MySharedPreferences myprefs;

    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;

    ProgressBar progressBar;

    /**
     * A cached copy of the preference. Every change to the stored download state must be followed
     * by a re-read, as usunBazeOffline and retrofitCallback do, or the offline buttons stay
     * wrongly enabled or disabled.
     */
    Boolean hasDownloadRealmOffline;

    /**
     * Starts the download after the user has confirmed it. setSpinner must run before
     * disableInteractionAndShowProgressBar, which uses the bar that setSpinner creates. The three
     * requests run one after another (sections, terms, then the questions that link to them), and
     * touch stays blocked until retrofitCallback runs.
     */
    public void aktualizuj() {
        Alert.showAlertCzychceszpobracBazaDanychOffline(this);
        setSpinner();
        disableInteractionAndShowProgressBar();
        new RetrofitHelper().getDzialyFromServer(this);
    }

    public void usunBazeOffline() {
        // Removes every Realm object before the stored update time is cleared. The label is then
        // refreshed and the flag re-read, so the buttons stop opening offline screens.
        new RealmCommunication(this).usunBazeOffline();
        myprefs.removeOstatniaAktualizacjaRealm(this);
        setOstatniaAktualizacjaTextView();
        hasDownloadRealmOffline = myprefs.checkIfHasDownloadedRealmOffline(this);
    }

    public void aktualizujClicked(View view) {
        Log.d("x", "aktualziuj");
        Boolean hasDostepBezLimitu = myprefs.checkIfHasDostepBezLimitu(this);
        Boolean canDownloadDatabaseAgain = myprefs.checkIfCanDownloadOfflineDatabaseAgain(this);

        // The two conditions are checked separately so the message can carry both lines. For
        // example, a user without access who downloaded recently sees both sentences.
        if (!hasDostepBezLimitu || !canDownloadDatabaseAgain) {
            String message = "";
            if (!hasDostepBezLimitu) {
                message = message + "Musisz najpierw wykupić dostęp do aplikacji\n";
            }
            if (!canDownloadDatabaseAgain) {
                message = message + "Bazę danych offline można pobrać raz na 5 dni.\n";
            }
            Alert.createDialog(message, this).show();
        }
        else {
            // This activity is passed as the alert's listener, and
            // pobierdzBazeDanychOfflineCallback starts aktualizuj.
            Alert.showAlertCzychceszpobracBazaDanychOffline(this).show();
        }
    }

    public void testyWgKategoriiOfflineClicked(View view) {
        // The same gate and message are repeated for each of the five offline screens below.
        if (hasDownloadRealmOffline) {
            Intent myIntent = new Intent(Offline.this, TestyLekKategoriami.class);
            myIntent.putExtra("isOfflineSource", true);
            startActivity(myIntent);
        }
        else {
            Alert.createDialog("Musisz najpierw ściągnąć bazę offline", this).show();
        }
    }

    public void testyWgLatOfflineClicked(View view) {
        if (hasDownloadRealmOffline) {
            Intent myIntent = new Intent(Offline.this, TestyLekLatami.class);
            myIntent.putExtra("isOfflineSource", true);
            startActivity(myIntent);
        }
        else {
            Alert.createDialog("Musisz najpierw ściągnąć bazę offline", this).show();
        }
    }

    public void niedokonczoneTestyOfflineClicked(View view) {
        if (hasDownloadRealmOffline) {
            Intent myIntent = new Intent(Offline.this, NiedokonczoneTesty.class);
            myIntent.putExtra("isOfflineSource", true);
            startActivity(myIntent);
        }
        else {
            Alert.createDialog("Musisz najpierw ściągnąć bazę offline", this).show();
        }
    }

    public void zakonczoneTestyOfflineClicked(View view) {
        if (hasDownloadRealmOffline) {
            Intent myIntent = new Intent(Offline.this, Statystyka.class);
            myIntent.putExtra("isOfflineSource", true);
            startActivity(myIntent);
        }
        else {
            Alert.createDialog("Musisz najpierw ściągnąć bazę offline", this).show();
        }
    }

    public void oznaczoneGwiazdkaOfflineClicked(View view) {
        if (hasDownloadRealmOffline) {
            Intent myIntent = new Intent(Offline.this, OznaczoneGwiazdka.class);
            myIntent.putExtra("isOfflineSource", true);
            startActivity(myIntent);
        }
        else {
            Alert.createDialog("Musisz najpierw ściągnąć bazę offline", this).show();
        }
    }

    public void usunBazeOfflineClicked(View view) {
        Alert.showAlertCzychceszUsunacBazaDanychOffline(this).show();
    }


    public void createRetrofitCommunication() {
        retrofitHelper = new RetrofitHelper();
        // Kept in fields so that onCreate can request access data through retrofitHelper.
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    public void setOstatniaAktualizacjaTextView() {
        String text = myprefs.getOstatniaAktualizacjaRealm(this);
        // Shows whatever string the preferences hold for the last Realm update.
        dataOstatniejAktualizacjiTv.setText(text);
    }

    public void setViews() {
        dataOstatniejAktualizacjiTv = (TextView) findViewById(R.id.dataOstatniejAktualizacjiTv);
    }

    public void enableInteractionAndHideProgressBar() {
        // Clearing FLAG_NOT_TOUCHABLE lets the window receive touches again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // progressBar is only set by setSpinner, so calling this first throws
        // NullPointerException.
        progressBar.setVisibility(View.GONE);
    }

    public void disableInteractionAndShowProgressBar() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, buttons included, until the
        // flag is cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setSpinner() {
        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.activity_testy_offline);
        // Builds a large-style bar, sized 100 by 100 pixels and centred in the root
        // RelativeLayout, and keeps it in progressBar for the show and hide methods.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(progressBar, params);
    }


    // retrofit listeners
    @Override
    public void retrofitCallback(Boolean success) {
        Log.d("retrofit callb", String.valueOf(success));
        // Touch is restored before branching, so the screen is unblocked after failure as well as
        // after success.
        enableInteractionAndHideProgressBar();
        if (success) {
            // The update time is saved first, because the label and the download flag are both
            // read back from preferences right after.
            myprefs.setOstatniaAktualizacjaRealm(this);
            setOstatniaAktualizacjaTextView();
            hasDownloadRealmOffline = myprefs.checkIfHasDownloadedRealmOffline(this);
            Alert.createDialog("Pomyślnie ściagnięto bazę pytań do trybu offline", this)
                    .show();
        }
        else {
            Alert.createDialog("Wystąpił błąd. Upewnij się, że masz połączenie z WiFi lub do sieci LTE.", this)
                    .show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        // The TextView must be found and myprefs created before setOstatniaAktualizacjaTextView
        // runs, because it uses both.
        setViews();
        myprefs = new MySharedPreferences();
        hasDownloadRealmOffline = myprefs.checkIfHasDownloadedRealmOffline(this);
        setOstatniaAktualizacjaTextView();

        createRetrofitCommunication();
        // The reply arrives through getDostepyFromServerListenerCallback, since this activity is
        // the listener.
        retrofitHelper.getDostepyFromServerRetroFit(this);

    }

    @Override
    public void pobierdzBazeDanychOfflineCallback() {
        aktualizuj();
    }

    @Override
    public void usunBazeDanychOfflineCallback() {
        // Runs after the user confirms the delete dialog opened by usunBazeOfflineClicked.
        usunBazeOffline();
    }

    @Override
    public void getDostepyFromServerListenerCallback(Boolean success) {
    }
}
