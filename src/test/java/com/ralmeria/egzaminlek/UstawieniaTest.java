/*
 * Opens the settings screen, checks the default state of its two switches, clicks them and reads
 * the stored values back from the "MyPrefsFile" preferences. With no user logged in, the account
 * entry reads "Logowanie".
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UstawieniaTest extends AppHost {

    @Test
    public void switchesAreStoredAndAccountEntryReadsLogowanieWithoutToken() {
        Ustawienia ustawienia = Robolectric.buildActivity(Ustawienia.class).setup().get();
        Switch bezOdpowiedzi = ustawienia.findViewById(R.id.pytaniaBezOdpJakoPoprawne);
        Switch wadaWzroku = ustawienia.findViewById(R.id.wadaWzrokuSwitch);
        assertTrue(bezOdpowiedzi.isChecked());
        assertFalse(wadaWzroku.isChecked());

        bezOdpowiedzi.performClick();
        wadaWzroku.performClick();

        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = ustawienia.getSharedPreferences("MyPrefsFile", 0);
        // The default values are the opposite of the expected ones, so a missing key fails the
        // check.
        assertFalse(prefs.getBoolean("pytaniaBezOdpowiedziJakoPoprawne", true));
        assertTrue(prefs.getBoolean("wadaWzroku", false));
        assertEquals("Logowanie", ((TextView) ustawienia.findViewById(R.id.mojekontoZaloguj)).getText().toString());
    }
}
