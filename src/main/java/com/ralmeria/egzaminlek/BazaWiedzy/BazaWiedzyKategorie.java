/*
 * Requests a flat list of articles and shows each topic in a list; tapping a row opens Artykul
 * with that article's id and topic. Unlike the section screen, it shows no progress bar and does
 * not block touch while waiting. On failure the timeout dialog appears, and
 * timeOutListenerCallback then closes the screen.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;

import java.util.List;

public class BazaWiedzyKategorie extends AppCompatActivity implements RetrofitHelper.artykulyFromServerListener, Alert.TimeOutListener {

    public void createBazaWiedzyListView(List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> listaArtykulow){
        BazaWiedzyKategorieAdapter adapter = new BazaWiedzyKategorieAdapter(getApplicationContext(), listaArtykulow);
        ListView listView = (ListView) findViewById(R.id.bazaWiedzyListView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listaArtykulow is the same list the adapter shows, so the row position indexes
                // it directly.
                Integer artykulId = listaArtykulow.get(position).getId();
                String artykulTemat = listaArtykulow.get(position).getTemat();
                Intent intent = new Intent(getApplicationContext(), Artykul.class);
                intent.putExtra("artykulId", artykulId);
                intent.putExtra("artykulTemat", artykulTemat);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baza_wiedzy_kategorie);
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.getArtykulyFromServer(this);
    }

    @Override
    public void artykulyFromServerCallback(Boolean isSuccess, List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> listaArtykulow) {
        if (isSuccess){
            this.createBazaWiedzyListView(listaArtykulow);
        } else{
            // No list is built on failure, so the screen stays empty behind the dialog.
            Alert.createDialogTimeOut(this).show();
        }
    }

    @Override
    public void timeOutListenerCallback() {
        finish();
    }
}
