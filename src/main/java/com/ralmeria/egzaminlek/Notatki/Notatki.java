/*
 * Fetches a list of NotatkaResponse from the server through Retrofit as soon as the activity is
 * created and shows it with NotatkiAdapter. A tap opens Test with a JSON array holding only that
 * row's pytanie_id and the isNotatkiSource flag. A long press opens a removal dialog for the row's
 * id. notatkiList is shared by the click handlers and removeEntryCallback, which all index it by
 * row position.
 */
package com.ralmeria.egzaminlek.Notatki;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.NotatkaResponse;
import com.ralmeria.egzaminlek.Test;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Notatki extends AppCompatActivity implements Alert.removeEntryListener {
    /**
     * Set from the response body and handed to the adapter as the same object, so row positions
     * index both alike.
     */
    List<NotatkaResponse> notatkiList;

    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;

    NotatkiAdapter adapter;
    ListView listView;
    boolean isOfflineSource = false;

    /**
     * Rebuilt on every tap, so it never holds more than one id.
     */
    ArrayList<Integer> pytaniaIdsList;

    ProgressBar progressBar;

    public void enableInteractionAndHideProgressBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }
    public void disableInteractionAndShowProgressBar(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void createRetrofitCommunication(){
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    public void createNotatkiListView(List<NotatkaResponse> response){
        adapter=new NotatkiAdapter(getApplicationContext(), response);
        listView=(ListView)findViewById(R.id.notatkiListView);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Integer pytanie_id = notatkiList.get(i).getPytanie_id();

                Intent intent = new Intent(getApplicationContext(), Test.class);

                pytaniaIdsList = new ArrayList<>();
                // Wrapping the single id in a list makes Gson emit a JSON array; for pytanie_id 42
                // the extra is "[42]".
                pytaniaIdsList.add(pytanie_id);

                Gson gson = new Gson();
                String pytaniaIdsJson = gson.toJson(pytaniaIdsList);
                Log.d("pytaniaIdsJson", pytaniaIdsJson);

                intent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
                intent.putExtra("isNotatkiSource", true);

                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The dialog gets the entry's own id, not its pytanie_id, together with the row
                // position, which is what removeEntryCallback takes.
                Integer id = notatkiList.get(position).getId();
                showAlert(id,position);

                // Returning true consumes the long press so the tap handler does not also open
                // Test.
                return true;
            }
        });


    }

    public void showAlert(int id, int position){
        Alert.showUsunNotatkeAlert(this ,id,position).show();
    }

    public void geNotatkiOnline(){
        // The call is asynchronous, and the list view is built only when a response arrives. On
        // failure or an error reply only a dialog is shown.
        Call<List<NotatkaResponse>> call = retrofitCommunication.getNotatkiFromServer();

        call.enqueue(new Callback<List<NotatkaResponse>>() {
            @Override
            public void onResponse(Call<List<NotatkaResponse>> call, Response<List<NotatkaResponse>> response) {
                // A non-2xx reply is routed to onFailure so it shows the same dialog, and return
                // skips building the list from a missing body.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                notatkiList = response.body();

                Log.d("notatkiList", String.valueOf(notatkiList));

                createNotatkiListView(notatkiList);

            }

            @Override
            public void onFailure(Call<List<NotatkaResponse>> call, Throwable t) {
                Alert.createDialog("Sprawdź swoje połączenie z Internetem i spróbuj jeszcze raz", Notatki.this).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notatki);

        // Must run before the request, since geNotatkiOnline reads retrofitCommunication.
        createRetrofitCommunication();

        geNotatkiOnline();
    }

    @Override
    public void removeEntryCallback(int position) {
        // Removes by position from the list the adapter shares, then redraws; a position out of
        // range makes remove throw IndexOutOfBoundsException.
        notatkiList.remove(position);
        adapter.notifyDataSetChanged();
    }
}
