/*
 * Refreshes the account details and then shows the username, e-mail and active accesses, read
 * through MySharedPreferences. After registration the GetDostepOnServer task does the refresh.
 * Otherwise RetrofitHelper does it and reports back through getDostepyFromServerListenerCallback.
 * In the registration path, the access flags already stored on the device are first reported to
 * the server under the stored token. The user is then fetched, and its accesses and username are
 * saved before display. removeTokenClick logs out by clearing the stored session keys and
 * returning to Logowanie.
 */
package com.ralmeria.egzaminlek.Logowanie;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.MainActivity;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;

/**
 * Account screen: onCreate requests fresh access data, and the views are filled only once it
 * has come back.
 */
public class MojeKonto extends AppCompatActivity implements RetrofitHelper.getDostepyFromServerListener {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    MySharedPreferences myprefs;
    private ProgressBar spinner;

    String token;
    /**
     * Set from the launching intent. onBackPressed uses it to send the user to MainActivity
     * instead of only closing this screen.
     */
    boolean isTestSourceActivity;
    boolean isZarejestrujSourceActivity;
    RetrofitHelper retrofitHelper;


    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP clears whatever sits above an existing MainActivity in the task.
        // super.onBackPressed still finishes this screen either way.
        if (isTestSourceActivity) {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        super.onBackPressed();
    }

    /**
     * Clears the same keys as the failure branch of
     * MySharedPreferences.setDostepyInSharedPreferencesForRetrofit. The two flags are set false
     * rather than removed, which readers treat the same because their default is false. finish()
     * keeps back navigation from returning to the logged-out account screen.
     */
    public void removeTokenClick(final View view) {
        editor.remove("token");
        editor.putBoolean("dostepbezlimitu", false);
        editor.putBoolean("dostepDoOdpowiedzi", false);
        editor.remove("username");
        editor.remove("email");
        editor.remove("dataDostepuDoOmowien");
        editor.commit();
        getTokenFromSharedPreferences();
        Intent intent = new Intent(this, Logowanie.class);
        startActivity(intent);
        finish();
    }

    public void getTokenFromSharedPreferences() {
        token = prefs.getString("token", "");
        // Logs only whether a token is present, not its value.
        Log.i("token in sp", "token" + (token.isEmpty() ? "" : " present"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moje_konto);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        myprefs = new MySharedPreferences();
        spinner = findViewById(R.id.progressBar1);
        spinner.setVisibility(View.GONE);

        Intent intent = getIntent();
        isZarejestrujSourceActivity = intent.getBooleanExtra("isZarejestrujSourceActivity", false);
        isTestSourceActivity = intent.getBooleanExtra("isTestSourceActivity", false);

        getTokenFromSharedPreferences();
        retrofitHelper = new RetrofitHelper();
        // After registering, the accesses stored on this device are sent first, then read back.
        if (isZarejestrujSourceActivity) {
            new GetDostepOnServer().execute();
        } else {
            // Passes this activity as the listener, so the views stay at their layout defaults
            // until the callback arrives with true.
            retrofitHelper.getDostepyFromServerRetroFit(this);
        }
    }

    public void setTextForTextViews(TextView username, TextView email, TextView wykupioneProdukty){
        // Each value is read fresh from the store. The access text may span several lines, one per
        // active access.
        Context context = getBaseContext();
        String usernameText = myprefs.getUsername(context);
        String emailText = myprefs.getEmail(context);
        String wykupioneProduktyText = myprefs.getDostepValues(context);

        username.setText(usernameText);
        email.setText(emailText);
        wykupioneProdukty.setText(wykupioneProduktyText);
    }

    @Override
    public void getDostepyFromServerListenerCallback(Boolean isSuccess) {
        // On false nothing is filled in, and no message is shown.
        if(isSuccess){
            TextView username = findViewById(R.id.username);
            TextView email = findViewById(R.id.email);
            TextView wykupioneProdukty = findViewById(R.id.wykupioneprodukty);
            setTextForTextViews(username, email,wykupioneProdukty);
        }
    }


    /**
     * onPreExecute copies the stored token into this task's own field on the UI thread.
     * doInBackground sends the local flags and then fetches the user. onPostExecute saves the
     * reply and fills the views.
     */
    private class GetDostepOnServer extends AsyncTask<Void, Void, Void> {
        RestCommunication rest = new RestCommunication();
        MySharedPreferences sharedpreferences = new MySharedPreferences();

        /**
         * Shadows the activity's token field and is filled by this class's own
         * getTokenFromSharedPreferences.
         */
        String token;

        RESTUser restUser;

        @Override
        protected void onPreExecute() {
            spinner.setVisibility(View.VISIBLE);
            getTokenFromSharedPreferences();

        }

        @Override
        protected void onPostExecute(Void result) {
            spinner.setVisibility(View.GONE);
            TextView username = findViewById(R.id.username);
            TextView email = findViewById(R.id.email);
            TextView wykupioneProdukty = findViewById(R.id.wykupioneprodukty);

            //set dostepy in sharedpreferences
            sharedpreferences.setDostepyInSharedPreferences(restUser, MojeKonto.this);
            // This call resolves to the inner class's copy of setTextForTextViews, which reads the
            // same keys as the outer one.
            setTextForTextViews(username, email,wykupioneProdukty);

            boolean dostepbezlimitu = prefs.getBoolean("dostepbezlimitu", false);
            boolean dostepDoOdpowiedzi = prefs.getBoolean("dostepDoOdpowiedzi", false);
            Log.i("dostepbezlimitu", String.valueOf(dostepbezlimitu));
            Log.i("dostepDoOdpowiedzi", String.valueOf(dostepDoOdpowiedzi));
            Log.i("username", restUser.username);

            // Writes through the activity's editor the same username that
            // setDostepyInSharedPreferences stored just above.
            editor.putString("username", restUser.username);
            editor.commit();

            // onCreate starts this task only on the registration path, so the welcome dialog
            // follows each successful completion here.
            if (isZarejestrujSourceActivity) {
                Alert.createDialog("Twoje konto zostało pomyślnie utworzone. \nMożesz logować się za pomocą tego emaila i hasła również na stronie quizportal.example\nW przypadku wykupieniu dostępu zostanie on zsynchronizowany automatycznie.", MojeKonto.this).show();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The flags are read before the fetch, so the values sent are the ones stored before
            // this sync overwrites them in onPostExecute.
            boolean dostepbezlimitu = prefs.getBoolean("dostepbezlimitu", false);
            boolean dostepdoodpowiedzi = prefs.getBoolean("dostepDoOdpowiedzi", false);
            inititialSendDostepyOnServer(dostepbezlimitu, dostepdoodpowiedzi);
            restUser = rest.getDostepyFromServer(token);
            return null;
        }

        public void getTokenFromSharedPreferences() {
            token = prefs.getString("token", "");
            Log.i("token in sp", "token" + (token.isEmpty() ? "" : " present"));

        }

        /**
         * Maps the flags to access ids 1 and 2, the numbering that setDostepyInSharedPreferences
         * reads back. For example, only dostepDoOdpowiedzi true makes one call, with 2. Both false
         * sends nothing.
         */
        public void inititialSendDostepyOnServer(boolean dostepbezlimitu, boolean dostepDoOdpowiedzi) {
            Log.i("inititialSeyOnServer", String.valueOf(dostepbezlimitu));
            if (dostepbezlimitu) {
                Integer value = 1;
                rest.sendDostepyOnServer(token, value);
            }
            if (dostepDoOdpowiedzi) {
                Integer value = 2;
                rest.sendDostepyOnServer(token, value);
            }
        }

        /**
         * Shadows the outer method and uses the activity's myprefs and base context.
         */
        public void setTextForTextViews(TextView username, TextView email, TextView wykupioneProdukty){
            Context context = getBaseContext();
            String usernameText = myprefs.getUsername(context);
            String emailText = myprefs.getEmail(context);
            String wykupioneProduktyText = myprefs.getDostepValues(context);

            username.setText(usernameText);
            email.setText(emailText);
            wykupioneProdukty.setText(wykupioneProduktyText);

        }


    }

}
