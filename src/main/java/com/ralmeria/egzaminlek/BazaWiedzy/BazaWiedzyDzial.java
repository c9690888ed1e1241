/*
 * Fetches the top level of the knowledge base, a list of sections each holding tags and articles,
 * and shows it as a list. onCreate blocks touch behind a progress bar and starts the request.
 * artykulyDzialyTagiFromServerCallback builds the list or shows the timeout dialog, and restores
 * touch in both cases. Tapping a section serializes the whole list to JSON and passes it with the
 * row position to BazaWiedzyTag.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.BazaWiedzy.adapters.BazaWiedzyDzialAdapter;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.ArtykulDzial;

import java.util.List;

public class BazaWiedzyDzial extends Activity implements RetrofitHelper.artykulyDzialyTagiFromServerListener, Alert.TimeOutListener {
    List<ArtykulDzial> listaArtykulyDzialyTagi;
    ProgressBar progressBar;
    public void disableInteractionAndShowProgressBar(){
        RelativeLayout rl = findViewById(R.id.activity_baza_wiedzy_dzial);
        // Creates and stores a new ProgressBar on each call; enableInteractionAndHideProgressBar
        // needs it set first, or progressBar is null.
        progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(progressBar,params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);

    }

    public void enableInteractionAndHideProgressBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    public void createBazaWiedzyDzialListView(List<ArtykulDzial> listaArtykulyDzialyTagi){
        Log.d("createBazaew", String.valueOf(listaArtykulyDzialyTagi));
        BazaWiedzyDzialAdapter adapter = new BazaWiedzyDzialAdapter(getApplicationContext(), listaArtykulyDzialyTagi);
        ListView listView = (ListView) findViewById(R.id.bazaWiedzyListView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer dzialId = listaArtykulyDzialyTagi.get(position).getId();
                Intent intent = new Intent(getApplicationContext(), BazaWiedzyTag.class);
                Gson gson = new Gson();
                // The whole list is sent, not just the tapped section, so the receiver picks the
                // section by position.
                String listaArtykulyDzialyTagiJson = gson.toJson(listaArtykulyDzialyTagi);
                intent.putExtra("position", position);
                intent.putExtra("listaArtykulyDzialyTagiJson", listaArtykulyDzialyTagiJson);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baza_wiedzy_dzial);
        this.disableInteractionAndShowProgressBar();
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.getArtykulyDzialyTagiFromServer(this);
    }

    @Override
    public void artykulyDzialyTagiFromServerCallback(Boolean isSuccess, List<ArtykulDzial> listaArtykulyDzialyTagi) {
        if (isSuccess){
            this.createBazaWiedzyDzialListView(listaArtykulyDzialyTagi);
        } else{
            Alert.createDialogTimeOut(this).show();
        }
        // Runs on failure too, so the window takes touches again while the timeout dialog is
        // shown.
        this.enableInteractionAndHideProgressBar();

    }

    @Override
    public void timeOutListenerCallback() {
        // Called from the timeout dialog and closes this screen.
        finish();
    }
}
