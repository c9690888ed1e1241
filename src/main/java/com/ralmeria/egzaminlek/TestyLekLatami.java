/*
 * Lets the user pick an exam term in a NumberPicker and toggle ten subject switches, then starts a
 * Test of type "egzamin". onCreate reads the offline flag, gathers the switches in a fixed order
 * and loads the terms. Offline, the terms are read synchronously from Realm. Online,
 * RetrofitHelper fetches them and reports back through terminyFromServerListenerCallback. Both
 * paths feed createTerminyList, which fills the picker. rozwiazTestClick reads the picker value as
 * an index into terminyList and sends the checked switches as JSON.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.HelperFunctions.UserHelper;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.RealmModels.TerminRealm;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.Termin;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TestyLekLatami extends AppCompatActivity implements RetrofitHelper.terminyFromServerListener {
    List<Termin> terminyList = new ArrayList<>();
    /**
     * The order of this array fixes each switch's number in getSwitchTags: index 0 is "1" and the
     * last switch is "10".
     */
    Switch[] switchArray;
    List switchTrueList;
    NumberPicker numberPicker;
    List<String> terminyArray = new ArrayList<>();
    RetrofitHelper retrofitHelper;
    RealmCommunication realmCommunication;
    Boolean isOfflineSource = false;

    //get only subtags which are selected
    public void getSwitchTags(){
        switchTrueList = new ArrayList<>();
        int i = 1;
        for (Switch sw: switchArray) {
            if(sw.isChecked()){
                switchTrueList.add(String.valueOf(i));
            }
            i++;
        }
    }
    public void rozwiazTestClick(View view){
        UserHelper userHelper = new UserHelper();
       if(userHelper.isUserLoggedIn(this)){
            getSwitchTags();
            // No term loaded (not yet, or none could be): there is no exam to start.
            if (terminyList.isEmpty()) {
                return;
            }
            // The picker runs from 0 to size-1 and shows terminyArray labels in terminyList order.
            // Its value is therefore a direct index, and picking the second label gives index 1.
            int terminIndex = numberPicker.getValue();
            String terminKat = terminyList.get(terminIndex).getTermin();

            Intent intent = new Intent(getApplicationContext(), Test.class);
            intent.putExtra("rodzajTestu","egzamin");
            intent.putExtra("idTestu",String.valueOf(terminyList.get(terminIndex).getId()));
            intent.putExtra("kategoria",terminKat);

            // The selected switch numbers are sent as a JSON array of strings, for example
            // ["1","3"].
            String json = new Gson().toJson(switchTrueList);
            intent.putExtra("switchArrayJson",json);
            intent.putExtra("isOfflineSource",isOfflineSource);

            startActivity(intent);
        }
        else{ //redirect to log in page
            Intent loginIntent = new Intent(this, Logowanie.class);
            loginIntent.putExtra("isRedirectedToZaloguj",true);
            startActivity(loginIntent);
        }
    }
    public void getIntentValues(){
        Intent iin= getIntent();
        isOfflineSource = iin.getBooleanExtra("isOfflineSource",false);
    }

    /**
     * Appends each term's label to terminyArray in list order. It does not clear the array first.
     */
    public void convertTerminyListToArray(){
        for(int i =0; i < terminyList.size(); i++){
        terminyArray.add(terminyList.get(i).getTermin());
        }

    }

    /**
     * Copies each Realm term's id and label into a Termin and appends it to terminyList.
     */
    public void convertTerminyRealmToTerminy(RealmResults<TerminRealm> realmTerminy){
        for(TerminRealm realmTermin: realmTerminy){
            Termin termin = new Termin(realmTermin.getId(),realmTermin.getTermin());
            terminyList.add(termin);
        }
    }
    public void getTerminy(){
        if(!isOfflineSource){ //is online

            retrofitHelper = new RetrofitHelper();
            retrofitHelper.getTerminy(this);
        }
        else{//is offline
            realmCommunication = new RealmCommunication(this);

            RealmResults<TerminRealm> terminyRealm = realmCommunication.getTerminyRealm();
                Log.d("terminu", terminyRealm.toString());
            convertTerminyRealmToTerminy(terminyRealm);
            // terminyList is passed to createTerminyList, which assigns it back to the same field
            // and then fills the picker.
            createTerminyList(terminyList);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_testy_lek_latami);

        getIntentValues();

        numberPicker = (NumberPicker) findViewById(R.id.numberPicker);
        Switch chwSwitch = (Switch) findViewById(R.id.chwSwitch);
        Switch pedSwitch = (Switch) findViewById(R.id.pedSwitch);
        Switch ginSwitch = (Switch) findViewById(R.id.ginSwitch);
        Switch psychSwitch = (Switch) findViewById(R.id.psychSwitch);
        Switch chirSwitch = (Switch) findViewById(R.id.chirSwitch);
        Switch mroSwitch = (Switch) findViewById(R.id.mroSwitch);
        Switch intSwitch = (Switch) findViewById(R.id.intSwitch);
        Switch praSwitch = (Switch) findViewById(R.id.praSwitch);
        Switch orzSwitch = (Switch) findViewById(R.id.orzSwitch);
        Switch zpuSwitch = (Switch) findViewById(R.id.zpuSwitch);

        switchArray = new Switch[]{chwSwitch, pedSwitch,
                ginSwitch, psychSwitch, chirSwitch, mroSwitch, intSwitch,
                praSwitch, orzSwitch, zpuSwitch};

        // switchArray must be built before any term load begins, because rozwiazTestClick reads
        // it.
        getTerminy();

    }

    /**
     * Replaces terminyList with the given list, then configures the picker. For three terms the
     * range is 0 to 2 and three labels are shown.
     */
    public void createTerminyList(List<Termin> terminy) {
        terminyList = terminy;
        // With no terms the picker stays empty: a range of 0..-1 is refused.
        if (terminyList.isEmpty()) {
            return;
        }
        convertTerminyListToArray();

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(terminyList.size()-1);

        String[] terminyArrayOrdinal = new String[terminyArray.size()];
        terminyArray.toArray(terminyArrayOrdinal);
        numberPicker.setDisplayedValues(terminyArrayOrdinal);
        // With wrapping off, scrolling past the last term does not jump back to the first.
        numberPicker.setWrapSelectorWheel(false);
    }

    @Override
    public void terminyFromServerListenerCallback(Boolean isFromServer, List<Termin> terminy) {
        // When the helper reports false, nothing is loaded. The picker stays empty and
        // rozwiazTestClick returns early.
        if(isFromServer){
            createTerminyList(terminy);
        }
    }
}
