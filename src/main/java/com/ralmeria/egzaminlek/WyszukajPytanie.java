/*
 * Question search screen. The toolbar's search field sends a submitted phrase of at least 3
 * characters to the server, and the questions returned replace the list. Typing alone sends
 * nothing; only submitting does. Tapping a result opens Test for that single question, passing its
 * id as a one-element JSON list along with the isOznaczoneGwiazdkaSource flag. Both warning
 * dialogs are built once in onCreate and shown again each time they are needed.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;
import com.ralmeria.egzaminlek.adapters.WyszukajPytanieAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WyszukajPytanie extends AppCompatActivity {
    ListView wyszukajPytanieListView;
    List<Pytanie> pytania;
    ArrayList<Integer> pytaniaIdsList;
    String username;
    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;
    MaterialAlertDialogBuilder alert;
    MaterialAlertDialogBuilder alertTimeOut;

    public void setViews() {
        // Called after each search response and builds a fresh adapter over the new list, so
        // earlier results are replaced rather than merged.
        WyszukajPytanieAdapter wyszukajPytanieAdapter = new WyszukajPytanieAdapter(this, pytania);
        wyszukajPytanieListView = (ListView) findViewById(R.id.wyszukajPytanieListView);
        wyszukajPytanieListView.setAdapter(wyszukajPytanieAdapter);

        wyszukajPytanieListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes pytania, the list the current adapter was built from, so each position
                // maps to the question shown there.
                Pytanie pytanieItemOnPosition = pytania.get(position);
                Integer pytanieId = pytanieItemOnPosition.getId();

                Intent intent = new Intent(getApplicationContext(), Test.class);

                // A new list is made on each tap, so it holds only the tapped id; id 42 becomes
                // "[42]".
                pytaniaIdsList = new ArrayList<>();

                pytaniaIdsList.add(pytanieId);
                String pytaniaIdsJson = new Gson().toJson(pytaniaIdsList);
                Log.d("pytaniaIdsJson", pytaniaIdsJson);
                intent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
                intent.putExtra("isOznaczoneGwiazdkaSource", true);
                startActivity(intent);
            }
        });
    }

    public void createRetrofitCommunication() {
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyszukaj_pytanie);
        Toolbar top_toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(top_toolbar);
        // Built before the menu exists, so the Retrofit interface is ready when the first query is
        // submitted.
        createRetrofitCommunication();
        alert = Alert.createDialog("Wyszukiwana fraza musi zawierać co najmniej 3 znaki", this);
        alertTimeOut = Alert.createDialog("Sprawdź swoje połączenie z Internetem", this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        MenuItem searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint("Wpisz fragment pytania...");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The length check counts characters as typed, spaces included, so "ab " passes.
                if (query.length() < 3) alert.show();
                else getSearchQueryServer(query);
                // Returning false lets SearchView also run its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No live search: changing the text sends no request.
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

    public void getSearchQueryServer(String query) {

        Call<List<Pytanie>> call = retrofitCommunication.getSearchQuery(query);
        call.enqueue(new Callback<List<Pytanie>>() {
            @Override
            public void onResponse(Call<List<Pytanie>> call, Response<List<Pytanie>> response) {
                pytania = response.body();
                Log.d("iloscPytan", String.valueOf(pytania));
                setViews();
            }

            @Override
            public void onFailure(Call<List<Pytanie>> call, Throwable t) {
                Log.i("onFailure", t.toString());
                // Only transport failures reach here; a response with an error status still
                // arrives in onResponse.
                alertTimeOut.show();
            }
        });
    }

}
