/*
 * Lists the subtags of one tag received as JSON, plus a synthetic last row covering all questions
 * of that tag. Tapping the last row starts a Test of type "tag" with the tag's id. Tapping any
 * other row starts a Test of type "subtag" with that subtag's id. Each tap checks login first and
 * otherwise opens Logowanie with the redirect flag. Both source flags are forwarded.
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
import com.ralmeria.egzaminlek.Retrofit.models.Subtag;
import com.ralmeria.egzaminlek.Retrofit.models.Tag;
import com.ralmeria.egzaminlek.adapters.SubTagAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class TestyLekSubTagi extends AppCompatActivity {
    SubTagAdapter subtagiAdapter;
    List<Subtag> subtagi;
    ListView subtagiListView;
    Boolean isBazaPytanSource = false;
    Boolean isOfflineSource = false;

    /**
     * Expects the "subtagiJson" and "tagJson" extras to hold valid JSON. The source flags default
     * to false when absent.
     */
    public void getIntentValues(){
        Intent iin= getIntent();
        //subtagi
        String jsonSubtagi = iin.getStringExtra("subtagiJson");
        Type typeSubTagi = new TypeToken<List<Subtag>>(){}.getType();
        subtagi = new Gson().fromJson(jsonSubtagi,typeSubTagi);

        isBazaPytanSource = iin.getBooleanExtra("isBazaPytanSource",false);
        isOfflineSource = iin.getBooleanExtra("isOfflineSource",false);

        //tag
        String jsonTag = iin.getStringExtra("tagJson");
        Type typeTag = new TypeToken<Tag>(){}.getType();
        Tag tag = new Gson().fromJson(jsonTag,typeTag);

        // The synthetic row takes the tag's id, its name with a suffix, and its question count.
        // For a tag with id 7 and two subtags, the list becomes three rows, and the last carries
        // id 7.
        Subtag anySubtagVirtual = new Subtag(tag.getId(),tag.getTag()+" - wszystkie pytania",tag.getTag_liczba_pytan());
        subtagi.add(anySubtagVirtual);

        for(Subtag st: subtagi){
           Log.d("tagi",String.valueOf(st.getSubtag()));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testy_lek_sub_tagi);

        subtagiListView = (ListView) findViewById(R.id.dzialyListViewSubTagi);
        // getIntentValues must finish before the adapter is created, so the synthetic row is
        // already in subtagi when the list is drawn.
        getIntentValues();

        subtagiAdapter = new SubTagAdapter(this, subtagi);
        subtagiListView.setAdapter(subtagiAdapter);

        subtagiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subtag subtag = subtagi.get(position);

                UserHelper userHelper = new UserHelper();

                // This relies on the synthetic row being appended last. That row's id is a tag id,
                // so it is sent as rodzajTestu "tag" rather than "subtag".
                if(position == subtagi.size()-1){
                    if(userHelper.isUserLoggedIn(getApplicationContext())){
                        Intent intent = new Intent(getApplicationContext(), Test.class);
                        intent.putExtra("rodzajTestu","tag");
                        intent.putExtra("idTestu",String.valueOf(subtag.getId()));
                        intent.putExtra("kategoria",subtag.getSubtag());
                        intent.putExtra("isBazaPytanSource", isBazaPytanSource);
                        intent.putExtra("isOfflineSource", isOfflineSource);
                        startActivity(intent);
                    }
                    else {
                        Intent regIntent = new Intent(getApplicationContext(), Logowanie.class);
                        regIntent.putExtra("isRedirectedToZaloguj",true);
                        startActivity(regIntent);
                    }
                }else{
                    if(userHelper.isUserLoggedIn(getApplicationContext())){
                        Intent intent = new Intent(getApplicationContext(), Test.class);
                        intent.putExtra("rodzajTestu","subtag");
                        intent.putExtra("idTestu",String.valueOf(subtag.getId()));
                        intent.putExtra("kategoria",subtag.getSubtag());
                        intent.putExtra("isBazaPytanSource", isBazaPytanSource);
                        intent.putExtra("isOfflineSource", isOfflineSource);
                        startActivity(intent);
                    }
                    else{
                        Intent regIntent = new Intent(getApplicationContext(), Logowanie.class);
                        regIntent.putExtra("isRedirectedToZaloguj",true);
                        startActivity(regIntent);
                    }
                }

            }
        });
    }
}
