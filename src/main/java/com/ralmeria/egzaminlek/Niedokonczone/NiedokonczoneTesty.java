/*
 * Shows a list of NiedokonczonyTest entries, loaded either from a local Realm store or from the
 * server through Retrofit, as chosen by the boolean "isOfflineSource" intent extra. onCreate sets
 * the layout, adds a centred progress bar, reads the extra and then starts the matching load. Each
 * load blocks touches and shows the bar, builds the list view, then restores both. A tap opens
 * Test with the entry's fields as extras, a long press opens a removal dialog, and
 * removeEntryCallback indexes the same shared list by row position.
 */
package com.ralmeria.egzaminlek.Niedokonczone;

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

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.MainActivity;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.RealmModels.NiedokonczonyTestRealm;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.NiedokonczonyTest;
import com.ralmeria.egzaminlek.Test;
import com.ralmeria.egzaminlek.adapters.NiedokonczonyTestAdapter;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NiedokonczoneTesty extends AppCompatActivity implements Alert.removeEntryListener,
        Alert.TimeOutListener{

    ProgressBar progressBar;

    /**
     * Same list object that setListView hands to the adapter on both load paths, so a row position
     * from a click or from removeEntryCallback points at the same entry in both.
     */
    List<NiedokonczonyTest> niedokonczoneTesty;
    ListView listView;
    NiedokonczonyTestAdapter adapter;

    /**
     * Stays false unless getIntentValues reads true from the intent; it is also forwarded to the
     * removal dialog and to Test.
     */
    Boolean isOfflineSource = false;

    public void showAlertTimeOut(){
        Alert.createDialogTimeOut(this).show();
    }

    /**
     * Undoes disableInteractionAndShowProgressBar; both use progressBar, so setViews must have run
     * first.
     */
    public void enableInteractionAndHideProgressBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }
    public void disableInteractionAndShowProgressBar(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setViews(){
        //progressBar
        RelativeLayout relativeLayout = findViewById(R.id.activity_main_container);

        // The bar is built in code rather than taken from the layout, sized 100 by 100 pixels and
        // centred in the root container.
        progressBar = new ProgressBar(this,null,
                android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100,100);
        //set progressbar to center of view
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(progressBar, params);

    }

    /**
     * Created only by createRetrofitCommunication on the online path; on the offline path both
     * stay null.
     */
    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;

    public void showAlert(int id, int position){
        // Passes the entry id, its row position and the source flag to the dialog built by Alert,
        // with this activity, which implements removeEntryCallback taking a row position.
        Alert.showUsunNiedokonczonyTestAlert(this,id,position, isOfflineSource).show();
    }

    public void setListView(List<NiedokonczonyTest> response){
        adapter=new NiedokonczonyTestAdapter(this, response);
        listView=(ListView)findViewById(R.id.niedokonczoneTestyListView);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NiedokonczonyTest item = niedokonczoneTesty.get(i);
                Intent intent = new Intent(getApplicationContext(), Test.class);
                // isTestLekSource false and isNiedokonczoneTestySource true mark the origin for
                // Test, while the other extras carry the entry's own fields as its getters return
                // them.
                intent.putExtra("isTestLekSource", false);
                intent.putExtra("id", item.getId());
                intent.putExtra("listaPytanRozwiaznychJson", item.getRozwiazanePytania());
                intent.putExtra("pytaniaIdsJson", item.getPytaniaIds());
                intent.putExtra("isNiedokonczoneTestySource", true);
                intent.putExtra("timeStampRozpoczecia", item.getTimeStampRozpoczecia());
                intent.putExtra("kategoria", item.getKategoria());
                intent.putExtra("rodzajTestu", item.getRodzajTestu());
                intent.putExtra("isOfflineSource", isOfflineSource);

                startActivity(intent);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                NiedokonczonyTest item = niedokonczoneTesty.get(position);
                int id = item.getId();
                //alert
                showAlert(id, position);
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire and open Test.
                return true;
            }
        });
    }

    public void  getNiedokonczone(){

        // Touches stay blocked until one of the callbacks below runs, since enqueue returns at
        // once and the response arrives later.
        disableInteractionAndShowProgressBar();

        Call<List<NiedokonczonyTest>> call = retrofitCommunication.getAllFromNiedokonczone();

        call.enqueue(new Callback<List<NiedokonczonyTest>>() {
            @Override
            public void onResponse(Call<List<NiedokonczonyTest>> call, Response<List<NiedokonczonyTest>> response) {

                niedokonczoneTesty = response.body();
                // An error reply, such as 401 for an expired session, has no body and is a failure.
                if (niedokonczoneTesty == null) {
                    // Routing through onFailure reuses its unblock-and-dialog path, and return
                    // skips the size log, which would throw on a null list.
                    onFailure(call, new HttpException(response));
                    return;
                }

                Log.i("on resp", String.valueOf(niedokonczoneTesty.size()));

                setListView(niedokonczoneTesty);

                enableInteractionAndHideProgressBar();

            }

            @Override
            public void onFailure(Call<List<NiedokonczonyTest>> call, Throwable t) {
                Log.i("on resp", "failed");

                // Unblocks the window first, then shows the timeout dialog;
                // timeOutListenerCallback, which this activity implements, finishes it.
                enableInteractionAndHideProgressBar();

                showAlertTimeOut();
            }
        });
    }

    public void getNiedokonczoneOffline(){
        // Runs synchronously, so the disable and enable calls wrap the whole Realm read and list
        // setup within this one call.
        disableInteractionAndShowProgressBar();


        RealmCommunication realmCommunication = new RealmCommunication(this);

        //convert to List of NiedokonczonyTest from NiedokonczonyTestRealm
        RealmResults<NiedokonczonyTestRealm> realmResults = realmCommunication.getNiedokonczoneTestyRealm();
        niedokonczoneTesty = convertNiedokonczoneTestyRealmToObject(realmResults);

        setListView(niedokonczoneTesty);


        enableInteractionAndHideProgressBar();

    }

    /**
     * Copies each Realm entry into a new NiedokonczonyTest in the results' order; arguments go by
     * position, and those with no Realm counterpart get two empty strings and 0. An empty result
     * yields an empty list and a list view with no rows.
     */
    public List<NiedokonczonyTest> convertNiedokonczoneTestyRealmToObject(RealmResults<NiedokonczonyTestRealm> realmResults){
        List<NiedokonczonyTest> niedokonczoneTestyList = new ArrayList<>();

        for(NiedokonczonyTestRealm niedokonczonyTestRealm : realmResults){
            NiedokonczonyTest niedokonczonyTest = new NiedokonczonyTest(niedokonczonyTestRealm.getId(),
                    niedokonczonyTestRealm.getDataOstatniegoRozwiazania(),
                    "",
                    niedokonczonyTestRealm.getIloscRozwiazanychPytan(),
                    niedokonczonyTestRealm.getIloscWszystkichPytan(),
                    niedokonczonyTestRealm.getKategoria(),
                    niedokonczonyTestRealm.getPytaniaIds(),
                    niedokonczonyTestRealm.getRodzajTestu(),
                    niedokonczonyTestRealm.getRozwiazanePytania(),
                    "",
                    0
            );

            niedokonczoneTestyList.add(niedokonczonyTest);
        }

        return niedokonczoneTestyList;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
    }

    public void getIntentValues(){
        isOfflineSource = getIntent().getBooleanExtra("isOfflineSource", false);
    }

    public void checkIfOfflineIsSoiurce(){
        // The online path creates the Retrofit objects first because getNiedokonczone reads
        // retrofitCommunication.
        if(isOfflineSource){
            getNiedokonczoneOffline();
        }else{
            createRetrofitCommunication();
            getNiedokonczone();
        }
    }

    public void createRetrofitCommunication(){
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setViews needs this layout to find its container, the loads need
        // progressBar from setViews, and the source check needs the flag read by getIntentValues.
        setContentView(R.layout.activity_niedokonczone_testy);

        setViews();

        getIntentValues();

        checkIfOfflineIsSoiurce();

    }

    @Override
    public void removeEntryCallback(int position) {
        // Removes by row position from the list the adapter shares, then notifyDataSetChanged
        // redraws it; a position out of range makes remove throw IndexOutOfBoundsException.
        niedokonczoneTesty.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void timeOutListenerCallback() {
        // Ends this activity when the timeout listener fires.
        finish();
    }
}
