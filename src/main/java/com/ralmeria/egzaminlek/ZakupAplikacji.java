/*
 * Sells two in-app products through IabHelper, records what the user owns in shared preferences,
 * and shows either the remaining question count or unlimited access. onCreate loads preferences
 * and views, then creates the helper and starts its setup. When setup succeeds, the buy button is
 * enabled and the inventory is queried. Purchase results come back through onActivityResult into
 * mPurchaseFinishedListener, which writes the access flags. An unlimited purchase is also reported
 * to a REST server on a background task.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Logowanie.RestCommunication;
import com.ralmeria.egzaminlek.util.IabHelper;
import com.ralmeria.egzaminlek.util.IabResult;
import com.ralmeria.egzaminlek.util.Inventory;
import com.ralmeria.egzaminlek.util.Purchase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ZakupAplikacji extends AppCompatActivity{

    /**
     * Both editor and prefs point at the same MY_PREFS_NAME file, so values written with
     * editor.apply() are what the prefs reads below see.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    MySharedPreferences mySharedPreferences;

    //views
    TextView iloscPytanDoWykorzystania;
    Button kupTerazButton;
    EditText wykupDostepTextEt;



    IabHelper mHelper;
    /**
     * Product IDs passed to launchPurchaseFlow and compared against purchase.getSku() and
     * inventory.hasPurchase().
     */
    String DOSTEP_NA_30_DNI  = "egzamin_lek_na_30_dni";;
    String DOSTEP_BEZ_LIMITU = "egzamin_lek_bez_limitu_final";

    /**
     * Stays null until mGotInventoryListenerToCheckIfBoughtAccessFor30Days finds an owned 30-day
     * purchase; it is then used for consumption in checkSharedPreferencesIfBoughtAnAccess.
     */
    Purchase dostepNa30DniPurchaseObject;
    Purchase DOSTEP_BEZ_LIMITUPurchaseObject;

    /**
     * The same pattern string is used for parsing in checkSharedPreferencesIfBoughtAnAccess, so
     * the two must stay identical or stored deadlines will not round-trip.
     */
    public static String formatDateToString(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:dd");
        String dateToString = dateFormat.format(date);
        return dateToString;
    }

    /**
     * Adds ilosc_dni calendar days to the current time, so a call with 30 made on 1.03 stores a
     * deadline on 31.03 at the same hour. Any day count is written under the same 30-day keys.
     */
    public void wykupDostepNaDni(int ilosc_dni){
        Date obecnaData = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(obecnaData);
        cal.add(Calendar.DATE, ilosc_dni);
        Date date = cal.getTime();

        String termin = formatDateToString(date);
        Log.i("dostep na dni",termin);


        editor.putBoolean("dostepNa30Dni",true);
        editor.putString("dostepNa30DniTermin", String.valueOf(termin));
        editor.apply();
    }

    /**
     * On failure it shows the result and returns before purchase is touched. An unlimited purchase
     * sets the flag, refreshes the label and reports access id 1 to the server. A 30-day purchase
     * only stores the deadline, and the label is not refreshed.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            if (result.isFailure()) {
                // Handle error
                Log.d("TAG", "Error purchasing: " + result);
                Toast.makeText(ZakupAplikacji.this,String.valueOf(result),Toast.LENGTH_SHORT).show();
                return;
            } else if (purchase.getSku().equals(DOSTEP_BEZ_LIMITU)) {


                //wykupil dostep bez limitu
                Log.i("log","egzaminlekbezlimitu");
                editor.putBoolean("dostepbezlimitu",true);
                editor.apply();
                setIloscPytanDoWykorzystanieTextView();
                setDostepOnRestServer(1);

            } else if (purchase.getSku().equals(DOSTEP_NA_30_DNI)) {
                Log.i("log","dostepna30dni");
                wykupDostepNaDni(30);
            }
            else{
                Log.i("log","nic nie kupil");
            }

        }
    };

    /**
     * Sets the unlimited flag when the account already owns that product, so the flag can be
     * restored from Play even when preferences are empty. The 30-day result is read here but not
     * stored.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                // handle error here
                Log.i("log","nie posiadasz dostepu");
            } else {
                // does the user have the premium upgrade?
                Log.i("log","check inventory");
                boolean dostepBezLimitu = inventory.hasPurchase(DOSTEP_BEZ_LIMITU);
                boolean dostepNa30Dni = inventory.hasPurchase(DOSTEP_NA_30_DNI);

                if (dostepBezLimitu){
                    editor.putBoolean("dostepbezlimitu",true);
                    editor.apply();
                    setIloscPytanDoWykorzystanieTextView();
                }
            }
        }
    };

    /**
     * Only caches the 30-day Purchase object so that it can later be consumed; no preference is
     * changed here.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListenerToCheckIfBoughtAccessFor30Days = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                // handle error here
                Log.i("log","nie posiadasz dostepu");
            } else {
                if (inventory.hasPurchase(DOSTEP_NA_30_DNI)){
                    dostepNa30DniPurchaseObject = inventory.getPurchase(DOSTEP_NA_30_DNI);
                    Log.i("log","pobrano obiekt dostepNa30DniPurchaseObject");
                }
            }
        }
    };

    /**
     * Consumption result is only logged, and the preferences are not touched either way.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            if (result.isSuccess()) {
                Log.i("log","skonsumowano item");
            }
            else{
                Log.i("log","blad przy konsumowaniu item");
            }
        }
    };

    /**
     * Takes a View so that it can serve as a click handler. Both purchase flows share request code
     * 10001. If another async helper operation is running, the exception is only printed and no
     * flow starts.
     */
    public void wykupDostepBezLimitu(View view){
        try {
            mHelper.launchPurchaseFlow(this, DOSTEP_BEZ_LIMITU, 10001,
                    mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

    public void wykupDostepNa30DniClicked(View view){

        try {
            mHelper.launchPurchaseFlow(this, DOSTEP_NA_30_DNI, 10001,
                    mPurchaseFinishedListener, "YOUR_DEVELOPER_PAYLOAD");
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }


    }

    /**
     * Runs the general inventory check, which can only set the unlimited flag.
     */
    public void checkGooglePlayIfBoughtAnAccess(){
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }

    }

    /**
     * With neither flag set, it asks Play. With the 30-day flag set, it compares the stored
     * deadline to now and, once the deadline has passed, consumes the purchase and clears the
     * flag. With only the unlimited flag set, nothing happens.
     */
    public void checkSharedPreferencesIfBoughtAnAccess(){
        boolean dostepBezLimitu = prefs.getBoolean("dostepbezlimitu",false);
        boolean dostepNa30Dni = prefs.getBoolean("dostepNa30Dni",false);

        if (dostepBezLimitu == false && dostepNa30Dni == false){
            Log.i("log,","dostepbezlimitu==false && dostepNa30Dni==false");
            checkGooglePlayIfBoughtAnAccess();
        }
        else if (dostepNa30Dni){
            // A missing deadline defaults to the current time, so it never counts as already
            // expired on this check.
            String terminDostepuNa30Dni =  prefs.getString("dostepNa30DniTermin",formatDateToString(new Date()));
            try {
                Date terminDostepuDate  =  new SimpleDateFormat("dd.MM.yyyy HH:mm:dd").parse(terminDostepuNa30Dni);
                // Compares milliseconds since the epoch; a deadline exactly equal to now does not
                // yet count as expired.
                if (new Date().getTime() > terminDostepuDate.getTime()){
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListenerToCheckIfBoughtAccessFor30Days);
                        mHelper.consumeAsync(dostepNa30DniPurchaseObject,mConsumeFinishedListener);
                        editor.putBoolean("dostepNa30Dni",false);
                        editor.apply();
                    } catch (IabHelper.IabAsyncInProgressException  e) {
                        e.printStackTrace();
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * The buy button stays disabled unless setup succeeds. The label is refreshed in both
     * branches, so it shows the stored state even when billing is unavailable.
     */
    public void setupmHelper(){



        mHelper.startSetup(new
           IabHelper.OnIabSetupFinishedListener() {
               public void onIabSetupFinished(IabResult result) {
                   if (!result.isSuccess()) {
                       Log.d("TAG", "Problem setting up In-app Billing: " + result);
                       Toast.makeText(ZakupAplikacji.this,"Wystąpił problem z konfiguracją płatności. Sprawdź czy jesteś zalogowany na koncie Google Play.",Toast.LENGTH_LONG).show();
                   }
                   else { // Hooray, IAB is fully set up!
                       Log.i("komunikat","setup finished ok");
                       kupTerazButton.setEnabled(true);

                       try {
                           mHelper.queryInventoryAsync(mGotInventoryListener);
                       } catch (IabHelper.IabAsyncInProgressException e) {
                           e.printStackTrace();
                       }

                   }

                   setIloscPytanDoWykorzystanieTextView();
               }
           });

    }

    /**
     * Falls back to 20 questions when liczbaPytanDoWykorzystania has never been written.
     */
    public void setIloscPytanDoWykorzystanieTextView(){
        boolean dostepBezLimitu = prefs.getBoolean("dostepbezlimitu",false);
        if (!dostepBezLimitu) {
            iloscPytanDoWykorzystania.setText("ilość pytań do wykorzystania: " + prefs.getInt("liczbaPytanDoWykorzystania" , 20));
        }
        else{
            iloscPytanDoWykorzystania.setText("Aplikacja ważna bezterminowo");



        }
    }

    /**
     * Network work is handed to an AsyncTask. When no token is stored, the user gets the
     * create-account dialog instead and nothing is sent.
     */
    public void setDostepOnRestServer(Integer dostep_id){//gdzie 1 = dostepbezlimitu
        Log.i("where","setDostepOnRestServer");
        String token = mySharedPreferences.getToken(ZakupAplikacji.this);
        if (!token.equals("")){
            Log.i("where","token empty");
            new setDostepOnServer(token,dostep_id).execute();
        }
        else{
            Log.i("where",token);
            Alert.createDialogZalozKonto(this).show();
        }
    }

    /**
     * Sends the access id on a background thread. The varargs parameters of execute() are ignored,
     * because token and id come from the constructor.
     */
    private class setDostepOnServer extends AsyncTask<String, Void, Void>{

        String token;
        int dostep_id;
        RestCommunication rest = new RestCommunication();

        setDostepOnServer(String token, int dostep_id){
            this.token=token;
            this.dostep_id=dostep_id;
        }

        @Override
        protected void onPostExecute(Void Void){
            Log.i("ddd","onPostExecute");
            super.onPostExecute(Void);
        }

        @Override
        protected Void doInBackground(String... strings) {
            Log.i("ddd","doInBackground");



            // Replaces the instance created at field initialisation, so each run uses a fresh
            // RestCommunication.
            rest= new RestCommunication();
            rest.sendDostepyOnServer(token,dostep_id);
            return null;
        }
    }

    /**
     * Without unlimited access, back opens MainActivity without finishing this screen. With
     * unlimited access, this activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        boolean dostepBezLimitu = prefs.getBoolean("dostepbezlimitu",false);
        Log.i("onbackpressed", String.valueOf(dostepBezLimitu));

        if (dostepBezLimitu == false){
            Intent myIntent = new Intent(this, MainActivity.class);
            this.startActivity(myIntent);
        }
        else{
            this.finish();
        }
    }

    /**
     * Preferences and views must be assigned before setupmHelper(), because its callback uses
     * kupTerazButton, prefs and the label.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zakup_aplikacji);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(myToolbar);

        prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        mySharedPreferences = new MySharedPreferences();

        iloscPytanDoWykorzystania = (TextView) findViewById(R.id.iloscPytanDoWykorzystania);
        kupTerazButton = (Button) findViewById(R.id.kupTerazButton);
        wykupDostepTextEt = (EditText) findViewById(R.id.wykupDostepText);

        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        setupmHelper();

    }


    /**
     * Billing results arrive here. mHelper.handleActivityResult returns true when it recognised
     * the request and delivered the outcome to mPurchaseFinishedListener. Other results go to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        Log.d("TAG", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null) return;

        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("TAG", "onActivityResult handled by IABUtil.");
        }
    }

}
