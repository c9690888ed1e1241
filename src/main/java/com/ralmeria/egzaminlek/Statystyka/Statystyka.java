package com.ralmeria.egzaminlek.Statystyka;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;

public class Statystyka extends AppCompatActivity implements Alert.removeEntryListener, Alert.TimeOutListener {


    /**
     * Recreating rebuilds both tabs, so the list reloads without the deleted entry.
     */
    public void removeEntryCallback(int position) {
        recreate();
    }

    @Override
    public void timeOutListenerCallback() {
        // przekierowanie jesli brak internetu
        Log.i("timeOutListenerCallback", "xsss");
        // On timeout or no connection the statistics screen closes and returns to the previous
        // one.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statystyka);

        // Set a toolbar which will replace the action bar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.top_toolbar);
        setSupportActionBar(toolbar);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new SampleFragmentPagerAdapter(
                getSupportFragmentManager(), this));

        // Give the TabLayout the ViewPager

        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }



}
