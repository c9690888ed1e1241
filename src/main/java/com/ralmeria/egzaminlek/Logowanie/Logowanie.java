/*
 * Login screen. zalogujClicked reads the two text fields and rejects empty ones with a dialog;
 * otherwise it starts LogInOnServer. That task sends the credentials through RestCommunication on
 * a background thread and parses the reply as JSON back on the UI thread. A reply carrying a
 * "token" field stores that token in "MyPrefsFile" and opens MojeKonto. Any other reply, or a
 * failure while parsing, shows an error dialog instead. onCreate must run before the click
 * handlers, because it creates the editor, spinner and field references they use.
 */
package com.ralmeria.egzaminlek.Logowanie;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class Logowanie extends AppCompatActivity {

    RestCommunication rest;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    OkHttpClient client;
    String login;
    String password;
    TextInputLayout loginNameOrPassword;
    TextInputLayout loginPassword;
    private ProgressBar spinner;
    /**
     * Comes from the launching intent and is false by default. When true, getIntentValues shows a
     * dialog explaining why login is needed.
     */
    boolean isRedirectedToZaloguj = false;

    /**
     * Relies on the editor created in onCreate, and commits synchronously on the calling thread.
     */
    public void addTokenToSharedPreferences(String token){
        editor.putString("token", token);
        editor.commit();
    }

    public void createDialog(String alertMessage) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(alertMessage);
        builder.setCancelable(true);
        // Add the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Lets a non-UI thread show createDialog's dialog by running it on the UI thread.
     */
    public void alertPrepare(String alertMessage) {
        Logowanie.this.runOnUiThread(new Runnable() {
            public void run() {

                createDialog(alertMessage);

            }
        });
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        isRedirectedToZaloguj = intent.getBooleanExtra("isRedirectedToZaloguj",false);
        Log.d("isRedirectedToZaloguj", String.valueOf(isRedirectedToZaloguj));

        if(isRedirectedToZaloguj){
            Alert.createDialog("W celu kontynuowania należy się zalogowac. Posiadanie konta umożliwia synchronizację testów ze stroną quizportal.example oraz bezpieczne przechowywanie statystyk. Jesli nie masz konto - zarejestruj się. Zajmuje to 15 sekund :)", this).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logowanie);

        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor =  getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();
        rest = new RestCommunication();

        spinner = findViewById(R.id.progressBar1);
        spinner.setVisibility(View.GONE);

        loginNameOrPassword = (TextInputLayout) findViewById(R.id.loginNameOrPassword);
        loginPassword = findViewById(R.id.loginPassword);
        client = new OkHttpClient();

        getIntentValues();
    }

    public void zalogujClicked(final View view){
        login = loginNameOrPassword.getEditText().getText().toString();
        password = loginPassword.getEditText().getText().toString();

        // Only completely empty fields are rejected; whitespace-only input is sent as typed.
        if(login.equals("") || password.equals("")){
            Alert.createDialog("Pola login i hasło nie mogą być puste.",this).show();
        } else {
            // Each accepted click starts a new task instance, because an AsyncTask can be executed
            // only once.
            new LogInOnServer().execute();
        }

    }

    public void goToZarejestrujClicked(final View view){
        Intent intent = new Intent(this, Zarejestruj.class);
        startActivity(intent);
    }

    public void niePamietaszHaslaClick(View view) {
        // Opens the website's password-reset page in the browser via goToUrl.
        goToUrl("https://quizportal.example/password_reset/");
    }

    private void goToUrl(String url) {
        Uri uriUrl = Uri.parse(url);
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        startActivity(launchBrowser);
    }


    /**
     * Shows the spinner before the request, stores the raw reply in responseValue in the
     * background, then hides the spinner and acts on the reply on the UI thread.
     */
    private class LogInOnServer extends AsyncTask<Void, Void, Void> {
        /**
         * This is a separate RestCommunication from the activity's rest field.
         */
        RestCommunication rest = new RestCommunication();
        String responseValue;


        @Override
        protected void onPreExecute() {
            spinner.setVisibility(View.VISIBLE);
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Void result) {
            spinner.setVisibility(View.GONE);

            try {
                // Any failure in this block, including a reply that is not a JSON object, falls to
                // the catch below. There the exception text is appended to the connection-error
                // dialog.
                JSONObject jsonObject = new JSONObject (responseValue);
                // The presence of "token" is the only success test, so a server error reply
                // without it shows the wrong-credentials dialog.
                if(jsonObject.has("token")){
                    String token = jsonObject.getString("token");
                    addTokenToSharedPreferences(token);
                    // This activity is not finished, so going back from MojeKonto returns to the
                    // login form.
                    Intent intent = new Intent(getApplicationContext(), MojeKonto.class);
                    startActivity(intent);
                }else {
                    Alert.createDialog("Nie udało się zalogować. Sprawdź, czy dane zostały wprowadzone poprawnie.",Logowanie.this).show();
                }

            } catch (Throwable tx) {
                Log.e("My App", "Could not parse malformed JSON: \"" + responseValue + "\"" +tx);
                Alert.createDialog("Wystąpił błąd. Sprawdź czy masz prawidłowo skonfigurowane połączenie z Internetem.\nJeśli błąd nadal występuje skontaktuj się z nami pod adresem support@quizportal.example:\n"+tx,Logowanie.this).show();

            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.d("login",login);

            // Runs off the UI thread and reads the login and password fields that zalogujClicked
            // set just before starting the task.
            responseValue = rest.loginOnServer(login,password);
            return null;
        }

    }


}
