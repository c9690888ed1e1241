/*
 * Edits the note attached to one question. onCreate loads the existing note from the intent and
 * turns <br> tags into line breaks. Pressing back replaces the default back handling: it sends the
 * trimmed text to the server through RetrofitHelper and returns the text to the caller as a
 * result.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;

public class DodajNotatke extends AppCompatActivity {

    RetrofitCommunication retrofitCommunication;
    RetrofitHelper retrofitHelper;
    EditText notatka;
    int pytanieId;

    @Override
    public void onBackPressed() {
        getBack();


    }

    public void getBack(){
        // Each back press saves, even when the text is unchanged, and a blank note becomes an
        // empty string.
        String noteText = String.valueOf(notatka.getText()).trim();
        retrofitHelper.dodajNotatkeServer(pytanieId, noteText);
        Log.d("xxx", "aa");
        Intent returnIntent = new Intent();
        returnIntent.putExtra("notatkeTransformed", noteText);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        pytanieId = intent.getIntExtra("pytanieId", 0);
        String intentText = intent.getStringExtra("notatka");
        // Matching ignores case and allows spaces and a slash, so "a<br />b" and "a<BR>b" both
        // become "a", a newline, then "b". If the "notatka" extra is missing, intentText is null
        // and this call throws.
        intentText = intentText.replaceAll("(?i)<br */?>", "\n");
        if(!intentText.isEmpty()){
            notatka.setText(intentText);
        }
    }

    public void createRetrofitCommunication(){
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication(); //instance for doing communication with server
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dodaj_notatke);
        notatka = findViewById(R.id.notatkaEditText);
        createRetrofitCommunication();
        getIntentValues();

    }
}
