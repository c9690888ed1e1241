/*
 * Lists question categories and, on a tap, either opens a sub-category screen or starts a test for
 * that category. onCreate adds a spinner, reads two source flags from the launching Intent, then
 * loads categories from one of two sources. The offline path reads sections from Realm and
 * converts them. The online path fetches categories with Retrofit while touches are blocked and
 * the spinner shows. Both paths end in setkategorieListView, which binds the adapter and click
 * handling. The two flags are forwarded unchanged to every screen this activity starts. A failed
 * or bodiless server reply shows a time-out dialog, and timeOutListenerCallback finishes the
 * activity.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.UserHelper;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.RealmModels.DzialRealm;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.models.Kategoria;
import com.ralmeria.egzaminlek.adapters.KategorieAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TestyLekKategoriami extends AppCompatActivity implements Alert.TimeOutListener {
    ListView kategorieListView;
    List kategorieList;
    KategorieAdapter kategorieAdapter;
    ProgressBar progressBar;
    /**
     * Both flags default to false and are overwritten from the Intent extras in getIntentValues
     * before any data is loaded.
     */
    Boolean isOfflineSource = false;
    Boolean isBazaPytanSource = false;

    /**
     * Maps each DzialRealm to a Kategoria in the same order, so row N of the list is section N of
     * the Realm results. The question count is the size of the section's pytania list. An empty
     * input gives an empty list.
     */
    public ArrayList<Kategoria> convertDzialRealmToKategorie(List<DzialRealm> dzialRealms){
        ArrayList<Kategoria> kategorie = new ArrayList<>(); //is automatically converted to list because of the function definition in set
        for(DzialRealm dzial : dzialRealms){
            kategorie.add(new Kategoria(dzial.getId(),dzial.getDzial(),dzial.getPytania().size(),dzial.getDzial_related_converted()));
        }

        return kategorie;
    }

    /**
     * The click listener captures the same list that feeds the adapter, so a click position
     * indexes the category drawn at that row.
     */
    public void setkategorieListView(final List<Kategoria> kategorie){
        kategorieAdapter = new KategorieAdapter(this, kategorie);
        kategorieListView.setAdapter(kategorieAdapter);

        kategorieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Kategoria ka = kategorie.get(position);

                // getDzial_related must not be null here. A category with related entries goes to
                // the sub-category screen; one with none goes straight to a test.
                if(!ka.getDzial_related().isEmpty()){

                    ka.getDzial_related();
                    // The related list and the whole category travel as JSON strings, which
                    // TestyLekPodKategoriami deserializes with Gson.
                    String json = new Gson().toJson(kategorie.get(position).getDzial_related());
                    String katJson = new Gson().toJson(ka);

                    Intent intent = new Intent(getApplicationContext(), TestyLekPodKategoriami.class);
                    intent.putExtra("tagiJson", json);
                    intent.putExtra("kategoriaJson",katJson);
                    intent.putExtra("isOfflineSource",isOfflineSource);
                    intent.putExtra("isBazaPytanSource",isBazaPytanSource);
                    startActivity(intent);
                }
                else{
                    rozwiazTest(ka);
                    Log.d("res","empty");
                }

            }
        });
    }

    /**
     * Starts a "dzial" test when the user is logged in, passing the id as a string. Otherwise it
     * opens the login screen flagged as a redirect, and no test starts.
     */
    public void rozwiazTest(Kategoria ka){
        UserHelper userHelper = new UserHelper();

        if(userHelper.isUserLoggedIn(this)){
            Intent intent = new Intent(getApplicationContext(), Test.class);
            intent.putExtra("rodzajTestu","dzial");
            intent.putExtra("idTestu",String.valueOf(ka.getId()));
            intent.putExtra("kategoria",ka.getDzial());
            intent.putExtra("isOfflineSource",isOfflineSource);
            intent.putExtra("isBazaPytanSource",isBazaPytanSource);
            startActivity(intent);
        }
        else{
            Intent loginIntent = new Intent(this, Logowanie.class);
            loginIntent.putExtra("isRedirectedToZaloguj",true);
            startActivity(loginIntent);
        }
    }
    public void showAlertTimeOut(){
        Alert.createDialogTimeOut(this).show();
    }
    public void enableInteractionAndHideProgressBar(){
        // FLAG_NOT_TOUCHABLE is set by disableInteractionAndShowProgressBar. Every path that sets
        // it must end here, or the window stays deaf to touch.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        progressBar.setVisibility(View.GONE);

    }
    public void disableInteractionAndShowProgressBar(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        progressBar.setVisibility(View.VISIBLE);
    }
    public void getIntentValues(){
        Intent iin= getIntent();

        isOfflineSource = iin.getBooleanExtra("isOfflineSource",false);
        isBazaPytanSource = iin.getBooleanExtra("isBazaPytanSource",false);
    }
    public void checkIfIsOfflineSource(){
        if(isOfflineSource){
            isOfflineSource();

        }
        else{ //is online
            isOnlineSource();

        }
    }
    /**
     * Realm is read synchronously, so the touch flag is never set on this path. The call below
     * only hides the spinner that setViews added as visible.
     */
    public void isOfflineSource(){
        RealmCommunication realmCommunication = new RealmCommunication(this);
        RealmResults<DzialRealm> realmKategorie = realmCommunication.getDzialyRealm();
        //convert
        List<Kategoria> kategorie = convertDzialRealmToKategorie(realmKategorie);
        setkategorieListView(kategorie);
        enableInteractionAndHideProgressBar();

        for(DzialRealm realmKat: realmKategorie){
            Log.d("dzial",realmKat.getDzial());
            Log.d("pytania count",String.valueOf(realmKat.getPytania().size()));
        }


    }
    public void isOnlineSource(){
        // Connecting may take up to one minute, while reads and writes each time out after ten
        // seconds.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("serverUrl", "https:/api.example"))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        final RetrofitCommunication retrofitCommunication = retrofit.create(RetrofitCommunication.class);

        // Blocking touch before enqueueing stops taps on a stale or empty list while the request
        // runs.
        disableInteractionAndShowProgressBar();
        retrofitCommunication.getAllKategorie(isBazaPytanSource).enqueue(new Callback<List<Kategoria>>() {
            @Override
            public void onResponse(Call<List<Kategoria>> call, Response<List<Kategoria>> response) {
                List<Kategoria> responseList = response.body();
                // An error reply, such as 404 or 500, has no body and is a failure.
                if (responseList == null) {
                    // Routing into onFailure reuses its cleanup, so an error reply also re-enables
                    // touch and shows the dialog.
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("kate",String.valueOf(responseList.size()));
                setkategorieListView(responseList);

                enableInteractionAndHideProgressBar();
            }

            @Override
            public void onFailure(Call<List<Kategoria>> call, Throwable t) {
                Log.d("kate","failes");
                // Touch is restored before the dialog appears, so a failure never leaves the
                // window blocked.
                enableInteractionAndHideProgressBar();
                showAlertTimeOut();
            }
        });
    }
    /**
     * Adds a large 100x100 px spinner centred in the root RelativeLayout. It must run before
     * either loading path, because both touch progressBar.
     */
    public void setViews(){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_testy_lek_kategoriami);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        relativeLayout.addView(progressBar,params);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come first so that findViewById in the following steps finds the
        // list and the root layout.
        setContentView(R.layout.activity_testy_lek_kategoriami);

        kategorieList = new ArrayList<>();
        kategorieListView = (ListView) findViewById(R.id.dzialyListView);

        setViews();

        // The flags must be read before checkIfIsOfflineSource, since isOfflineSource chooses the
        // data source and isBazaPytanSource is sent to the server.
        getIntentValues();
        checkIfIsOfflineSource(); //and get data

    }

    @Override
    public void timeOutListenerCallback() {
        this.finish();
    }
}
