/*
 * Lists one knowledge-base section's tags followed by its articles, in a single list. onCreate
 * installs the toolbar, then getIntentValues parses the JSON section list from the intent and
 * picks the section at "position". Its tags and articles become TagArtykulHelper rows, tags first,
 * which fill the list view, and the toolbar title is set to the section name. Tapping an article
 * opens Artykul. Tapping a tag opens BazaWiedzyArtykul with the section index, the row index and
 * the same JSON, so that screen can parse the data again.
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
import com.ralmeria.egzaminlek.BazaWiedzy.adapters.BazaWiedzyTagAdapter;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.models.ArtykulDzial;
import com.ralmeria.egzaminlek.Retrofit.models.TagArtykul;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BazaWiedzyTag extends AppCompatActivity {

    MaterialToolbar actionBarToolbar;

    /**
     * Index into listaArtykulyDzialyTagi; it defaults to 0 when the "position" extra is missing.
     */
    Integer position;

    /**
     * The raw JSON is kept so it can be forwarded unchanged to BazaWiedzyArtykul.
     */
    String listaArtykulyDzialyTagiJson;

    List<ArtykulDzial> listaArtykulyDzialyTagi;

    public List<TagArtykulHelper> convertTagToTagArtykulHelper(List<TagArtykul> tagArtykulList){

        List<TagArtykulHelper> tagArtykulHelpers = new ArrayList<>();
        // Each tag becomes one row with isArtykul false and carries the tag's related articles;
        // the rows keep the input order.
        for (TagArtykul tagArtykul: tagArtykulList) {
            TagArtykulHelper tagArtykulHelper = new TagArtykulHelper(tagArtykul.getId(), tagArtykul.getTag(), false, tagArtykul.getArtykul_tagi_related());
            tagArtykulHelpers.add(tagArtykulHelper);

        }
        return tagArtykulHelpers;
    }

    public List<TagArtykulHelper> convertArtykulToTagArtykulHelper(List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> artykulList){

        List<TagArtykulHelper> tagArtykulHelpers = new ArrayList<>();
        for (com.ralmeria.egzaminlek.Retrofit.models.Artykul artykul: artykulList) {
            // Articles are marked with isArtykul true and have no related list.
            TagArtykulHelper tagArtykulHelper = new TagArtykulHelper(artykul.getId(), artykul.getTemat(), true, null);
            tagArtykulHelpers.add(tagArtykulHelper);
        }
        return tagArtykulHelpers;
    }

    public void createBazaWiedzyTagListView(List<TagArtykulHelper> tagArtykulHelper){

        final BazaWiedzyTagAdapter adapter = new BazaWiedzyTagAdapter(getApplicationContext(), tagArtykulHelper);

        ListView listView = findViewById(R.id.bazaWiedzyListViewTag);
        listView.setAdapter(adapter);


        // Setup item click listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View item, int position, long id) {
                // Row positions index the merged list, tags first. With 3 tags and 2 articles,
                // position 4 is the second article and positions 0 to 2 are tags.
                if(tagArtykulHelper.get(position).isArtykul){
                    Integer artykulId = tagArtykulHelper.get(position).getId();
                    String artykulTemat = tagArtykulHelper.get(position).getNazwa();
                    Intent intent = new Intent(getApplicationContext(), Artykul.class);
                    intent.putExtra("artykulId", artykulId);
                    intent.putExtra("artykulTemat", artykulTemat);
                    startActivity(intent);
                }
                else {
                    // Inside the listener the position parameter shadows the field, so
                    // BazaWiedzyTag.this.position is the section index and position is the tapped
                    // row.
                    Integer dzialId = listaArtykulyDzialyTagi.get(BazaWiedzyTag.this.position).getId();

                    Intent intent = new Intent(getApplicationContext(), BazaWiedzyArtykul.class);
                    intent.putExtra("position", BazaWiedzyTag.this.position);
                    // Because tags come first, a tag's row index equals its index in the section's
                    // tag list.
                    intent.putExtra("position2", position);
                    intent.putExtra("listaArtykulyDzialyTagiJson", listaArtykulyDzialyTagiJson);
                    startActivity(intent);

                }
            }
        });
    }

    public void setToolbarTitle(String title){
        getSupportActionBar().setTitle(title);
    }

    public void createTagHelper(){

        List<TagArtykulHelper> tagArtykulList = convertTagToTagArtykulHelper(listaArtykulyDzialyTagi.get(position).getTag_dzial_artykul_related());
        List<TagArtykulHelper> artykulList = convertArtykulToTagArtykulHelper(listaArtykulyDzialyTagi.get(position).getArtykul_dzialy_related());
        List<TagArtykulHelper> mergedList = new ArrayList<>();
        // Tags must be added before articles; the row-to-tag mapping in onItemClick depends on
        // this order.
        mergedList.addAll(tagArtykulList);
        mergedList.addAll(artykulList);
        createBazaWiedzyTagListView(mergedList);
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);
        Log.d("dzialId",String.valueOf(position));
        listaArtykulyDzialyTagiJson = intent.getStringExtra("listaArtykulyDzialyTagiJson");

        // The TypeToken keeps the generic type, so Gson builds ArtykulDzial objects rather than
        // maps.
        Type type = new TypeToken<List<ArtykulDzial>>(){}.getType();
        Gson gson = new Gson();
        // Gson returns null for a null string, so a missing JSON extra makes the get calls below
        // throw. An index outside the list also throws.
        listaArtykulyDzialyTagi = gson.fromJson(listaArtykulyDzialyTagiJson, type);
        // This needs the parsed list. The title step below also needs the support action bar,
        // which onCreate sets first.
        createTagHelper();
        setToolbarTitle(listaArtykulyDzialyTagi.get(position).getDzial());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baza_wiedzy_tag);
        actionBarToolbar = findViewById(R.id.top_toolbar_bazawiedzytag);
        setSupportActionBar(actionBarToolbar);

        getIntentValues();
    }
}
