/*
 * These tests check the home screen. Each of its twelve buttons must start the matching screen,
 * and only the question-base button may add isBazaPytanSource. A failed request for the access
 * date must leave the activity running. The rating prompt must appear from the fifth start, give
 * way to a follow-up dialog once a rating is set, and not show again after that.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;

import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyDzial;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.Notatki.Notatki;
import com.ralmeria.egzaminlek.Offline.Offline;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdka;
import com.ralmeria.egzaminlek.Statystyka.Statystyka;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppHost {

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons and screens are parallel arrays. Index i pairs a button with the activity it
        // must start.
        int[] buttons = {R.id.testyLekKategoriamiButton, R.id.bazaPytanButton, R.id.testyLekLatamiButton,
                R.id.losujTestButton, R.id.wyszukajPytanieButton, R.id.niedokonczoneTestyButton, R.id.statystykaButton,
                R.id.oznaczoneGwiazdkaButton, R.id.notatkiButton, R.id.bazaWiedzyButton, R.id.offlineButton,
                R.id.ustawieniaButton};
        Class<?>[] screens = {TestyLekKategoriami.class, TestyLekKategoriami.class, TestyLekLatami.class,
                LosujTest.class, WyszukajPytanie.class, NiedokonczoneTesty.class, Statystyka.class,
                OznaczoneGwiazdka.class, Notatki.class, BazaWiedzyDzial.class, Offline.class, Ustawienia.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Both of the first two buttons open TestyLekKategoriami. Only the question-base one
            // may carry isBazaPytanSource set to true.
            assertEquals(buttons[i] == R.id.bazaPytanButton, started.getBooleanExtra("isBazaPytanSource", false));
        }
    }

    @Test
    public void aServerErrorOnTheAccessDateLeavesTheHomeRunning() {
        nowyUzytkownik();
        // The failure is set up after the account exists, so the home screen actually makes the
        // request.
        awaria("/api/get-data-dostepu-do-omowien/");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        poAwarii("/api/get-data-dostepu-do-omowien/", 1);
        assertFalse(home.isFinishing());
    }

    @Test
    public void ratingPromptFromTheFifthStartUntilRated() {
        MySharedPreferences preferences = new MySharedPreferences();
        // The first four starts show no dialog at all.
        for (int start = 1; start <= 4; start++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.ratingBar)).setRating(5);
        // Setting a rating closes the prompt, records it as rated, and opens a second, different
        // dialog.
        assertFalse(prompt.isShowing());
        assertTrue(preferences.checkIfHasRatedApp(context()));
        Dialog googlePlay = ShadowDialog.getLatestDialog();
        assertNotSame(prompt, googlePlay);
        assertTrue(googlePlay.isShowing());

        // On the sixth start, after rating, the latest dialog is still the follow-up, so no new
        // prompt appeared.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(googlePlay, ShadowDialog.getLatestDialog());
    }
}
