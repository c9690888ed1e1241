/*
 * Shows the articles linked to one question. onCreate reads the question id from the launching
 * intent and asks RetrofitHelper for that question's articles. The list view is only filled later,
 * when artykulFromServerCallback runs. Tapping a row opens the Artykul activity for that article.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;

import java.util.List;

public class BazaWiedzyKategorieDlaJednegoPytania extends AppCompatActivity implements RetrofitHelper.artykulForPytanieFromServerListener{
    /**
     * Taken from the "pytanieId" extra; it is 0 when the extra is absent, and that 0 is still sent
     * to the server.
     */
    Integer pytanieId;
    public void createBazaWiedzyListView(List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> listaArtykulow){
        final BazaWiedzyKategorieAdapter adapter = new BazaWiedzyKategorieAdapter(getApplicationContext(), listaArtykulow);

        ListView listView = findViewById(R.id.bazaWiedzyListView);
        listView.setAdapter(adapter);


        // Setup item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View item, int position, long id) {
                // The listener reads the same list the adapter was built from, so the tapped
                // position maps straight to an element of listaArtykulow.
                Integer artykulId = listaArtykulow.get(position).getId();
                String artykulTemat = listaArtykulow.get(position).getTemat();
                Intent intent = new Intent(getApplicationContext(), Artykul.class);

                // BazaWiedzyTag opens the same Artykul activity without this extra.
                intent.putExtra("isTestSource", true);
                intent.putExtra("artykulId", artykulId);
                intent.putExtra("artykulTemat", artykulTemat);
                startActivity(intent);
            }
        });
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        pytanieId = intent.getIntExtra("pytanieId", 0);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baza_wiedzy_kategorie_dla_jednego_pytania);
 
        getIntentValues();
        RetrofitHelper rh = new RetrofitHelper();
        // The request only starts here; onCreate returns with an empty list view.
        rh.getArtykulyForPytanieFromServer(pytanieId, this);

    }

    @Override
    public void artykulFromServerCallback(Boolean resultBoolean, List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> artykulList) {
        createBazaWiedzyListView(artykulList);
    }
}
