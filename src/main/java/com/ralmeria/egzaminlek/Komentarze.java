/*
 * Shows the comments for one question, identified by the "pytanieId" extra. getKom builds a
 * Retrofit client with a Gson converter and requests the list asynchronously. A successful body
 * goes to setListview, which wraps it in KomentarzeAdapter. The add button opens DodajKomentarz
 * with the same id, and onResume fetches again so the list reflects comments added there.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.models.Komentarz;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Komentarze extends AppCompatActivity {

    int pytanieId;
    ListView listview;

    public void setListview(List<Komentarz> komentarze){
        KomentarzeAdapter komentarzeAdapter = new KomentarzeAdapter(Komentarze.this, komentarze);

        TextView emptyView = findViewById(R.id.emptyResults);

        // With no comments only the emptyResults view is attached, and the adapter is set only
        // when it has rows.
        if(komentarzeAdapter.isEmpty()){
            listview.setEmptyView(emptyView);
        }
        else{
            listview.setAdapter(komentarzeAdapter);
        }

    }

    public void dodajKomentarzClicked(View view) {
        Intent newIntent = new Intent(this, DodajKomentarz.class);
        newIntent.putExtra("pytanieId", pytanieId);
        startActivity(newIntent);
    }

    public void getKom(){
        // The base URL comes from the serverUrl system property and falls back to the built-in
        // address when that property is unset. Gson maps the JSON array into Komentarz objects.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(System.getProperty("serverUrl", "https:/exam-app.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetrofitCommunication retrofitCommunication = retrofit.create(RetrofitCommunication.class);
        Call<List<Komentarz>> call = retrofitCommunication.getKomentarze(pytanieId);
        call.enqueue(new Callback<List<Komentarz>>() {
            @Override
            public void onResponse(Call<List<Komentarz>> call, Response<List<Komentarz>> response) {
                // Non-2xx replies are turned into HttpException and go to onFailure. That method
                // only logs, so the list keeps whatever it showed before.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                setListview(response.body());
                Log.i("komentaze sukces", "ok");
            }

            @Override
            public void onFailure(Call<List<Komentarz>> call, Throwable t) {
                Log.i("komentaze fail", "ok");
            }
        });
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        pytanieId = intent.getIntExtra("pytanieId", 0);
    }

    @Override
    protected void onResume() {
            // On first start onCreate and onResume both run, so two requests for the same list are
            // sent.
            getKom();
        Log.d("on res", "aoon");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komentarze);
        listview = findViewById(R.id.komentarzeListView);
        getIntentValues();
        getKom();
    }


}
