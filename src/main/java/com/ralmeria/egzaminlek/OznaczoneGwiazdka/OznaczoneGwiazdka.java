/*
 * Shows a list of question entries and starts Test with their ids. onCreate adds a progress bar,
 * reads isOfflineSource from the intent, then fills the list either synchronously from Realm or
 * asynchronously over Retrofit, with the window ignoring touches until the reply or failure
 * arrives. Both paths store the list in oznaczoneGwiazkdaList and hand that same list to the
 * adapter, so removals made through the Alert callback show after notifyDataSetChanged. A tap
 * starts Test with one id and the solve-all button with every id, each sent as a JSON array.
 */
package com.ralmeria.egzaminlek.OznaczoneGwiazdka;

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
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.MainActivity;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.RealmModels.OznaczoneGwiazdkaRealm;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.OznaczoneGwiazdkaResponse;
import com.ralmeria.egzaminlek.Test;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OznaczoneGwiazdka extends AppCompatActivity implements Alert.removeEntryListener,Alert.TimeOutListener{

    OznaczoneGwiazdkaAdapter adapter;
    ProgressBar progressBar;
    ListView listview;
    /**
     * Reassigned by both the single-item click and getPytaniaIds, so it holds the ids from
     * whichever of them ran last.
     */
    ArrayList<Integer> pytaniaIdsList;
    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;
    List<OznaczoneGwiazdkaResponse> oznaczoneGwiazkdaList = new ArrayList<>();
    /**
     * Null until getIntentValues runs; checkIfOfflineIsSource unboxes it, so that call must come
     * after. An absent extra gives false, the online path.
     */
    Boolean isOfflineSource;

    @Override
    public void timeOutListenerCallback() {
        // Called through Alert.TimeOutListener; closes this screen after a failed load raised by
        // showAlertTimeOut.
        finish();
    }

    public void showAlertTimeOut() {
        Alert.createDialogTimeOut(this).show();
    }

    public void enableInteractionAndHideProgressBar(){
        // FLAG_NOT_TOUCHABLE, set in disableInteractionAndShowProgressBar, blocks all touches on
        // the window; clearing it must happen on every outcome of a load or the screen stays
        // frozen.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    public void disableInteractionAndShowProgressBar(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeEntryCallback(int position) {

        // The adapter was built on this same list by setListview, so removing here and notifying
        // redraws the rows. A position past the end throws IndexOutOfBoundsException.
        oznaczoneGwiazkdaList.remove(position);
        adapter.notifyDataSetChanged();
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        isOfflineSource = intent.getBooleanExtra("isOfflineSource",false);
    }

    public void setViews(){
        //Create progressBar
        RelativeLayout activity_main_container_oznaczone_gwiazdka = findViewById(R.id.activity_main_container_oznaczone_gwiazdka);
        // Built in code and centred over the layout; it must exist before checkIfOfflineIsSource,
        // which shows or hides it.
        progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        // RelativeLayout.LayoutParams sizes are in pixels, so the spinner is 100 by 100 pixels
        // whatever the screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100,100);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        activity_main_container_oznaczone_gwiazdka.addView(progressBar,layoutParams);
    }

    public void showAlert(int id, int position){

        // Alert receives the question id, the row position and the source flag; dropping the row
        // itself happens in removeEntryCallback.
        Alert.showUsunOznaczoneGwiazdkaAlert(OznaczoneGwiazdka.this,id,position,isOfflineSource).show();
    }

    /**
     * The parameter shadows the field, so both listeners read the list passed in, which is the
     * field's list at the time of the call; a later reassignment of the field is not seen by them.
     */
    public void setListview(List<OznaczoneGwiazdkaResponse> oznaczoneGwiazkdaList){

        //Set listView
        adapter = new OznaczoneGwiazdkaAdapter(this, oznaczoneGwiazkdaList);
        listview = (ListView) findViewById(R.id.oznaczoneGwiazdkaListView);
        listview.setAdapter(adapter);

        //Set onClick
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                OznaczoneGwiazdkaResponse oznaczoneGwiazdkaResponse = oznaczoneGwiazkdaList.get(position);
                Integer pytanieId = oznaczoneGwiazdkaResponse.getId();

                //Create Test intent
                Intent myIntent = new Intent(getApplicationContext(), Test.class);

                //Add pytaniaIds to intent
                pytaniaIdsList = new ArrayList<>();
                // A one-element list, so Test gets the same JSON array form as solve-all: id 42
                // becomes "[42]".
                pytaniaIdsList.add(pytanieId);
                String pytaniaIdsJson = new Gson().toJson(pytaniaIdsList);
                Log.d("pytaniaIdsJson",pytaniaIdsJson);
                myIntent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
                myIntent.putExtra("isOznaczoneGwiazdkaSource",true);
                myIntent.putExtra("isOfflineSource",isOfflineSource);

                //Start intent
                startActivity(myIntent);
            }
        });

        //Set onLongClick
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {

                OznaczoneGwiazdkaResponse oznaczoneGwiazdkaResponse = oznaczoneGwiazkdaList.get(position);
                Integer pytanieId = oznaczoneGwiazdkaResponse.getId();

                //show remove alert
                showAlert(pytanieId,position);

                // Returning true consumes the long press, so the normal item click does not also
                // start a test.
                return true;
            }
        });
    }

    public void getPytaniaIds(){

        // Rebuilt from the current list each time, so ids removed through removeEntryCallback are
        // left out.
        pytaniaIdsList = new ArrayList<>();
        for(OznaczoneGwiazdkaResponse item : oznaczoneGwiazkdaList){
            pytaniaIdsList.add(item.getId());
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this activity is not finished; back opens MainActivity on top of
        // it instead of returning to the previous screen.
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(myIntent);
    }

    public void podzialNaKategorieClicked(View view) {

        // No extras are passed, and OznaczoneGwiazdkaKategoriami loads its groups over the network
        // in every case.
        Intent myIntent = new Intent(getApplicationContext(), OznaczoneGwiazdkaKategoriami.class);
        startActivity(myIntent);
    }

    /**
     * Sends every listed id as one JSON array, e.g. ids 3 and 7 become "[3,7]". With none listed
     * no test starts, since Test needs at least one question.
     */
    public void rozwiazWszystkieClicked(View view) {

        //Get all questions
        getPytaniaIds();
        if (pytaniaIdsList.isEmpty()) {
            return;
        }

        // Create Test intent
        Intent myIntent = new Intent(getApplicationContext(), Test.class);

        //Add pytaniaIds to intent
        String pytaniaIdsJson = new Gson().toJson(pytaniaIdsList);
        Log.d("pytaniaIdsJson",pytaniaIdsJson);
        myIntent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
        myIntent.putExtra("isOznaczoneGwiazdkaSource",true);
        myIntent.putExtra("isOfflineSource",isOfflineSource);

        //Start intent
        startActivity(myIntent);
    }


    public void createRetrofitCommunication(){
        //Retrofit
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    public void getOznaczoneGwiazdkaOnline(){

        //Disable interaction and show progressBar
        disableInteractionAndShowProgressBar();

        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse or onFailure on the main thread, where the view updates below run.
        Call<List<OznaczoneGwiazdkaResponse>> call = retrofitCommunication.getOznaczoneGwiazdka(); //Call instance
        call.enqueue(new Callback<List<OznaczoneGwiazdkaResponse>>() {
            @Override
            public void onResponse(Call<List<OznaczoneGwiazdkaResponse>> call, Response<List<OznaczoneGwiazdkaResponse>> response) {

                // An error reply, such as 401 for an expired session, has no body and is a failure.
                if (response.body() == null) {
                    // Wrapping the response in HttpException routes it to the same cleanup and
                    // timeout alert as a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Replaces the field's list, so the new adapter built in setListview and later
                // removeEntryCallback calls work on this reply's list.
                oznaczoneGwiazkdaList = response.body(); //Get data from server
                setListview(oznaczoneGwiazkdaList); //Set listview

                //Enable interaction and make progressBar gone
                enableInteractionAndHideProgressBar();
            }

            @Override
            public void onFailure(Call<List<OznaczoneGwiazdkaResponse>> call, Throwable t) {
                // Reached both for network errors and for replies with no body.
                Log.i("response", "response failure");

                //Enable interaction and make progressBar gone
                enableInteractionAndHideProgressBar();

                //Show alert
                showAlertTimeOut();
            }
        });
    }

    public void getOznaczoneGwiazdkaOffline(){

        RealmCommunication realmCommunication = new RealmCommunication(this);
        // Read synchronously, so unlike the online path no progress bar is shown and no touches
        // are blocked before the list appears.
        RealmResults<OznaczoneGwiazdkaRealm> oznaczoneGwiazdkaRealmList = realmCommunication.getOznaczoneGwiazdkaRealm();

        //Set listView
        oznaczoneGwiazkdaList = convertOznaczoneGwiazdkaRelmToObjects(oznaczoneGwiazdkaRealmList);
        setListview(oznaczoneGwiazkdaList);
        enableInteractionAndHideProgressBar();
    }

    /**
     * Keeps the Realm order; an empty result gives an empty list and an empty screen. Only the
     * question id, its text and the termin come from Realm; the other three constructor arguments
     * are fixed to "", true and "".
     */
    public ArrayList<OznaczoneGwiazdkaResponse> convertOznaczoneGwiazdkaRelmToObjects(RealmResults<OznaczoneGwiazdkaRealm> oznaczoneGwiazdkaRealmList){

        ArrayList<OznaczoneGwiazdkaResponse> convertedList = new ArrayList<>();
        for(OznaczoneGwiazdkaRealm item : oznaczoneGwiazdkaRealmList){
            OznaczoneGwiazdkaResponse object = new OznaczoneGwiazdkaResponse(
                    item.getPytanie().getId(),
                    "",
                    true,
                    "",
                    item.getPytanieString(),
                    item.getOznaczoneGwiazdkaRealmTermin()
            );

            convertedList.add(object);
        }

        return convertedList;
    }

    public void checkIfOfflineIsSource(){


        // Unboxes isOfflineSource; a null value here would throw NullPointerException, which
        // running getIntentValues first prevents.
        if(isOfflineSource) getOznaczoneGwiazdkaOffline();
        else{

            //Retrofit
            createRetrofitCommunication();

            //getOznaczoneGwiazdka
            getOznaczoneGwiazdkaOnline();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oznaczone_gwiazdka);

        //Set toolbar
        Toolbar top_toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(top_toolbar);

        // Order matters: the progress bar and the source flag must exist before
        // checkIfOfflineIsSource uses them.
        setViews();
        getIntentValues();
        checkIfOfflineIsSource();

    }
}
