/*
 * Robolectric tests of the offline-copy screen Offline. Each test builds that activity against the
 * back end that AppHost serves and clicks its buttons by their visible labels. A screen the app
 * opens is followed by taking the next started intent with nextStarted and building that activity
 * from it. Most tests begin with pobranaBaza, which gives a new user access and waits until the
 * download has finished, so later checks can read the local Realm copy through RealmCommunication.
 * Dialogs are read and answered through ShadowDialog's latest dialog, so every helper acts on
 * whichever dialog opened most recently.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.OznaczoneGwiazdka.OznaczoneGwiazdka;
import com.ralmeria.egzaminlek.Statystyka.Statystyka;

import com.ralmeria.egzaminlek.HelperFunctions.DateTimeHelper;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.Offline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class OfflineTest extends AppHost {

    // ---- helpers

    static View przycisk(View v, String tekst) {
        // Depth-first search for the first TextView whose whole text equals tekst. contentEquals
        // compares against the CharSequence itself, so styled text also matches. If nothing
        // matches, the result is null.
        if (v instanceof TextView && tekst.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = przycisk(((ViewGroup) v).getChildAt(i), tekst);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The search starts at the window's decor view, so it covers the whole activity window. If the
     * label is not on screen, przycisk returns null and this line throws NullPointerException,
     * which fails the test.
     */
    static void klik(Activity a, String tekst) {
        przycisk(a.getWindow().getDecorView(), tekst).performClick();
    }

    static void klikWiersz(ListView lista, int i) {
        // performItemClick needs a row view, so the adapter builds row i fresh (there is no view
        // to reuse), and i is passed as both the position and the id.
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
    }

    static String komunikat() {
        // Returns "" when there is no dialog or it has no message view. A waitFor that polls with
        // startsWith then keeps waiting instead of throwing.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView m = d == null ? null : d.findViewById(android.R.id.message);
        return m == null ? "" : m.getText().toString();
    }

    static void tak() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the next check sees
        // its result.
        ShadowLooper.idleMainLooper();
    }

    /** The end-of-test dialog, opened by the finish button, and one of its choices. */
    static void zakoncz(Activity test, int wybor) {
        test.findViewById(R.id.zakonczTest).performClick();
        // This is the latest dialog, so the finish button must have opened the end-of-test dialog
        // synchronously.
        ShadowDialog.getLatestDialog().findViewById(wybor).performClick();
    }

    /** The lists of the two tabs: exams, then the other tests. */
    static List<ListView> zakladki(Statystyka statystyka) {
        List<ListView> listy = new ArrayList<>();
        for (Fragment f : statystyka.getSupportFragmentManager().getFragments()) {
            // Each fragment of Statystyka is expected to have a view holding wynikiListView. The
            // tabs are returned in the order the fragment manager holds them.
            listy.add(f.getView().findViewById(R.id.wynikiListView));
        }
        assertEquals(2, listy.size());
        return listy;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T otworz(Class<T> klasa) {
        Intent started = nextStarted();
        // Checking the class name catches a wrong screen early. The activity is then built from
        // that same intent, so it receives the extras the app put in it.
        assertEquals(klasa.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(klasa, started).setup().get();
    }

    /** A buyer's account (access 1 as after a website purchase) with the base downloaded. */
    static Offline pobranaBaza() {
        dodajDostep(nowyUzytkownik(), 1);
        Offline offline = Robolectric.buildActivity(Offline.class).setup().get();
        // Offline learns about the access from a background call, so the download is clicked only
        // after preferences report unlimited access.
        waitFor(() -> new MySharedPreferences().checkIfHasDostepBezLimitu(context()));
        klik(offline, "Pobierz / aktualizuj bazę");
        tak();
        // The download runs asynchronously, and its success message is the sign that the Realm
        // copy is complete.
        waitFor(() -> komunikat().startsWith("Pomyślnie"));
        return offline;
    }

    static void odpowiedz(Activity test, int przyciskOdpowiedzi) {
        test.findViewById(przyciskOdpowiedzi).performClick();
    }

    // ---- jobs

    @Test
    public void downloadNeedsAccessAndFiveDays() {
        // A new user without access is refused both the download and the section tests, each with
        // its own message.
        nowyUzytkownik();
        Offline bezDostepu = Robolectric.buildActivity(Offline.class).setup().get();
        klik(bezDostepu, "Pobierz / aktualizuj bazę");
        assertEquals("Musisz najpierw wykupić dostęp do aplikacji\n", komunikat());
        klik(bezDostepu, "Testy według działów");
        assertEquals("Musisz najpierw ściągnąć bazę offline", komunikat());

        Offline offline = pobranaBaza();
        // After a download, the last-update label shows today's date in the short format from
        // DateTimeHelper.
        assertEquals(new DateTimeHelper().getCurrentDateShort(), tekst(offline, R.id.dataOstatniejAktualizacjiTv));
        RealmCommunication realm = new RealmCommunication(context());
        // These counts (10 sections, 3 terms, 8 questions in section 1) come from the back end's
        // data as copied into Realm.
        assertEquals(10, realm.getDzialyRealm().size());
        assertEquals(3, realm.getTerminyRealm().size());
        assertEquals(8, realm.getPytaniaRealm("dzial", "1", "[]").size());

        // A second download on the same day is refused by the five-day rule.
        klik(offline, "Pobierz / aktualizuj bazę");
        assertEquals("Bazę danych offline można pobrać raz na 5 dni.\n", komunikat());
    }

    @Test
    public void aServerErrorDuringTheDownloadIsTold() {
        dodajDostep(nowyUzytkownik(), 1);
        Offline offline = Robolectric.buildActivity(Offline.class).setup().get();
        waitFor(() -> new MySharedPreferences().checkIfHasDostepBezLimitu(context()));
        for (String sciezka : List.of("/api/get-kategorie-from-server-realm-auth/",
                "/api/get-pytania-odpowiedzi-omowienia-from-server-realm-auth/")) {
            // Clearing the failures first means only one path fails in each round: first the
            // categories call, then the questions call.
            server.awarie.clear();
            awaria(sciezka);
            klik(offline, "Pobierz / aktualizuj bazę");
            tak();
            waitFor(() -> komunikat().startsWith("Wystąpił błąd."));
        }
        // Neither round completed, so the last-update label still shows "brak".
        assertEquals("brak", tekst(offline, R.id.dataOstatniejAktualizacjiTv));
    }

    @Test
    public void sectionTagSubtagTestOnTheLocalCopy() {
        Offline offline = pobranaBaza();
        // Walks section, tag and subtag, taking the first row each time. Each list screen starts
        // the next one, and otworz picks it up.
        klik(offline, "Testy według działów");
        TestyLekKategoriami dzialy = otworz(TestyLekKategoriami.class);
        ListView lista = dzialy.findViewById(R.id.dzialyListView);
        assertEquals(10, lista.getAdapter().getCount());
        klikWiersz(lista, 0);
        TestyLekPodKategoriami tagi = otworz(TestyLekPodKategoriami.class);
        klikWiersz(tagi.findViewById(R.id.dzialyListViewPodKategorie), 0);
        TestyLekSubTagi subtagi = otworz(TestyLekSubTagi.class);
        klikWiersz(subtagi.findViewById(R.id.dzialyListViewSubTagi), 0);
        com.ralmeria.egzaminlek.Test test = otworz(com.ralmeria.egzaminlek.Test.class);

        // The first subtag holds two questions.
        assertEquals("1/2", tekst(test, R.id.numerPytania));
        odpowiedz(test, R.id.odpBButton);
        assertEquals("1", tekst(test, R.id.odpowiedziPoprawne));
        // Answer B is counted as correct, and the comment button stays disabled when the source is
        // the offline copy.
        assertFalse(test.findViewById(R.id.komentarz).isEnabled());
    }

    @Test
    public void pastExamOnTheLocalCopy() {
        Offline offline = pobranaBaza();
        klik(offline, "Egzaminy z lat ubiegłych");
        TestyLekLatami lata = otworz(TestyLekLatami.class);
        ((NumberPicker) lata.findViewById(R.id.numberPicker)).setValue(2);
        // These nine category switches are turned off before the test is solved.
        for (int id : new int[]{R.id.chwSwitch, R.id.pedSwitch, R.id.ginSwitch, R.id.psychSwitch, R.id.mroSwitch,
                R.id.intSwitch, R.id.praSwitch, R.id.orzSwitch, R.id.zpuSwitch}) {
            ((Switch) lata.findViewById(id)).setChecked(false);
        }
        klik(lata, "Rozwiąż test");
        com.ralmeria.egzaminlek.Test test = otworz(com.ralmeria.egzaminlek.Test.class);
        // Wiosna 2023, Chirurgia: 121 and 124
        assertEquals("1/2", tekst(test, R.id.numerPytania));
        odpowiedz(test, R.id.odpAButton);
        zakoncz(test, R.id.zakonczIDodajDoStatystyk);
        // Answer A was correct for one of the two questions, so Wyniki shows 1/2.
        assertEquals("1/2", tekst(otworz(Wyniki.class), R.id.wynikPktTv));

        klik(offline, "Zakończone testy");
        List<ListView> zakladki = zakladki(otworz(Statystyka.class));
        // The finished exam is listed in the first tab, and the second tab stays empty.
        assertEquals(1, zakladki.get(0).getAdapter().getCount());
        assertEquals(0, zakladki.get(1).getAdapter().getCount());
    }

    @Test
    public void unfinishedOfflineTestResumedThenSavedAndReviewed() {
        Offline offline = pobranaBaza();
        klik(offline, "Testy według działów");
        klikWiersz(otworz(TestyLekKategoriami.class).findViewById(R.id.dzialyListView), 2);
        com.ralmeria.egzaminlek.Test test = otworz(com.ralmeria.egzaminlek.Test.class);
        odpowiedz(test, R.id.odpCButton); // 115: C is right
        // Saving to the unfinished list opens NiedokonczoneTesty, which reads the entry from the
        // local copy.
        zakoncz(test, R.id.zakonczIDodajDoNiedokonczonych);

        NiedokonczoneTesty niedokonczone = otworz(NiedokonczoneTesty.class);
        ListView lista = niedokonczone.findViewById(R.id.niedokonczoneTestyListView);
        View wiersz = lista.getAdapter().getView(0, null, lista);
        // One of this section's three questions has been answered.
        assertEquals("1/3", tekst(wiersz, R.id.iloscRozwiazanych));
        assertFalse(tekst(wiersz, R.id.data).isEmpty());
        klikWiersz(lista, 0);
        test = otworz(com.ralmeria.egzaminlek.Test.class);
        // The resumed test keeps the earlier answer, so the correct count starts at 1.
        assertEquals("1", tekst(test, R.id.odpowiedziPoprawne));
        test.findViewById(R.id.nastepnePytaniebutton).performClick();
        odpowiedz(test, R.id.odpAButton); // 116: B is right
        zakoncz(test, R.id.zakonczIDodajDoStatystyk);
        Wyniki wyniki = otworz(Wyniki.class);
        // Of three questions only the first answer was right, giving 1/3 points.
        assertEquals("1/3", tekst(wyniki, R.id.wynikPktTv));
        // Saving the resumed test to statistics removes its unfinished entry from Realm.
        assertEquals(0, new RealmCommunication(context()).getNiedokonczoneTestyRealm().size());

        klik(offline, "Zakończone testy");
        List<ListView> zakladki = zakladki(otworz(Statystyka.class));
        assertEquals(0, zakladki.get(0).getAdapter().getCount());
        wiersz = zakladki.get(1).getAdapter().getView(0, null, zakladki.get(1));
        // One correct answer out of three questions is shown as 33%.
        assertEquals("33%", tekst(wiersz, R.id.wynik));
        assertFalse(tekst(wiersz, R.id.data).isEmpty());

        klik(wyniki, "Zobacz odpowiedzi");
        NieprawidloweOdpowiedzi przeglad = otworz(NieprawidloweOdpowiedzi.class);
        int szary = context().getColor(R.color.iosSzary);
        // In the answer review the comment icon is tinted iosSzary with SRC_ATOP, which marks it
        // as unavailable offline.
        assertEquals(new PorterDuffColorFilter(szary, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) przeglad.findViewById(R.id.komentarz)).getColorFilter());
        klik(przeglad, "Omówienie");
        // The discussion screen is started with isOfflineSource set, so it reads from the local
        // copy.
        assertTrue(nextStarted().getBooleanExtra("isOfflineSource", false));
    }

    @Test
    public void starredOnTheLocalCopy() {
        Offline offline = pobranaBaza();
        klik(offline, "Testy według działów");
        klikWiersz(otworz(TestyLekKategoriami.class).findViewById(R.id.dzialyListView), 3);
        com.ralmeria.egzaminlek.Test test = otworz(com.ralmeria.egzaminlek.Test.class);
        // Stars the question shown first in the fourth section.
        test.findViewById(R.id.ulubioneButton).performClick(); // 118

        klik(offline, "Oznaczone gwiazdką");
        OznaczoneGwiazdka gwiazdki = otworz(OznaczoneGwiazdka.class);
        ListView lista = gwiazdki.findViewById(R.id.oznaczoneGwiazdkaListView);
        assertEquals(1, lista.getAdapter().getCount());
        klik(gwiazdki, "Rozwiąż wszystkie");
        test = otworz(com.ralmeria.egzaminlek.Test.class);
        // Solving every starred question gives a test of exactly that one question.
        assertEquals("1/1", tekst(test, R.id.numerPytania));

        // The long-click listener is called directly with row 0 and then confirmed with tak, which
        // removes the star from both the list and Realm.
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getAdapter().getView(0, null, lista), 0, 0);
        tak();
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(0, new RealmCommunication(context()).getOznaczoneGwiazdkaRealm().size());
    }

    @Test
    public void deleteWipesTheCopyAndClosesTheScreens() {
        Offline offline = pobranaBaza();
        // Deleting the copy clears the last-update date and the Realm sections, and the other
        // buttons then ask for a download first.
        klik(offline, "Usuń bazę offline");
        tak();
        assertEquals("brak", tekst(offline, R.id.dataOstatniejAktualizacjiTv));
        assertEquals(0, new RealmCommunication(context()).getDzialyRealm().size());
        klik(offline, "Niedokończone testy");
        assertEquals("Musisz najpierw ściągnąć bazę offline", komunikat());
        // After a deletion a new download succeeds at once; the five-day refusal seen after a
        // second download does not apply.
        klik(offline, "Pobierz / aktualizuj bazę");
        tak();
        waitFor(() -> komunikat().startsWith("Pomyślnie"));
    }
}
