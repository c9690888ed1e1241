/*
 * Displays the activity_oaplikacji layout and does nothing else; it loads no data and keeps no
 * state.
 */
package com.ralmeria.egzaminlek;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OAplikacji extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oaplikacji);
    }
}
