/*
 * Lists the tags of one category received as JSON, plus a synthetic last row that tests the whole
 * category. A tap on that last row starts a "dzial" test using the category id. A tag that has
 * subtags opens TestyLekSubTagi. A tag without subtags starts a "tag" test. Every test start
 * checks login first and sends the user to Logowanie with the redirect flag when not logged in.
 * The two source flags from the Intent are forwarded unchanged.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmeria.egzaminlek.HelperFunctions.UserHelper;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.Retrofit.models.Kategoria;
import com.ralmeria.egzaminlek.Retrofit.models.Subtag;
import com.ralmeria.egzaminlek.Retrofit.models.Tag;
import com.ralmeria.egzaminlek.adapters.TagAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TestyLekPodKategoriami extends AppCompatActivity {
    TagAdapter tagiAdapter;
    List<Tag> tagi;
    ListView tagiListView;
    Boolean isOfflineSource = false;
    Boolean isBazaPytanSource = false;

    /**
     * Expects both the "tagiJson" and "kategoriaJson" extras to hold valid JSON. Both are
     * deserialized with Gson type tokens.
     */
    public void getIntentValues(){
        Intent iin= getIntent();
        //tagi
        String jsonTagi = iin.getStringExtra("tagiJson");
        Type typeTagi = new TypeToken<List<Tag>>(){}.getType();
        tagi = new Gson().fromJson(jsonTagi,typeTagi);
        //kategoria
        String jsonKategoria = iin.getStringExtra("kategoriaJson");
        Type typeKategoria= new TypeToken<Kategoria>(){}.getType();
        Kategoria kategoria = new Gson().fromJson(jsonKategoria,typeKategoria);

        isOfflineSource = iin.getBooleanExtra("isOfflineSource",false);
        isBazaPytanSource = iin.getBooleanExtra("isBazaPytanSource",false);

        // The synthetic row reuses the category's id, name suffix and question count, with an
        // empty subtag list. It is appended last, so its position is always tagi.size()-1.
        Tag anyTagVirtual = new Tag(kategoria.getId(),kategoria.getDzial()+" - wszystkie pytania",
                kategoria.getDzial_liczba_pytan(), new ArrayList<Subtag>());

        tagi.add(anyTagVirtual);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testy_lek_pod_kategoriami);

        // getIntentValues must run before the adapter is built, so that the adapter sees the tag
        // list with the synthetic row already added.
        getIntentValues();

        tagiListView = (ListView) findViewById(R.id.dzialyListViewPodKategorie);
        tagiAdapter = new TagAdapter(this,tagi);
        tagiListView.setAdapter(tagiAdapter);

        tagiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Tag tag = tagi.get(position);
                UserHelper userHelper = new UserHelper();

                Log.d("postiiton", String.valueOf(position));

                // This relies on the synthetic row being last. With three real tags there are four
                // rows, and only position 3 means the whole category.
                if(position == tagi.size()-1){
                    if(userHelper.isUserLoggedIn(getApplicationContext())){
                        Intent intent = new Intent(getApplicationContext(), Test.class);
                        intent.putExtra("rodzajTestu","dzial");
                        intent.putExtra("idTestu",String.valueOf(tag.getId()));
                        intent.putExtra("kategoria",tag.getTag());
                        intent.putExtra("isOfflineSource",isOfflineSource);
                        intent.putExtra("isBazaPytanSource",isBazaPytanSource);
                        startActivity(intent);
                    }
                    else{
                        Intent regIntent = new Intent(getApplicationContext(), Logowanie.class);
                        regIntent.putExtra("isRedirectedToZaloguj",true);
                        startActivity(regIntent);
                    }
                }else {
                    // getTagdzial_related must not be null for real tags. Its subtags and the tag
                    // itself go to the next screen as JSON.
                    if(!tag.getTagdzial_related().isEmpty()){
                        List<Subtag> subtags = tag.getTagdzial_related();
                        String json = new Gson().toJson(subtags);
                        String tagJson = new Gson().toJson(tag);

                        Intent intent = new Intent(getApplicationContext(), TestyLekSubTagi.class);
                        intent.putExtra("subtagiJson", json);
                        intent.putExtra("tagJson",tagJson);
                        intent.putExtra("isBazaPytanSource",isBazaPytanSource);
                        intent.putExtra("isOfflineSource",isOfflineSource);
                        startActivity(intent);

                    }else{
                        if(userHelper.isUserLoggedIn(getApplicationContext())){
                            Intent intent = new Intent(getApplicationContext(), Test.class);
                            // A tag with no subtags is tested directly, as type "tag" with the
                            // tag's own id.
                            intent.putExtra("rodzajTestu","tag");
                            intent.putExtra("idTestu",String.valueOf(tag.getId()));
                            intent.putExtra("kategoria",tag.getTag());
                            intent.putExtra("isOfflineSource",isOfflineSource);
                            intent.putExtra("isBazaPytanSource",isBazaPytanSource);
                            startActivity(intent);
                        }
                        else{
                            Intent regIntent = new Intent(getApplicationContext(), Logowanie.class);
                            regIntent.putExtra("isRedirectedToZaloguj",true);
                            startActivity(regIntent);
                        }
                    }
                }
            }
        });

    }
}
