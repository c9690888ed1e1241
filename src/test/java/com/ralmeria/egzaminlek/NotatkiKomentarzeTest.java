/*
 * These tests exercise starred questions, notes, comments and the explanation screen as reached
 * from a running Test screen. Most start from an account with access. Results on screen are
 * compared with what the back end lists for the token. gwiazdki turns the server's star list into
 * an id string, so each wait can compare the exact set after a toggle. One test makes the comment
 * and note requests fail. The last one counts down the free explanations until only a fragment is
 * shown.
 */
package com.ralmeria.egzaminlek;

import static com.ralmeria.egzaminlek.HistoriaTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmeria.egzaminlek.Notatki.Notatki;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdka;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdkaKategoriami;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs 11 to 14: starred questions, notes, comments and the explanation, from Test. */
public class NotatkiKomentarzeTest extends AppHost {

    static Intent tag(String id, String nazwa) {
        // The intent opens a test for one tag, identified by its id and its shown name.
        return new Intent().putExtra("rodzajTestu", "tag").putExtra("idTestu", id).putExtra("kategoria", nazwa);
    }

    static String gwiazdki(String token) {
        StringBuilder ids = new StringBuilder();
        // Each id is followed by a comma, so two stars give "105,106," in the order the server
        // lists them.
        lista(token, "gwiazdki").forEach(g -> ids.append(g.getAsJsonObject().get("id")).append(','));
        return ids.toString();
    }

    @Test
    public void gwiazdkaWTescieListaRozwiazywanieIPodzialNaDzialy() {
        String token = kontoZDostepem(1);
        com.ralmeria.egzaminlek.Test test = otworzTest(tag("12", "Diabetologia")); // 105, 106
        View gwiazdka = test.findViewById(R.id.ulubioneButton);
        gwiazdka.performClick();
        assertTrue(gwiazdka.isSelected());
        // The first question is starred, and the server list then holds only 105.
        waitFor(() -> gwiazdki(token).equals("105,"));
        test.findViewById(R.id.nastepnePytaniebutton).performClick();
        // Moving to the next question resets the star to that question's state.
        assertFalse(gwiazdka.isSelected());
        gwiazdka.performClick();
        waitFor(() -> gwiazdki(token).equals("105,106,"));
        // The third click unstars 106 and the fourth stars it again. Both questions stay starred
        // for the list checks below.
        gwiazdka.performClick();
        assertFalse(gwiazdka.isSelected());
        waitFor(() -> gwiazdki(token).equals("105,"));
        gwiazdka.performClick();
        waitFor(() -> gwiazdki(token).equals("105,106,"));

        OznaczoneGwiazdka oznaczone = Robolectric.buildActivity(OznaczoneGwiazdka.class).setup().get();
        ListView lista = oznaczone.findViewById(R.id.oznaczoneGwiazdkaListView);
        waitFor(() -> lista.getAdapter() != null);
        assertEquals(2, lista.getAdapter().getCount());
        assertEquals("Jesień 2022", tekst(wiersz(lista, 0), R.id.termin));
        kliknij(lista, 0);
        com.ralmeria.egzaminlek.Test jedno = otworzTest(nextStarted());
        // Opening one starred question gives a one-question test, already starred.
        assertEquals("1/1", tekst(jedno, R.id.numerPytania));
        assertTrue(jedno.findViewById(R.id.ulubioneButton).isSelected());
        poTekscie(oznaczone, "Rozwiąż wszystkie").performClick();
        // Solving all passes the starred ids as a JSON array.
        assertEquals("[105,106]", nextStarted().getStringExtra("pytaniaIdsJson"));

        poTekscie(oznaczone, "Podział na kategorie").performClick();
        OznaczoneGwiazdkaKategoriami dzialy = Robolectric.buildActivity(OznaczoneGwiazdkaKategoriami.class, nextStarted())
                .setup().get();
        ListView listaDzialow = dzialy.findViewById(R.id.oznaczoneGwiazdkaKategoriamiListView);
        waitFor(() -> listaDzialow.getAdapter() != null);
        assertEquals("Choroby wewnętrzne", tekst(wiersz(listaDzialow, 0), R.id.dzial));
        kliknij(listaDzialow, 0);
        // The category view opens both starred questions as one test, starting at 1/2.
        assertEquals("1/2", tekst(otworzTest(nextStarted()), R.id.numerPytania));

        // A long press and a confirmation remove the first row locally and on the server, leaving
        // only 106.
        przytrzymaj(lista, 0);
        tak();
        assertEquals(1, lista.getAdapter().getCount());
        waitFor(() -> gwiazdki(token).equals("106,"));
    }

    @Test
    public void notatkaZapisanaPrzyPowrocieWidocznaWTescieINaLiscie() {
        String token = kontoZDostepem(1);
        com.ralmeria.egzaminlek.Test test = otworzTest(tag("13", "Gastroenterologia")); // 107, 108
        View ikona = test.findViewById(R.id.dodajNotatke);
        assertFalse(ikona.isSelected());
        ikona.performClick();
        Intent doNotatki = nextStarted();
        DodajNotatke dodaj = Robolectric.buildActivity(DodajNotatke.class, doNotatki).setup().get();
        EditText pole = dodaj.findViewById(R.id.notatkaEditText);
        // A question with no note starts with an empty field.
        assertEquals("", pole.getText().toString());
        // The surrounding spaces are there to check trimming: the note is later shown without
        // them.
        pole.setText(" Klucz unieważniony ");
        dodaj.onBackPressed();
        assertTrue(dodaj.isFinishing());
        // The result is handed back to the test screen by hand. Receiving it is what marks the
        // note icon.
        shadowOf(test).receiveResult(doNotatki, shadowOf(dodaj).getResultCode(), shadowOf(dodaj).getResultIntent());
        assertTrue(ikona.isSelected());
        waitFor(() -> lista(token, "notatki").size() == 1);

        com.ralmeria.egzaminlek.Test ponownie = otworzTest(tag("13", "Gastroenterologia"));
        assertTrue(ponownie.findViewById(R.id.dodajNotatke).isSelected());
        ponownie.findViewById(R.id.dodajNotatke).performClick();
        DodajNotatke znowu = Robolectric.buildActivity(DodajNotatke.class, nextStarted()).setup().get();
        // Reopening the question loads the saved note, trimmed.
        assertEquals("Klucz unieważniony", tekst(znowu, R.id.notatkaEditText));

        Notatki notatki = Robolectric.buildActivity(Notatki.class).setup().get();
        ListView lista = notatki.findViewById(R.id.notatkiListView);
        waitFor(() -> lista.getAdapter() != null);
        assertEquals("Klucz unieważniony", tekst(wiersz(lista, 0), R.id.notatka));
        // The note row shows the category and the term together.
        assertEquals("Choroby wewnętrzne, Wiosna 2022", tekst(wiersz(lista, 0), R.id.termin));
        kliknij(lista, 0);
        com.ralmeria.egzaminlek.Test zNotatki = otworzTest(nextStarted());
        assertEquals("1/1", tekst(zNotatki, R.id.numerPytania));

        // A long press and a confirmation remove the note from the list and from the server.
        przytrzymaj(lista, 0);
        tak();
        assertEquals(0, lista.getAdapter().getCount());
        waitFor(() -> lista(token, "notatki").size() == 0);
    }

    @Test
    public void komentarzeZTestuPustePotemDodanyOdPiecioZnakow() {
        kontoZDostepem(1);
        com.ralmeria.egzaminlek.Test test = otworzTest(tag("52", "Traumatologia")); // 124, 125
        test.findViewById(R.id.komentarz).performClick();
        ActivityController<Komentarze> ekran = Robolectric.buildActivity(Komentarze.class, nextStarted()).setup();
        ListView lista = ekran.get().findViewById(R.id.komentarzeListView);
        // With no comments, the list is hidden and the empty view is shown instead.
        waitFor(() -> lista.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, ekran.get().findViewById(R.id.emptyResults).getVisibility());

        poTekscie(ekran.get(), "Dodaj komentarz").performClick();
        DodajKomentarz dodaj = Robolectric.buildActivity(DodajKomentarz.class, nextStarted()).setup().get();
        EditText pole = dodaj.findViewById(R.id.komentarzEt);
        // Exactly five characters is still rejected as too short.
        pole.setText("12345");
        poTekscie(dodaj, "Dodaj").performClick();
        Dialog zaKrotki = ShadowDialog.getLatestDialog();
        assertEquals("Twój komentarz jest za krótki",
                ((TextView) zaKrotki.findViewById(android.R.id.message)).getText().toString());
        pole.setText("Typowy upadek na rękę");
        poTekscie(dodaj, "Dodaj").performClick();
        // A valid comment must bring up a dialog other than the too-short one.
        waitFor(() -> ShadowDialog.getLatestDialog() != zaKrotki);
        ArrayList<View> tytul = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tytul,
                "Twój komentarz został dodany", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tytul.size());
        // Confirming the added-comment dialog closes the add screen.
        tak();
        assertTrue(dodaj.isFinishing());

        // Pause and resume reload the list, which now holds the new comment under the stored user
        // name.
        ekran.pause().resume();
        waitFor(() -> lista.getAdapter() != null);
        View wiersz = wiersz(lista, 0);
        assertEquals("Typowy upadek na rękę", tekst(wiersz, R.id.komentarz));
        assertEquals(context().getSharedPreferences("MyPrefsFile", 0).getString("username", ""), tekst(wiersz, R.id.username));
        assertFalse(tekst(wiersz, R.id.data).isEmpty());
    }

    /** A server error is no success: the comment is not reported as added, and the lists are not built on nothing. */
    @Test
    public void bledySerweraPrzyKomentarzachINotatkach() {
        kontoZDostepem(1);
        // All three endpoints fail before any screen is built.
        awaria("/api/add-komentarz-auth/", "/api/get-komentarze/", "/api/get-notatki-auth/");
        DodajKomentarz dodaj = Robolectric.buildActivity(DodajKomentarz.class, new Intent().putExtra("pytanieId", 124))
                .setup().get();
        ((EditText) dodaj.findViewById(R.id.komentarzEt)).setText("Typowy upadek na rękę");
        poTekscie(dodaj, "Dodaj").performClick();
        poAwarii("/api/add-komentarz-auth/", 1);
        // A failed add shows no dialog and keeps the typed text, so nothing claims the comment was
        // added.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("Typowy upadek na rękę", tekst(dodaj, R.id.komentarzEt));

        Komentarze komentarze = Robolectric.buildActivity(Komentarze.class, new Intent().putExtra("pytanieId", 124))
                .setup().get();
        poAwarii("/api/get-komentarze/", 2);
        // After the failures, the comment list is given no adapter.
        assertEquals(null, ((ListView) komentarze.findViewById(R.id.komentarzeListView)).getAdapter());

        Robolectric.buildActivity(Notatki.class).setup();
        alertBledu(null);
    }

    @Test
    public void omowieniePelneZDostepemDarmoweOdliczaneAPotemFragment() {
        String token = kontoZDostepem(1);
        com.ralmeria.egzaminlek.Test test = otworzTest(tag("12", "Diabetologia")); // 105
        poTekscie(test, "Omówienie").performClick();
        Intent doOmowienia = nextStarted();
        // The full text is the explanation from the intent plus the source line appended by the
        // screen.
        String calosc = doOmowienia.getStringExtra("omowienie") + "<br><br><b>Źródło</b>: Opracowanie redakcji";
        // There are 20 free views, and each shows the remaining count (20 down to 1) and the full
        // text.
        for (int zostalo = 20; zostalo > 0; zostalo--) {
            String pokazane = omowienie(doOmowienia);
            assertTrue(pokazane.contains("Liczba omówień do wykorzystania: " + zostalo + "<br>"));
            assertTrue(pokazane.endsWith(calosc + "</div>"));
        }
        String fragment = omowienie(doOmowienia);
        // The 21st view shows the first fifth of the characters followed by "..."; a 500-character
        // text gives 100. It also links to the purchase page.
        assertTrue(fragment.startsWith("<div class='fr-view'>" + calosc.substring(0, calosc.length() / 5) + "..."));
        assertFalse(fragment.contains(calosc));
        assertTrue(fragment.contains("exam-app.example/kup-dostep"));

        // Once access is added and refreshed, the full text is shown with no counter.
        dodajDostep(token, 2);
        odswiezDostep(2);
        assertEquals("<div class='fr-view'>" + calosc + "</div>", omowienie(doOmowienia));
    }

    static String omowienie(Intent intent) {
        Omowienie omowienie = Robolectric.buildActivity(Omowienie.class, intent).setup().get();
        // The shown HTML is read from the WebView shadow's last loadDataWithBaseURL call.
        return shadowOf((WebView) omowienie.findViewById(R.id.omowienieTv)).getLastLoadDataWithBaseURL().data;
    }
}
