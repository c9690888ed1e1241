/*
 * Robolectric tests of the unfinished-tests list and the finished-tests statistics against the
 * back-end replacement, plus helpers that NotatkiKomentarzeTest uses too. In the unfinished-test
 * flow each answer in Test saves the whole test to the back end, which the tests read over plain
 * HTTP through lista and zapis; the list screen then shows, resumes and deletes that record.
 * Finished tests are posted straight to the back end and read from Statystyka's two ViewPager
 * tabs, reached through their fragment tags. Error replies from an expired session and a screen
 * turned mid-load are checked so they end in an alert or a redrawn list.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;
import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdka;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdkaKategoriami;
import com.ralmeria.egzaminlek.Statystyka.Statystyka;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Jobs 9 and 10: unfinished tests (NiedokonczoneTesty) and finished tests (Statystyka). */
public class HistoriaTest extends AppHost {

    @Test
    public void niedokonczonyTestZTestuNaLisciePotemWznowionyIUsuniety() {
        // Access 1 lets the account open question tests.
        String token = kontoZDostepem(1);
        com.ralmeria.egzaminlek.Test test = otworzTest(new Intent().putExtra("rodzajTestu", "tag")
                .putExtra("idTestu", "11").putExtra("kategoria", "Kardiologia")); // 101..104
        // Answering saves the test on another thread, so the saved count is waited for before the
        // next step.
        test.findViewById(R.id.odpBButton).performClick(); // 101: B is right
        waitFor(() -> zapis(token, 1)); // each answer saves the whole test, each on its own connection
        test.findViewById(R.id.nastepnePytaniebutton).performClick();
        test.findViewById(R.id.odpAButton).performClick(); // 102: C is right
        waitFor(() -> zapis(token, 2));

        // The list fills from the back end's single record of this test.
        NiedokonczoneTesty niedokonczone = Robolectric.buildActivity(NiedokonczoneTesty.class).setup().get();
        ListView lista = niedokonczone.findViewById(R.id.niedokonczoneTestyListView);
        waitFor(() -> lista.getAdapter() != null);
        View wiersz = wiersz(lista, 0);
        assertEquals("Kardiologia", tekst(wiersz, R.id.termin));
        assertFalse(tekst(wiersz, R.id.data).isEmpty());
        assertEquals("1", tekst(wiersz, R.id.nrPytania));
        // Two of the four questions answered, as saved.
        assertEquals("2/4", tekst(wiersz, R.id.iloscRozwiazanych));

        // Tapping the row starts Test with the saved test in the intent, and otworzTest waits
        // until its questions are shown.
        kliknij(lista, 0);
        com.ralmeria.egzaminlek.Test wznowiony = otworzTest(nextStarted());
        // Resuming keeps the count and the score: two answered, one right.
        assertEquals("2/4", tekst(wznowiony, R.id.numerPytania));
        assertEquals("1", tekst(wznowiony, R.id.odpowiedziPoprawne));
        Button a = wznowiony.findViewById(R.id.odpAButton), c = wznowiony.findViewById(R.id.odpCButton);
        // The answered question comes back locked, with the chosen wrong answer A in red and the
        // right answer C in green.
        assertFalse(a.isEnabled());
        assertEquals(context().getColor(R.color.iosCzerwony), a.getCurrentTextColor());
        assertEquals(context().getColor(R.color.iosZielony), c.getCurrentTextColor());
        // A third answer, right this time, raises the score to 2.
        wznowiony.findViewById(R.id.nastepnePytaniebutton).performClick();
        wznowiony.findViewById(R.id.odpCButton).performClick(); // 103: C is right
        assertEquals("2", tekst(wznowiony, R.id.odpowiedziPoprawne));
        // the same record goes on, no second one
        waitFor(() -> zapis(token, 3));
        // Saving after the resume updates the existing record, so the back end still holds only
        // one unfinished test.
        assertEquals(1, lista(token, "niedokonczone").size());

        // A long press asks for confirmation; after yes the row is gone from the screen at once,
        // and from the back end once the call completes.
        przytrzymaj(lista, 0);
        tak();
        assertEquals(0, lista.getAdapter().getCount());
        waitFor(() -> lista(token, "niedokonczone").size() == 0);

        // Back from the list leads to MainActivity.
        niedokonczone.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void zakonczoneTestyWDwochZakladkachOtwieraneIUsuwane() {
        // No access is needed: finished tests are posted straight to the back end.
        String token = nowyUzytkownik();
        // An exam with 3 of 4 answers right and a tag test with 1 of 2.
        zakoncz(token, "egzamin", "Wiosna 2022", 3, "101B,104A,107C,110B");
        zakoncz(token, "tag", "Diabetologia", 1, "105C,106B");

        ActivityController<Statystyka> ekran = Robolectric.buildActivity(Statystyka.class).setup();
        Statystyka statystyka = ekran.get();
        TabLayout zakladki = statystyka.findViewById(R.id.sliding_tabs);
        assertEquals("Wyniki egzaminów", zakladki.getTabAt(0).getText().toString());
        assertEquals("Wyniki testów", zakladki.getTabAt(1).getText().toString());
        // Exams go to the first tab and other tests to the second, one row each.
        ListView egzaminy = zakladka(statystyka, 0), testy = zakladka(statystyka, 1);
        waitFor(() -> egzaminy.getAdapter() != null && testy.getAdapter() != null);
        assertEquals(1, egzaminy.getAdapter().getCount());
        assertEquals(1, testy.getAdapter().getCount());
        View egzamin = wiersz(egzaminy, 0);
        assertEquals("Wiosna 2022", tekst(egzamin, R.id.termin));
        assertFalse(tekst(egzamin, R.id.data).isEmpty());
        // 3 right of 4 shows as 75%.
        assertEquals("75%", tekst(egzamin, R.id.wynik));
        assertEquals("Diabetologia", tekst(wiersz(testy, 0), R.id.termin));
        // 1 right of 2 shows as 50%.
        assertEquals("50%", tekst(wiersz(testy, 0), R.id.wynik));

        // Tapping an exam row opens Wyniki, which loads the result and shows 3/4 points.
        kliknij(egzaminy, 0);
        Wyniki wyniki = Robolectric.buildActivity(Wyniki.class, nextStarted()).setup().get();
        waitFor(() -> "3/4".equals(tekst(wyniki, R.id.wynikPktTv)));

        // Deleting a finished test reloads Statystyka as a new activity, so the wait needs both a
        // new instance and a filled test tab.
        przytrzymaj(testy, 0);
        tak();
        waitFor(() -> lista(token, "zakonczone").size() == 0);
        waitFor(() -> ekran.get() != statystyka && zakladka(ekran.get(), 1).getAdapter() != null);
        // The test tab is empty while the exam in the other tab stays.
        assertEquals(0, zakladka(ekran.get(), 1).getAdapter().getCount());
        assertEquals(1, zakladka(ekran.get(), 0).getAdapter().getCount());
    }

    @Test
    public void odpowiedzZBledemPokazujeAlertZamiastAwarii() {
        // Every call that needs a token gets 401, since the stored token is expired.
        wygaslaSesja();
        NiedokonczoneTesty niedokonczone = Robolectric.buildActivity(NiedokonczoneTesty.class).setup().get();
        // The first alert of this test is waited for, so no earlier dialog can be mistaken for it.
        Dialog alert = alertBledu(null);
        // After the alert the screen must still accept touches, so any touch block set for the
        // load has been removed.
        assertTrue(dotykalny(niedokonczone));

        // The latest dialog is already the first screen's alert, so it is passed to make the wait
        // skip it.
        OznaczoneGwiazdka gwiazdki = Robolectric.buildActivity(OznaczoneGwiazdka.class).setup().get();
        alertBledu(alert).cancel();
        assertTrue(dotykalny(gwiazdki));
        // With no starred questions loaded, "Rozwiąż wszystkie" starts no test.
        poTekscie(gwiazdki, "Rozwiąż wszystkie").performClick(); // nothing listed, so no test
        assertNull(nextStarted());

        OznaczoneGwiazdkaKategoriami kategorie = Robolectric.buildActivity(OznaczoneGwiazdkaKategoriami.class).setup().get();
        // This screen shows no alert; its reply is only logged under the tag "resp body", which
        // marks that the reply arrived.
        waitFor(() -> !ShadowLog.getLogsForTag("resp body").isEmpty());
        // The failed reply leaves the list without an adapter.
        assertNull(((ListView) kategorie.findViewById(R.id.oznaczoneGwiazdkaKategoriamiListView)).getAdapter());
    }

    @Test
    public void zakonczoneTestyPoObrocieEkranuWTrakcieLadowania() {
        nowyUzytkownik();
        ActivityController<Statystyka> ekran;
        View[] paski = new View[2];
        // The first screen's calls are sent inside the block, and ekran.recreate() turns the
        // screen before the block ends.
        synchronized (server) { // the back end answers only once the screen has turned
            ekran = Robolectric.buildActivity(Statystyka.class).setup();
            for (int i = 0; i < 2; i++) {
                // The last child of each tab page is the loading bar, taken from the screen before
                // it turns.
                ViewGroup strona = (ViewGroup) zakladka(ekran.get(), i).getParent();
                paski[i] = strona.getChildAt(strona.getChildCount() - 1);
            }
            ekran.recreate();
        }
        // the replies to the turned-away tabs come in, then the new tabs show theirs
        waitFor(() -> paski[0].getVisibility() == View.GONE && paski[1].getVisibility() == View.GONE);
        // The new screen's tabs load their lists in turn.
        waitFor(() -> zakladka(ekran.get(), 0).getAdapter() != null && zakladka(ekran.get(), 1).getAdapter() != null);
    }

    // ---- helpers, also for NotatkiKomentarzeTest

    /** A fresh account whose access the app learns as a buyer's does: from the account screen. */
    static String kontoZDostepem(int dostep) {
        // The access is stored on the back end first and then fetched into the preferences.
        String token = nowyUzytkownik();
        dodajDostep(token, dostep);
        odswiezDostep(dostep);
        return token;
    }

    static void odswiezDostep(int dostep) {
        // Opening the account screen makes the app fetch access and store it in preferences.
        Robolectric.buildActivity(MojeKonto.class).setup();
        // Access 1 sets "dostepbezlimitu"; any other value is waited for as "dostepDoOdpowiedzi".
        String klucz = dostep == 1 ? "dostepbezlimitu" : "dostepDoOdpowiedzi";
        waitFor(() -> context().getSharedPreferences("MyPrefsFile", 0).getBoolean(klucz, false));
    }

    /** Test started with the intent's extras, once its questions are shown. */
    static com.ralmeria.egzaminlek.Test otworzTest(Intent intent) {
        // The caller's extras are copied onto an explicit intent to Test, so a started intent from
        // nextStarted can be used as it is.
        com.ralmeria.egzaminlek.Test test = Robolectric.buildActivity(com.ralmeria.egzaminlek.Test.class,
                new Intent(context(), com.ralmeria.egzaminlek.Test.class).putExtras(intent)).setup().get();
        // Test sets pytanie once the question reply has arrived and been shown.
        waitFor(() -> test.pytanie != null);
        return test;
    }

    static void kliknij(ListView lista, int i) {
        // The position is passed together with the adapter's id for that row, as a real tap would
        // pass them.
        lista.performItemClick(wiersz(lista, i), i, lista.getItemIdAtPosition(i));
    }

    static void przytrzymaj(ListView lista, int i) {
        // Calls the long-click listener directly; a list without one throws here.
        lista.getOnItemLongClickListener().onItemLongClick(lista, wiersz(lista, i), i, lista.getItemIdAtPosition(i));
    }

    /**
     * The latest dialog must be an AlertDialog; its positive button is pressed and the looper
     * idled so the confirmed action runs.
     */
    static void tak() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first view whose text contains the given string; throws when there is none.
     */
    static View poTekscie(Activity ekran, String tekst) {
        ArrayList<View> znalezione = new ArrayList<>();
        ekran.getWindow().getDecorView().findViewsWithText(znalezione, tekst, View.FIND_VIEWS_WITH_TEXT);
        return znalezione.get(0);
    }

    /** The account's "niedokonczone", "zakonczone" (not exams), "notatki" or starred questions, as the back end holds them. */
    static JsonArray lista(String token, String co) {
        // "notatki" and "gwiazdki" have paths of their own, and any other value fills the path
        // "api/get-all-testy-from-<co>-auth/"; the body is always rodzajTestu "test", which leaves
        // exams out of the finished list.
        Request request = new Request.Builder().url(server.url() + (co.equals("notatki") ? "api/get-notatki-auth/"
                        : co.equals("gwiazdki") ? "api/get-oznaczone-gwiazdka-auth/" : "api/get-all-testy-from-" + co + "-auth/"))
                .addHeader("Authorization", "Token " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"rodzajTestu\":\"test\"}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The reply must be a JSON array, or the parse throws.
            return JsonParser.parseString(response.body().string()).getAsJsonArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * True only when the account holds exactly one unfinished test and that test has the given
     * number of answered questions.
     */
    static boolean zapis(String token, int rozwiazane) {
        JsonArray l = lista(token, "niedokonczone");
        return l.size() == 1 && l.get(0).getAsJsonObject().get("iloscRozwiazanychPytan").getAsInt() == rozwiazane;
    }

    /** A finished test saved as the end-of-test dialog saves it; odpowiedzi as "101B,104A". */
    static void zakoncz(String token, String rodzaj, String kategoria, int poprawne, String odpowiedzi) {
        // For "105C,106B": o has 2 entries, ids becomes "[105,106]", and each pair becomes an
        // object with pytanieId 105 and wybranaOdpowiedz "C", its quotes escaped because the list
        // is sent as a JSON string inside the body.
        String[] o = odpowiedzi.split(",");
        String ids = "[" + odpowiedzi.replaceAll("[A-E]", "") + "]";
        String lista = odpowiedzi.replaceAll("(\\d+)([A-E])", "{\\\\\"pytanieId\\\\\":$1,\\\\\"wybranaOdpowiedz\\\\\":\\\\\"$2\\\\\"}");
        // Answered and total counts both equal the number of pairs; the start time is the current
        // time and testId is always "1".
        post("api/dodaj-do-zakonczonych-detail-auth/", token, String.format("{\"iloscRozwiazanychPytan\":%d,"
                + "\"iloscPoprawnieRozwiazanychPytan\":%d,\"iloscWszystkichPytan\":%d,\"listaPytanRozwiazanychJson\":\"[%s]\","
                + "\"kategoria\":\"%s\",\"rodzajTestu\":\"%s\",\"pytaniaIdsJson\":\"%s\",\"timeStampRozpoczecia\":\"%d\","
                + "\"testId\":\"1\"}", o.length, poprawne, o.length, lista, kategoria, rodzaj, ids, System.currentTimeMillis()));
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so a tab's
     * fragment is found without going through the adapter; the fragment must already exist and
     * have a view.
     */
    static ListView zakladka(Statystyka statystyka, int i) {
        Fragment strona = statystyka.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
        return strona.getView().findViewById(R.id.wynikiListView);
    }
}
