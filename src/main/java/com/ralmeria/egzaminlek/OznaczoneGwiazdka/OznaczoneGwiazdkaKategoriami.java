/*
 * Lists groups of question ids fetched over Retrofit and starts Test with the ids of the tapped
 * group as a JSON array. onCreate builds the Retrofit client and enqueues the request; only a
 * reply with a body builds the adapter and click handler, so until then, or after any failure, the
 * list stays empty. The source flag sent to Test is never read from an intent and stays false.
 */
package com.ralmeria.egzaminlek.OznaczoneGwiazdka;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.OznaczoneGwiazdkaKategoriamiResponse;
import com.ralmeria.egzaminlek.Test;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class OznaczoneGwiazdkaKategoriami extends AppCompatActivity {

    ListView oznaczoneGwiazdkaKategoriamiListView;
    OznaczoneGwiazdkaKategoriamiAdapter adapter;
    ProgressBar progressBar;
    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;
    /**
     * Null until a reply arrives; the click handler reads the list passed to setListView, which
     * shadows this field.
     */
    List<OznaczoneGwiazdkaKategoriamiResponse> oznaczoneGwiazdkaKategoriami;
    Boolean isOfflineSource = false;

    public void setListView(List<OznaczoneGwiazdkaKategoriamiResponse> oznaczoneGwiazdkaKategoriami){

        //Set listView
        adapter = new OznaczoneGwiazdkaKategoriamiAdapter(this, oznaczoneGwiazdkaKategoriami);
        oznaczoneGwiazdkaKategoriamiListView = (ListView) findViewById(R.id.oznaczoneGwiazdkaKategoriamiListView);
        oznaczoneGwiazdkaKategoriamiListView.setAdapter(adapter);

        //Set onClick
        oznaczoneGwiazdkaKategoriamiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                //Get item
                OznaczoneGwiazdkaKategoriamiResponse item = oznaczoneGwiazdkaKategoriami.get(position);
                // The group label is shown by the adapter; here it is only logged and not passed
                // to Test.
                String kategoria = item.getDzial();
                Log.d("kategoria",kategoria);

                //Create Test intent
                Intent myIntent = new Intent(getApplicationContext(), Test.class);

                //Add pytaniaIds to intent
                List<Integer> pytaniaIds = item.getPytania_ids();
                // The group's whole id list is sent, e.g. [3,7] becomes "[3,7]", under the same
                // pytaniaIdsJson key OznaczoneGwiazdka uses.
                String pytaniaIdsJson = new Gson().toJson(pytaniaIds);
                Log.d("pytaniaIdsJson",pytaniaIdsJson);
                myIntent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
                myIntent.putExtra("isOznaczoneGwiazdkaSource",true);
                // Always false here, as no code in this class sets the field.
                myIntent.putExtra("isOfflineSource",isOfflineSource);

                //Start intent
                startActivity(myIntent);
            }
        });
    }

    public void createRetrofitCommunication(){
        //Retrofit
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    public void getOznaczoneGwiazdkaKategoriamiOnline(){

        // Callbacks arrive on the main thread on Android, so setListView can touch views directly.
        Call<List<OznaczoneGwiazdkaKategoriamiResponse>> call = retrofitCommunication.getOznaczoneGwiazdkKategoriami(); //Call instance
        call.enqueue(new Callback<List<OznaczoneGwiazdkaKategoriamiResponse>>() {
            @Override
            public void onResponse(Call<List<OznaczoneGwiazdkaKategoriamiResponse>> call, Response<List<OznaczoneGwiazdkaKategoriamiResponse>> response) {

                Log.d("resp body",String.valueOf(response.body()));
                // An error reply, such as 401 for an expired session, has no body and is a failure.
                if (response.body() == null) {
                    // Routes a bodiless reply into onFailure, which only logs, so the user sees an
                    // empty list with no alert.
                    onFailure(call, new HttpException(response));
                    return;
                }
                oznaczoneGwiazdkaKategoriami = response.body();
                setListView(oznaczoneGwiazdkaKategoriami);
            }

            @Override
            public void onFailure(Call<List<OznaczoneGwiazdkaKategoriamiResponse>> call, Throwable t) {
                // Unlike OznaczoneGwiazdka, no alert or finish follows; the screen stays open and
                // empty.
                Log.i("response", "response failure");
            }
        });
    }

    /**
     * The Retrofit client must be created before the request that uses retrofitCommunication.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oznaczone_gwiazdka_kategoriami);

        //Retrofit
        createRetrofitCommunication();

        //getOznaczoneGwiazdkaKategoriami
        getOznaczoneGwiazdkaKategoriamiOnline();
    }


}
