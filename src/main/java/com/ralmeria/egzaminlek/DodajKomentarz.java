/*
 * Lets the user write a comment on one question and posts it to the server. The question id comes
 * from the launching intent, and the button handler checks the length before sendKomentarz posts
 * asynchronously. On success a confirmation dialog from Alert is shown with this activity as its
 * listener, and dodajKomentarzCallback then closes the screen.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DodajKomentarz extends AppCompatActivity implements Alert.DodajKomentarzListener {

    String komentarz;
    /**
     * Read from the "pytanieId" extra, and 0 when that extra is absent.
     */
    int pytanieId;
    EditText komentarzEt;
    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;

    public void getIntentValues(){
        Intent intent = getIntent();
        pytanieId = intent.getIntExtra("pytanieId", 0);

    }



    public void dodajKomentarzClicked(View view) {
        komentarz = String.valueOf(komentarzEt.getText());
        // Requires more than five characters, counted without trimming: "abcde" is rejected with a
        // dialog, while six spaces pass.
        if(komentarz.length() > 5){
            sendKomentarz();
        }
        else{
            Alert.createDialog("Twój komentarz jest za krótki", this).show();
        }
    }

    public void showAlert() {
        Alert.showDodanoKomentarzAlert(DodajKomentarz.this).show();


    }

    public void sendKomentarz(){
        // A fresh helper and client are built on each send, so nothing is kept between attempts.
        createRetrofitCommunication();
        Call<ResponseBody> call = retrofitCommunication.addKomentarz(pytanieId, komentarz);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit reports HTTP error codes through onResponse, so wrapping them in
                // HttpException sends error replies down the same path as network failures.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("xxx","udlao sie dodac");
                showAlert();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure or an error reply is only logged. No dialog is shown and the
                // screen stays open with the text intact.
                Log.d("xxx","nie udlao sie dodac");


            }
        }) ;

    }

    public void createRetrofitCommunication(){
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication(); //instance for doing communication with server
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodaj_komentarz);
        getIntentValues();

        komentarzEt = findViewById(R.id.komentarzEt);
        // Focusing the field and asking for a visible soft input state opens the keyboard as soon
        // as the screen appears.
        komentarzEt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * Alert receives this activity as its DodajKomentarzListener, and this method closes the
     * screen, returning to the one that started it.
     */
    @Override
    public void dodajKomentarzCallback() {
        finish();
    }
}
