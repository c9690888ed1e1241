/*
 * Robolectric tests for the results screen and the answer review, reusing the helpers from
 * RozwiazywanieTest. wynikiIntent builds the same finished test for every case: five question ids,
 * four of them answered. wyniki starts the results screen and waits for the expected score, and
 * przeglad opens the review from it. The cases differ in the account and settings set up first: a
 * buyer, a new user with one setting flipped, and a session that fails.
 */
package com.ralmeria.egzaminlek;

import static com.ralmeria.egzaminlek.RozwiazywanieTest.klik;
import static com.ralmeria.egzaminlek.RozwiazywanieTest.kolor;
import static com.ralmeria.egzaminlek.RozwiazywanieTest.kupujacy;
import static com.ralmeria.egzaminlek.RozwiazywanieTest.lista;
import static com.ralmeria.egzaminlek.RozwiazywanieTest.otwarty;
import static com.ralmeria.egzaminlek.RozwiazywanieTest.przesun;
import static com.ralmeria.egzaminlek.RozwiazywanieTest.tekst;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyKategorieDlaJednegoPytania;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Results (Wyniki) and the review of answers (NieprawidloweOdpowiedzi), online. */
public class WynikiTest extends AppHost {

    /** Wyniki as the end-of-test dialog starts it: 101 right, 102 wrong, 107 ("?") and 109 answered, 110 not. */
    static Wyniki wyniki(String oczekiwany) {
        Wyniki wyniki = Robolectric.buildActivity(Wyniki.class, wynikiIntent()).setup().get();
        // The score is filled in after the answers are checked, so the helper waits for the
        // expected text instead of reading it at once.
        waitFor(() -> oczekiwany.equals(tekst(wyniki, R.id.wynikPktTv)));
        return wyniki;
    }

    static Intent wynikiIntent() {
        // Answers are given for 101, 102, 107 and 109. 110 appears only in pytaniaIdsJson, which
        // is how it counts as unanswered.
        return new Intent(context(), Wyniki.class).putExtra("isTestLekSource", true)
                .putExtra("listaPytanRozwiaznychJson", "[{\"pytanieId\":101,\"wybranaOdpowiedz\":\"B\"},"
                        + "{\"pytanieId\":102,\"wybranaOdpowiedz\":\"A\"},{\"pytanieId\":107,\"wybranaOdpowiedz\":\"A\"},"
                        + "{\"pytanieId\":109,\"wybranaOdpowiedz\":\"B\"}]")
                .putExtra("pytaniaIdsJson", "[101,102,107,109,110]").putExtra("isOfflineSource", false);
    }

    static String wiersz(Wyniki wyniki, int i) {
        ListView list = wyniki.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row, which the cast expects to be a
        // single TextView.
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    static NieprawidloweOdpowiedzi przeglad(Wyniki wyniki) {
        klik(wyniki, "Zobacz odpowiedzi");
        Intent intent = otwarty(NieprawidloweOdpowiedzi.class);
        NieprawidloweOdpowiedzi przeglad = Robolectric.buildActivity(NieprawidloweOdpowiedzi.class, intent).setup().get();
        // "1/5" means the review opened on the first of the five ids and has finished loading it.
        waitFor(() -> "1/5".equals(tekst(przeglad, R.id.numerPytania)));
        return przeglad;
    }

    @Test
    public void wynikDzialamiIPrzegladOdpowiedzi() {
        String token = kupujacy();
        Wyniki wyniki = wyniki("3/5");
        // 2 of 3 is 66.67%, shown as 66.0, so the percentage is cut to a whole number rather than
        // rounded.
        assertEquals("Choroby wewnętrzne: 2/3 (66.0%)", wiersz(wyniki, 0));
        assertEquals("Pediatria: 1/2 (50.0%)", wiersz(wyniki, 1));

        NieprawidloweOdpowiedzi p = przeglad(wyniki);
        // A buyer's review starts no further screen. The non-paying user in the second test is
        // sent to MojeKonto instead.
        assertNull(nextStarted());
        assertEquals("Choroby wewnętrzne, Wiosna 2022", tekst(p, R.id.terminDzial));
        // 101 was answered B and that answer is right, so B is green.
        assertEquals(kolor(R.color.iosZielony), kolor(p, R.id.odpBButton));
        p.findViewById(R.id.nastepnePytaniebutton).performClick();
        waitFor(() -> ((ImageView) p.findViewById(R.id.imageView)).getDrawable() != null); // 102 has a picture
        // 102 was answered A, which is wrong, so A turns red and the right answer C is shown in
        // green.
        assertEquals(kolor(R.color.iosCzerwony), kolor(p, R.id.odpAButton));
        assertEquals(kolor(R.color.iosZielony), kolor(p, R.id.odpCButton));
        // This swipe moves forward one question, from 2/5 to 3/5. The reverse swipe further down
        // moves back one.
        przesun(p, 400, 100);
        assertEquals("3/5", tekst(p, R.id.numerPytania));
        assertEquals(kolor(R.color.iosZolty), kolor(p, R.id.odpAButton));
        // Tapping the number opens the seek bar. Progress 3 jumps to the fourth question, 109, and
        // the reverse swipe with two previous-clicks then steps from 4/5 back to 1/5.
        p.findViewById(R.id.numerPytania).performClick();
        ((SeekBar) p.findViewById(R.id.seekBar)).setProgress(3);
        assertEquals("Pediatria, Wiosna 2023", tekst(p, R.id.terminDzial));
        assertFalse(p.findViewById(R.id.bazaWiedzy).isEnabled());
        przesun(p, 100, 400);
        p.findViewById(R.id.poprzedniePytaniebutton).performClick();
        p.findViewById(R.id.poprzedniePytaniebutton).performClick();
        assertEquals("1/5", tekst(p, R.id.numerPytania));

        p.findViewById(R.id.statystyka).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.statystykaLinearLayout).getVisibility());
        p.findViewById(R.id.ulubioneButton).performClick();
        assertTrue(p.findViewById(R.id.ulubioneButton).isSelected());
        // The star is saved on the server, so the test waits until the account's starred list
        // holds one entry.
        waitFor(() -> lista("api/get-oznaczone-gwiazdka-auth/", token, "{}").size() == 1);
        klik(p, "Omówienie");
        assertTrue(otwarty(Omowienie.class).getStringExtra("omowienie").contains("140/90 mm Hg"));
        p.findViewById(R.id.komentarz).performClick();
        assertEquals(101, otwarty(Komentarze.class).getIntExtra("pytanieId", 0));
        p.findViewById(R.id.dodajNotatke).performClick();
        assertEquals(101, otwarty(DodajNotatke.class).getIntExtra("pytanieId", 0));
        p.findViewById(R.id.bazaWiedzy).performClick();
        assertEquals(101, otwarty(BazaWiedzyKategorieDlaJednegoPytania.class).getIntExtra("pytanieId", 0));

        wyniki.onBackPressed();
        // Going back from the results leads to the main screen.
        otwarty(MainActivity.class);
    }

    @Test
    public void bezKluczaWedlugUstawienIPrzegladBezDostepu() {
        nowyUzytkownik();
        Robolectric.buildActivity(Ustawienia.class).setup().get().findViewById(R.id.pytaniaBezOdpJakoPoprawne).performClick();
        // Flipping pytaniaBezOdpJakoPoprawne drops the score by one, from 3/5 to 2/5, and the
        // first section from 2/3 to 1/3.
        Wyniki wyniki = wyniki("2/5");
        assertEquals("Choroby wewnętrzne: 1/3 (33.0%)", wiersz(wyniki, 0));
        przeglad(wyniki);
        assertTrue(otwarty(MojeKonto.class).getBooleanExtra("isTestSourceActivity", false));
    }

    @Test
    public void odpowiedzZBledemPokazujeAlertIPustyPrzeglad() {
        wygaslaSesja();
        Wyniki wyniki = Robolectric.buildActivity(Wyniki.class, wynikiIntent()).setup().get();
        alertBledu(null);
        assertTrue(dotykalny(wyniki));
        klik(wyniki, "Zobacz odpowiedzi");
        NieprawidloweOdpowiedzi p = Robolectric.buildActivity(NieprawidloweOdpowiedzi.class, otwarty(NieprawidloweOdpowiedzi.class)).setup().get();
        // The review still opens after the error. Once it takes touches, its progress bar is gone,
        // and swiping leaves both navigation buttons disabled.
        waitFor(() -> dotykalny(p));
        assertEquals(View.GONE, p.progressBar.getVisibility());
        przesun(p, 400, 100);
        assertFalse(p.findViewById(R.id.nastepnePytaniebutton).isEnabled());
        assertFalse(p.findViewById(R.id.poprzedniePytaniebutton).isEnabled());
    }
}
