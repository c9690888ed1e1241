/*
 * Lists the articles of one tag within one section of the knowledge base and opens the chosen
 * article. onCreate installs the toolbar and then calls getIntentValues. That method rebuilds the
 * full section tree from the JSON extra, picks the section at position and its tag at position2,
 * fills the list and shows the tag as the title. Clicking a row starts Artykul with the article's
 * id and topic and no isTestSource extra, so the test button there is enabled.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmeria.egzaminlek.BazaWiedzy.adapters.BazaWiedzyArtykulAdapter;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.ArtykulDzial;

import java.util.List;

public class BazaWiedzyArtykul extends AppCompatActivity{
    Integer position;
    Integer position2;
    String listaArtykulyDzialyTagiJson;
    List<ArtykulDzial> listaArtykulyDzialyTagi;
    List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> listaArtykulow;
    MaterialToolbar actionBarToolbar;
    public void createBazaWiedzyArtykulListView(List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> listaArtykulow){
        Log.d("createBazaew", String.valueOf(this.listaArtykulyDzialyTagi));
        BazaWiedzyArtykulAdapter adapter = new BazaWiedzyArtykulAdapter(getApplicationContext(), listaArtykulow);
        ListView listView = (ListView) findViewById(R.id.bazaWiedzyListViewArtykul);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position here is the tapped row, shadowing the field of the same name.
                Integer artykulId = listaArtykulow.get(position).getId();
                String artykulTemat = listaArtykulow.get(position).getTemat();
                Intent intent = new Intent(getApplicationContext(), Artykul.class);
                intent.putExtra("artykulId", artykulId);
                intent.putExtra("artykulTemat", artykulTemat);
                startActivity(intent);
            }
        });
    }
    public void setTitleForToolbar(String title){

        getSupportActionBar().setTitle(title);
    }
    public void getIntentValues(){
        Intent intent = getIntent();
        // Missing extras default to 0, which selects the first section or tag.
        this.position = intent.getIntExtra("position", 0);
        this.position2 = intent.getIntExtra("position2", 0);

        this.listaArtykulyDzialyTagiJson = intent.getStringExtra("listaArtykulyDzialyTagiJson");
        Gson gson = new Gson();
        // The TypeToken keeps the generic List<ArtykulDzial> type, which Gson needs to build
        // ArtykulDzial objects rather than plain maps.
        java.lang.reflect.Type type = new TypeToken<List<ArtykulDzial>>(){}.getType();
        this.listaArtykulyDzialyTagi = gson.fromJson(this.listaArtykulyDzialyTagiJson, type);

        this.listaArtykulow = this.listaArtykulyDzialyTagi.get(this.position).getTag_dzial_artykul_related().get(this.position2).getArtykul_tagi_related();
        this.createBazaWiedzyArtykulListView(this.listaArtykulow);
        this.setTitleForToolbar(this.listaArtykulyDzialyTagi.get(this.position).getTag_dzial_artykul_related().get(this.position2).getTag());

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baza_wiedzy_artykul);
        actionBarToolbar= (MaterialToolbar) findViewById(R.id.top_toolbar_bazawiedzyartykul);
        // The toolbar must be installed before getIntentValues, because setTitleForToolbar calls
        // getSupportActionBar.
        setSupportActionBar(actionBarToolbar);
        this.getIntentValues();

    }
}
