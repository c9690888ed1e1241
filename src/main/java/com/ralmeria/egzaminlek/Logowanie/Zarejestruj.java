/*
 * Registration screen. onCreate requests the list of universities and the list of exam dates
 * through RetrofitHelper, and each callback fills its spinner. Pressing the register button checks
 * the form locally and then runs ZarejestrujOnServer. That task sends the data in the background,
 * then either stores the returned token and opens MojeKonto, or shows a dialog listing the
 * server's field errors.
 */
package com.ralmeria.egzaminlek.Logowanie;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.DataEgzaminu;
import com.ralmeria.egzaminlek.Retrofit.models.Uniwersytet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Zarejestruj extends AppCompatActivity implements RetrofitHelper.uniwersytetyFromServerListener, RetrofitHelper.datyEgzaminuFromServerListener {
    TextInputLayout usernameTv, emailTv, hasloTv, powtorz_hasloTv;
    String username, email, haslo;
    Spinner uniwersytetySpinner;
    UniwersytetyAdapter uniwersytetyAdapter;
    Spinner datyEgzaminuSpinner;
    DatyEgzaminuAdapter datyEgzaminuAdapter;

    Integer uniwersytetId;
    Integer dataEgzaminuId;
    RestCommunication rest;
    RetrofitHelper retrofitHelper;
    /**
     * The progress bar is shown while registration is running and hidden again when the reply is
     * handled.
     */
    private ProgressBar spinner;



    /**
     * The network call runs in doInBackground, away from the main thread. onPreExecute and
     * onPostExecute run on the main thread, where views and dialogs can be used. responseValue
     * carries the body from the background step to the result step.
     */
    private class ZarejestrujOnServer extends AsyncTask <Void,Void,Void>{
        String responseValue;
        MySharedPreferences sharedPreferences;
        @Override
        protected void onPreExecute() {
            spinner.setVisibility(View.VISIBLE);

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            sharedPreferences=new MySharedPreferences();
            spinner.setVisibility(View.GONE);

            try {
                JSONObject jsonObject = new JSONObject(responseValue);

                // A reply with a "token" key means the account was created. The token is saved
                // before MojeKonto starts, and the extra tells MojeKonto it was opened from
                // registration.
                if(jsonObject.has("token")){
                    String token = jsonObject.getString("token");

                    sharedPreferences.addTokenToSharedPreferences(token, Zarejestruj.this);

                    Intent goToMojeKonto = new Intent(getApplicationContext(), MojeKonto.class);
                    goToMojeKonto.putExtra("isZarejestrujSourceActivity", true);
                    startActivity(goToMojeKonto);
                }
                else{
                    // Any other reply is read as field -> array of messages, and only the first
                    // message of each field is used. For example, {"email": ["Enter a valid email
                    // address."]} adds the line "-Email: Wprowadź poprawny adres email.".
                    String alertMessage="Błąd podczas rejestracji:\n";
                    Iterator<String> keysItr = jsonObject.keys();
                    while(keysItr.hasNext()) {
                        String key = keysItr.next();
                        // If a value is not an array, the cast throws, the catch below only logs
                        // it, and no dialog appears.
                        JSONArray value = (JSONArray) jsonObject.get(key);
                        String errorMessage = value.getString(0);

                        key = changeKeyText(key);
                        errorMessage = changeValueText(errorMessage);


                        alertMessage+= key + ": "+ errorMessage+"\n";
                    }
                    Alert.createDialog(alertMessage, Zarejestruj.this).show();
                    Log.i("errormessagee", alertMessage);
                }

            } catch (Throwable t) {
                Log.e("My App", "Could not parse malformed JSON: \"" + responseValue + "\""+t);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Log.i("do", "in backgroud");
            responseValue = rest.registerUserUsingREST(username, email, haslo, uniwersytetId, dataEgzaminuId);
            return null;
        }

        /**
         * Keys other than the three listed pass through unchanged.
         */
        public String changeKeyText(String t){
            Map<String, String> dict = new HashMap<String, String>(){{
                put("username","-Nazwa użytkownika");
                put("email","-Email");
                put("password","-Hasło");
            }};

            if(dict.containsKey(t)){
                return dict.get(t);
            }
            else return t;
        }

        /**
         * Translates only exact matches of the two known server messages; any other message is
         * shown as sent.
         */
        public String changeValueText(String t){
            Map<String, String> dict = new HashMap<String, String>(){{
                put("This field must be unique.","Ta nazwa jest już w bazie");
                put("Enter a valid email address.","Wprowadź poprawny adres email.");
            }};

            if(dict.containsKey(t)){
                return dict.get(t);
            }
           else return t;
        }
    }

    public void zarejestrujClicked(View v){
        username = usernameTv.getEditText().getText().toString();
        email = emailTv.getEditText().getText().toString();
        haslo = hasloTv.getEditText().getText().toString();
        String powtorzHaslo = powtorz_hasloTv.getEditText().getText().toString();

        // Until both lists have come there is nothing chosen in them.
        if (uniwersytetyAdapter == null || datyEgzaminuAdapter == null) {
            Alert.createDialog("Wszystkie pola muszą być wypełnione", Zarejestruj.this).show();
            return;
        }

        // The ids are read before validation, so a position-0 selection still yields that item's
        // id here; validation then rejects it.
        uniwersytetId=uniwersytetyAdapter.getItem(uniwersytetySpinner.getSelectedItemPosition()).getId();

        dataEgzaminuId=datyEgzaminuAdapter.getItem(datyEgzaminuSpinner.getSelectedItemPosition()).getId();

        Log.d("uniwersytetId", String.valueOf(uniwersytetId));



        // Checks run in order: empty field or nothing chosen, then password mismatch, then length.
        // Position 0 in either spinner counts as no choice. For example, a 7-character password
        // that matches its repeat reaches the length check and is rejected.
        if(username.equals("") || email.equals("") || haslo.equals("") || powtorzHaslo.equals("") || uniwersytetySpinner.getSelectedItemPosition()==0 || datyEgzaminuSpinner.getSelectedItemPosition()==0){

            Alert.createDialog("Wszystkie pola muszą być wypełnione", Zarejestruj.this).show();
        }

        else if(!haslo.equals(powtorzHaslo)){
            Alert.createDialog("Hasła się nie zgadzają", Zarejestruj.this).show();
        }

        else if(haslo.length()<8){
            Alert.createDialog("Hasła musi mieć co najmniej 8 znaków.", Zarejestruj.this).show();
        }

        else {
            // Each press that passes the checks starts a new task.
            new ZarejestrujOnServer().execute();
        }

    }
    /**
     * Called only from the successful callback; until then uniwersytetyAdapter stays null, which
     * the click handler checks.
     */
    public void createUniwersytetyList(List<Uniwersytet> uniwersytety){

        uniwersytetyAdapter = new UniwersytetyAdapter(Zarejestruj.this, uniwersytety);
        uniwersytetySpinner = findViewById(R.id.uniwersytet_exposed_dropdown);
        uniwersytetySpinner.setAdapter(uniwersytetyAdapter);
    }

    public void createDatyEgaminuList(List<DataEgzaminu >datyEgzaminu){

        datyEgzaminuAdapter = new DatyEgzaminuAdapter(Zarejestruj.this, datyEgzaminu);
        datyEgzaminuSpinner = findViewById(R.id.sesja_exposed_dropdown);
        datyEgzaminuSpinner.setAdapter(datyEgzaminuAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zarejestruj);

        usernameTv = findViewById(R.id.username);
        emailTv = findViewById(R.id.email);
        hasloTv = findViewById(R.id.password);
        powtorz_hasloTv = findViewById(R.id.password_repeat);
        spinner=findViewById(R.id.progressBar1);
        spinner.setVisibility(View.GONE);

        rest = new RestCommunication();

        retrofitHelper = new RetrofitHelper();
        // Both requests report back through the callbacks below. If one fails, its list is never
        // filled, so every later press of the button ends at the fill-all-fields alert.
        retrofitHelper.getUniwersytetyFromServer(this);
        retrofitHelper.getDatyEgzaminuFromServer(this);
    }

    @Override
    public void uniwersytetyFromServerCallback(Boolean successfullyConnected, List<Uniwersytet> uniwersytety) {
        if(successfullyConnected)
            createUniwersytetyList(uniwersytety);
    }

    @Override
    public void datyEgzaminuFromServerCallback(Boolean success, List<DataEgzaminu> datyEgzaminu){
        if(success){
            createDatyEgaminuList(datyEgzaminu);
        }
    }
}
