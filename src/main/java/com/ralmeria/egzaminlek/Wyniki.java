/*
 * Results screen that scores a finished set of questions, both overall and per section (dzial).
 * Intent extras carry the user's answers and the question ids as JSON. The questions come either
 * from the local Realm store, on the calling thread, or from the server through an asynchronous
 * Retrofit call; during that call the window ignores touches and a spinner shows. Both paths end
 * in setWynikiListView, which fills dzialAndResultsList and the two counters, sets the list
 * adapter and the total label, and re-enables touches. The counters and section list are only
 * added to, never reset, so the totals are correct only when that method runs once per activity.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmModelsConverter;
import com.ralmeria.egzaminlek.Offline.RealmModels.PytanieRealm;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;
import com.ralmeria.egzaminlek.Retrofit.models.PytanieRozwiazane;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Wyniki extends AppCompatActivity {
    /**
     * Holds one entry per section, in the order the sections are first met. updateDzialAndResult
     * gives every entry a liczbaPytan of at least 1, which the adapter's percentage divides by.
     */
    List<DzialAndResult> dzialAndResultsList = new ArrayList<>();
    List<PytanieRozwiazane> listaPytanRozwiazanych = new ArrayList<>();
    String listaPytanRozwiaznychJson;
    List<Integer> pytaniaIds = new ArrayList<>();
    String pytaniaIdsJson;
    Integer liczbaWszystkichPytan = 0;
    Integer liczbaPoprawnieRzowiazanychPytan = 0;
    SharedPreferences prefs;
    RetrofitCommunication retrofitCommunication;
    RetrofitHelper retrofitHelper;
    List<Pytanie> pytania;
    String pytaniaJson;
    ListView listView;
    ProgressBar progressBar;
    boolean isTestLekSource;
    Boolean isOfflineSource;
    TextView wynikTextView;

    /**
     * Passes the raw JSON extras on unchanged, together with the source flag, so the next screen
     * loads the same questions from the same source.
     */
    public void zobaczOdpowiedziClicked(View view) {
        Intent intent = new Intent(getApplicationContext(), NieprawidloweOdpowiedzi.class);
        intent.putExtra("listaPytanRozwiaznychJson", listaPytanRozwiaznychJson);
        intent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
        intent.putExtra("isOfflineSource", isOfflineSource);
        startActivity(intent);
    }

    /**
     * Finds the section with a linear scan on equals, so each name appears only once in the list.
     * Example: the calls (A, true), (B, false), (A, false) give A 1/2 and B 0/1.
     */
    public void updateDzialAndResult(String dzial, boolean isPoprawna) {
        Optional<DzialAndResult> dzialAndResultOptional = Stream.of(dzialAndResultsList)
                .filter(r -> r.getDzial().equals(dzial))
                .findFirst();
        if (dzialAndResultOptional.isPresent()) {
            if (isPoprawna) {
                int wynik = dzialAndResultOptional.get().getLiczbaPoprawnychPytan() + 1;
                dzialAndResultOptional.get().setLiczbaPoprawnychPytan(wynik);
            }
            int wynikLiczbaPytan = dzialAndResultOptional.get().getLiczbaPytan() + 1;
            dzialAndResultOptional.get().setLiczbaPytan(wynikLiczbaPytan);
        } else {
            DzialAndResult dzialAndResult = new DzialAndResult();
            dzialAndResult.setDzial(dzial);

            if (isPoprawna) dzialAndResult.setLiczbaPoprawnychPytan(1);
            else dzialAndResult.setLiczbaPoprawnychPytan(0);
            dzialAndResult.setLiczbaPytan(1);

            dzialAndResultsList.add(dzialAndResult);
        }
    }

    /**
     * Scores each question against the first entry of its getPytania list. Both answers have all
     * spaces removed before comparing, so a chosen "A, C" matches a stored "A,C". Every question
     * adds one to the total and makes exactly one updateDzialAndResult call, so the section counts
     * add up to the overall count.
     */
    public void setDzialAndResultsList() {
        for (Pytanie pytanie : pytania) {
            String dzial = pytanie.getDzial();
            Integer pytanieId = pytanie.getId();
            String odpPoprawna = pytanie.getPytania().get(0).getOdp_poprawna().replace(" ", "");
            // Matches an answer to its question by id. If several answers share an id, only the
            // first counts. A question with no answer goes to the final else and is scored wrong.
            Optional<PytanieRozwiazane> pytanieRozwiazaneOptional = Stream.of(listaPytanRozwiazanych)
                    .filter(r -> r.getPytanieId().equals(pytanieId))
                    .findFirst();
            boolean pytaniaBezOdpowiedziJakoPoprawne = prefs.getBoolean("pytaniaBezOdpowiedziJakoPoprawne", true);
            Log.d("pytaniId", String.valueOf(pytanieId));
            Log.d("odpPoprawna", String.valueOf(odpPoprawna));
            liczbaWszystkichPytan++;
            if (pytanieRozwiazaneOptional.isPresent()) {
                if (pytanieRozwiazaneOptional.get().getWybranaOdpowiedz().replace(" ", "").equals(odpPoprawna)) {
                    updateDzialAndResult(dzial, true);
                    liczbaPoprawnieRzowiazanychPytan++;
                } else {
                    // A stored answer of "?" counts as correct only when the user answered the
                    // question and the preference is on (default true, set in Ustawienia). An
                    // unanswered "?" question is still scored wrong in the outer else.
                    if (odpPoprawna.equals("?")) {
                        if (pytaniaBezOdpowiedziJakoPoprawne) {
                            updateDzialAndResult(dzial, true);
                            liczbaPoprawnieRzowiazanychPytan++;
                        } else {
                            updateDzialAndResult(dzial, false);
                        }
                    } else {
                        updateDzialAndResult(dzial, false);
                    }
                }
            } else {
                updateDzialAndResult(dzial, false);
            }

        }
    }



    public void getIntentValues() {
        Intent intent = getIntent();
        isTestLekSource = intent.getBooleanExtra("isTestLekSource", false);
        listaPytanRozwiaznychJson = intent.getStringExtra("listaPytanRozwiaznychJson");
        pytaniaIdsJson = intent.getStringExtra("pytaniaIdsJson");
        isOfflineSource = intent.getBooleanExtra("isOfflineSource", false);


        // pytaniaIds is used for the Realm query on the offline path; the online path sends the
        // pytaniaIdsJson string as it is.
        listaPytanRozwiazanych = new Gson().fromJson(listaPytanRozwiaznychJson, new TypeToken<List<PytanieRozwiazane>>() {
        }.getType());
        pytaniaIds = new Gson().fromJson(pytaniaIdsJson, new TypeToken<List<Integer>>() {
        }.getType());
    }

    public void setWynikValue() {
        TextView wynikPktTv = (TextView) findViewById(R.id.wynikPktTv);
        // Shown as correct/total, e.g. 7/10.
        String wynik =
                liczbaPoprawnieRzowiazanychPytan + "/" +
                        liczbaWszystkichPytan;
        Log.d("setWynikValue", wynik);
        wynikPktTv.setText(wynik);
    }

    public void checkIfOfflineIsSource() {
        if (isOfflineSource) {
            getPytaniaOffline();
        } else {
            createRetrofitCommunication();
            connectToRetrofit(pytaniaIdsJson);
        }
    }

    /**
     * Runs synchronously, so the list is filled before onCreate returns and no spinner is shown.
     */
    public void getPytaniaOffline() {
        RealmCommunication communication = new RealmCommunication(this);
        RealmResults<PytanieRealm> pytanieRealm = communication.getPytaniaByIdsRealm(pytaniaIds);
        RealmModelsConverter realmModelsConverter = new RealmModelsConverter();
        pytania = realmModelsConverter.convertPytanieRealmToPytanie(pytanieRealm);
        setWynikiListView();
    }

    public void setWynikiListView() {
        pytaniaJson = new Gson().toJson(pytania);
        setDzialAndResultsList();
        WynikiAdapter wynikiAdapter = new WynikiAdapter(this, android.R.layout.simple_list_item_1, dzialAndResultsList);
        listView.setAdapter(wynikiAdapter);
        setWynikValue();
        enableInteractionAndHideProgressBar();
    }

    public void connectToRetrofit(String pytaniaIdsJson) {

        // Blocks touches and shows the spinner before sending the request. Both callbacks below
        // undo this; success does it through setWynikiListView.
        disableInteractionAndShowProgressBar();

        Call<List<Pytanie>> call = retrofitCommunication.getPytaniaByPytaniaIds(pytaniaIdsJson);
        call.enqueue(new Callback<List<Pytanie>>() {
            @Override
            public void onResponse(Call<List<Pytanie>> call, Response<List<Pytanie>> response) {
                Log.i("sukkk", "skces!!");
                pytania = response.body();
                // An error reply, such as 401 for an expired session, has no body and is a failure.
                if (pytania == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                setWynikiListView();
            }

            // Also called directly from onResponse when the body is empty, so a server error shows
            // the same connection dialog as a network failure.
            @Override
            public void onFailure(Call<List<Pytanie>> call, Throwable t) {
                Log.i("sukkk", "skbrak aaaces!!");
                enableInteractionAndHideProgressBar();
                Alert.createDialog("Sprawdź swoje połączenie z Internetem i spróbuj jeszcze raz", Wyniki.this).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // After a test, the previous screen is the test itself, so back starts MainActivity
        // instead of returning there.
        if (isTestLekSource) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            Log.i("onback", "back pressed");
            startActivity(intent);
        } else super.onBackPressed();
    }

    public void setViews() {
        RelativeLayout activityWyniki = (RelativeLayout) findViewById(R.id.activity_wyniki_container);
        // Created in code, centred over the layout and hidden until a request starts. It must
        // exist before checkIfOfflineIsSource runs, because the online path shows it.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        activityWyniki.addView(progressBar, params);
        progressBar.setVisibility(View.GONE);
    }

    public void enableInteractionAndHideProgressBar() {
        // after response
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    // disabling user interaction
    public void disableInteractionAndShowProgressBar() {
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touch input until the flag is cleared.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void createRetrofitCommunication() {
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyniki);

        // Must be opened before setDzialAndResultsList reads the scoring preference.
        prefs = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        getIntentValues();
        setViews();

        Toolbar top_toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(top_toolbar);
        // Assigned before checkIfOfflineIsSource because the offline path sets the adapter right
        // away.
        listView = (ListView) findViewById(R.id.listView);

        checkIfOfflineIsSource();
    }
}
