/*
 * Robolectric tests that walk the test-choosing screens down to the intent each one starts: the
 * section, tag and subtag lists, the question bank mode, the login gate, the past exam picker, the
 * random test and the search. The static helpers are shared steps. start builds an activity, dalej
 * and testZWiersza take the intent the last click started and check which screen it names, and
 * zaladowane starts Test with that intent and reads back the question ids it loaded. Most tests
 * therefore end by checking both the extras handed to Test and the questions Test fetched with
 * them.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class WyborTestuTest extends AppHost {

    /**
     * Robolectric's setup() runs create, start, postCreate, resume and visible, so the returned
     * activity has its views laid out and its onCreate work already begun.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows the intent the last click started into its screen. */
    static <T extends Activity> T dalej(Class<T> screen) {
        Intent started = nextStarted();
        // Checking the target class before starting it makes a click that opens the wrong screen
        // fail here, with both class names in the message, rather than at some later findViewById.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return start(screen, started);
    }

    static String tekst(ListView list, int position, int id) {
        // The view found under the given id inside the row is cast to TextView, so an id naming
        // any other kind of view throws ClassCastException.
        return ((TextView) wiersz(list, position).findViewById(id)).getText().toString();
    }

    static void kliknij(ListView list, int position) {
        // Passes the row view, its position and the adapter's item id, so the list's
        // OnItemClickListener sees the same arguments a tap would give it.
        list.performItemClick(wiersz(list, position), position, list.getItemIdAtPosition(position));
    }

    static Intent testZWiersza(ListView list, int position) {
        kliknij(list, position);
        Intent started = nextStarted();
        // Written out in full because the name Test in this file is the imported JUnit annotation,
        // not the app's question screen.
        assertEquals(com.ralmeria.egzaminlek.Test.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /**
     * getStringExtra gives null for a missing extra, so passing null as an expected value requires
     * the extra to be absent, as the random test does for idTestu.
     */
    static void assertTest(Intent intent, String rodzaj, String id, String kategoria) {
        assertEquals(rodzaj, intent.getStringExtra("rodzajTestu"));
        assertEquals(id, intent.getStringExtra("idTestu"));
        assertEquals(kategoria, intent.getStringExtra("kategoria"));
    }

    static ListView lista(Activity screen, int id, int rows) {
        ListView list = screen.findViewById(id);
        // Rows arrive asynchronously, so the wait needs both an adapter and exactly the expected
        // row count. Checking the adapter alone could pass while it is still empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** The question ids Test loaded from the back end. */
    static List<Integer> zaladowane(Intent intent) {
        com.ralmeria.egzaminlek.Test test = start(com.ralmeria.egzaminlek.Test.class, intent);
        // pytania stays null until Test has its questions, so a non-null list means the load has
        // finished.
        waitFor(() -> test.pytania != null);
        List<Integer> ids = new ArrayList<>();
        // Ids keep the order Test holds its questions in, and the List.of comparisons in the tests
        // depend on that order.
        for (Pytanie p : test.pytania) {
            ids.add(p.getId());
        }
        return ids;
    }

    /**
     * Depth-first over the view tree, returning the first Button in child order whose text matches
     * exactly. If no button matches, the result is null and the caller's performClick would throw
     * NullPointerException.
     */
    static Button przycisk(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = przycisk(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Leaves on only the switches given (1-based, in the screen's order). */
    static void tylkoDzialy(Activity screen, int... dzialy) {
        // Array order gives each switch its 1-based number. For example, tylkoDzialy(screen, 2, 5)
        // leaves only pedSwitch (index 1) and chirSwitch (index 4) on.
        int[] ids = {R.id.chwSwitch, R.id.pedSwitch, R.id.ginSwitch, R.id.psychSwitch, R.id.chirSwitch,
                R.id.mroSwitch, R.id.intSwitch, R.id.praSwitch, R.id.orzSwitch, R.id.zpuSwitch};
        for (int i = 0; i < ids.length; i++) {
            Switch sw = screen.findViewById(ids[i]);
            boolean on = false;
            for (int d : dzialy) {
                // on ends true if any of the given numbers equals this switch's number, so
                // duplicates in dzialy do no harm.
                on |= d == i + 1;
            }
            // Clicks only when the state must change, because performClick toggles a Switch. Going
            // through a click also runs the screen's own change listeners, as a tap would.
            if (sw.isChecked() != on) {
                sw.performClick();
            }
        }
    }

    @Test
    public void sectionTagAndSubtagRowsStartTheirTests() {
        nowyUzytkownik();
        TestyLekKategoriami dzialy = start(TestyLekKategoriami.class, new Intent(context(), TestyLekKategoriami.class));
        ListView dzialyList = lista(dzialy, R.id.dzialyListView, 10);
        assertEquals("Choroby wewnętrzne", tekst(dzialyList, 0, R.id.dzial));
        assertEquals("Liczba pytań: 8", tekst(dzialyList, 0, R.id.poddzial));
        // The third row starts a section test: rodzajTestu dzial, idTestu 3, and the row's section
        // name as the category.
        assertTest(testZWiersza(dzialyList, 2), "dzial", "3", "Ginekologia i położnictwo");

        kliknij(dzialyList, 0);
        TestyLekPodKategoriami tagi = dalej(TestyLekPodKategoriami.class);
        ListView tagiList = lista(tagi, R.id.dzialyListViewPodKategorie, 4);
        // The tag list ends with an extra row, after the three tags, that covers the whole
        // section. It starts a dzial test with the section's id 1, not a tag test.
        assertEquals("Choroby wewnętrzne - wszystkie pytania", tekst(tagiList, 3, R.id.dzial));
        assertTest(testZWiersza(tagiList, 3), "dzial", "1", "Choroby wewnętrzne - wszystkie pytania");
        assertTest(testZWiersza(tagiList, 1), "tag", "12", "Diabetologia");

        kliknij(tagiList, 0);
        TestyLekSubTagi subtagi = dalej(TestyLekSubTagi.class);
        ListView subtagiList = lista(subtagi, R.id.dzialyListViewSubTagi, 3);
        assertEquals("Liczba pytań: 2", tekst(subtagiList, 1, R.id.poddzial));
        // In the subtag list the last row falls back to the parent tag 11, while the row above it
        // starts subtag 112.
        assertTest(testZWiersza(subtagiList, 2), "tag", "11", "Kardiologia - wszystkie pytania");
        Intent subtag = testZWiersza(subtagiList, 1);
        assertTest(subtag, "subtag", "112", "Niewydolność serca");
        // Subtag 112 loads exactly questions 103 and 104, in that order.
        assertEquals(List.of(103, 104), zaladowane(subtag));
    }

    @Test
    public void questionBankModeCountsAndLoadsOnlyBankQuestionsDownToTheTest() {
        nowyUzytkownik();
        MainActivity home = start(MainActivity.class, new Intent(context(), MainActivity.class));
        home.findViewById(R.id.bazaPytanButton).performClick();
        TestyLekKategoriami dzialy = dalej(TestyLekKategoriami.class);
        ListView dzialyList = lista(dzialy, R.id.dzialyListView, 10);
        // The same section counts 5 questions here against 8 in the normal listing, so bank mode
        // narrows the counts from the first level down.
        assertEquals("Liczba pytań: 5", tekst(dzialyList, 0, R.id.poddzial));

        kliknij(dzialyList, 0);
        ListView tagiList = lista(dalej(TestyLekPodKategoriami.class), R.id.dzialyListViewPodKategorie, 4);
        assertEquals("Liczba pytań: 3", tekst(tagiList, 0, R.id.poddzial));
        kliknij(tagiList, 0);
        ListView subtagiList = lista(dalej(TestyLekSubTagi.class), R.id.dzialyListViewSubTagi, 3);
        Intent tag = testZWiersza(subtagiList, 2);
        // getBooleanExtra defaults to false, so the assertion fails if the bank flag was not
        // passed through all three screens to Test.
        assertTrue(tag.getBooleanExtra("isBazaPytanSource", false));
        // Question 103, which subtag 112 loaded in the normal mode, is missing from the bank-mode
        // load of tag 11.
        assertEquals(List.of(101, 102, 104), zaladowane(tag));
    }

    @Test
    public void notLoggedInOpensLogowanieWithTheAccountDialog() {
        // No nowyUzytkownik call here, so the screen runs with no user signed in.
        TestyLekKategoriami dzialy = start(TestyLekKategoriami.class, new Intent(context(), TestyLekKategoriami.class));
        kliknij(lista(dzialy, R.id.dzialyListView, 10), 3);
        Logowanie logowanie = dalej(Logowanie.class);
        // ShadowDialog.getLatestDialog returns the most recently shown dialog.
        // android.R.id.message is the message view of an AlertDialog.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("W celu kontynuowania należy się zalogowac."));
        // The login screen is still open while the dialog is showing; it has not finished behind
        // it.
        assertFalse(logowanie.isFinishing());
    }

    @Test
    public void pastExamOfTheChosenTermAndSections() {
        nowyUzytkownik();
        TestyLekLatami latami = start(TestyLekLatami.class, new Intent(context(), TestyLekLatami.class));
        NumberPicker picker = latami.findViewById(R.id.numberPicker);
        // The picker has no displayed values until the terms are loaded, so null means the load
        // has not finished yet.
        waitFor(() -> picker.getDisplayedValues() != null);
        assertEquals(List.of("Wiosna 2022", "Jesień 2022", "Wiosna 2023"), List.of(picker.getDisplayedValues()));
        // Index 1 selects "Jesień 2022", which becomes idTestu "2" and the category of the started
        // test.
        picker.setValue(1);
        tylkoDzialy(latami, 2, 5);
        przycisk(latami.getWindow().getDecorView(), "Rozwiąż test").performClick();

        Intent egzamin = nextStarted();
        assertTest(egzamin, "egzamin", "2", "Jesień 2022");
        // The chosen sections travel as a JSON array of their 1-based switch numbers, written as
        // strings.
        assertEquals("[\"2\",\"5\"]", egzamin.getStringExtra("switchArrayJson"));
        assertEquals(List.of(111, 114, 120, 123), zaladowane(egzamin));
    }

    @Test
    public void sectionsErrorReplyShowsTheFailureAlert() {
        awaria("/api/v3/get-all-kategorie/");
        TestyLekKategoriami dzialy = start(TestyLekKategoriami.class, new Intent(context(), TestyLekKategoriami.class));
        // After the failure alert, the screen still takes touches and the list never gets an
        // adapter.
        alertBledu(null);
        assertTrue(dotykalny(dzialy));
        assertNull(((ListView) dzialy.findViewById(R.id.dzialyListView)).getAdapter());
    }

    @Test
    public void termsThatFailToLoadOrAreNotStoredLeaveThePickerEmptyAndStartNothing() {
        nowyUzytkownik();
        // The previous server URL is kept so the finally block can restore it even if an assertion
        // throws, leaving later tests unaffected.
        String url = System.getProperty("serverUrl");
        // Points requests at a local port the test expects to refuse the connection, so loading
        // the terms fails.
        System.setProperty("serverUrl", "http://127.0.0.1:1/");
        try {
            TestyLekLatami latami = start(TestyLekLatami.class, new Intent(context(), TestyLekLatami.class));
            NumberPicker picker = latami.findViewById(R.id.numberPicker);
            long end = System.currentTimeMillis() + 1500;
            // Used as a fixed pause of about 1.5 seconds, since the condition turns true only once
            // time passes. This gives the failed request time to come back.
            waitFor(() -> System.currentTimeMillis() > end);
            assertNull(picker.getDisplayedValues());
            assertFalse(latami.isFinishing());
            przycisk(latami.getWindow().getDecorView(), "Rozwiąż test").performClick();
            // With no term chosen, the solve button starts no screen at all.
            assertNull(nextStarted());
        } finally {
            System.setProperty("serverUrl", url);
        }
        // The second screen takes its terms from the offline source. After the network failure
        // above, it has none to show.
        TestyLekLatami offline = start(TestyLekLatami.class, new Intent(context(), TestyLekLatami.class).putExtra("isOfflineSource", true));
        assertNull(((NumberPicker) offline.findViewById(R.id.numberPicker)).getDisplayedValues());
        przycisk(offline.getWindow().getDecorView(), "Rozwiąż test").performClick();
        assertNull(nextStarted());
    }

    @Test
    public void randomTestOfTheChosenSizeFromTheChosenSections() {
        nowyUzytkownik();
        LosujTest losuj = start(LosujTest.class, new Intent(context(), LosujTest.class));
        SeekBar seekBar = losuj.findViewById(R.id.iloscPytanSeekBar);
        TextView ilosc = losuj.findViewById(R.id.iloscPytanTv);
        seekBar.setProgress(4);
        // A progress of 4 comes out as 10 and the label says 10, so the screen lifts values below
        // 10 up to 10.
        assertEquals(10, seekBar.getProgress());
        assertEquals("Ilość pytań: 10", ilosc.getText().toString());
        // Progress 12 is at or above that floor and is kept as is.
        seekBar.setProgress(12);
        tylkoDzialy(losuj, 1, 2);
        przycisk(losuj.getWindow().getDecorView(), "Rozwiąż test").performClick();

        Intent losowy = nextStarted();
        assertTest(losowy, "losowy_test", null, "Losowy Test");
        // The question count is passed as the string "12", not as an int extra.
        assertEquals("12", losowy.getStringExtra("iloscPytanLosowyTest"));
        assertEquals("[\"1\",\"2\"]", losowy.getStringExtra("switchArrayJson"));
        List<Integer> ids = zaladowane(losowy);
        assertEquals(12, ids.size());
        // All 12 ids must be different, and every one must fall between 101 and 114.
        assertEquals(12, ids.stream().distinct().filter(id -> id >= 101 && id <= 114).count());
    }

    @Test
    public void searchNeedsThreeCharactersAndOpensAHitInTest() {
        nowyUzytkownik();
        WyszukajPytanie wyszukaj = start(WyszukajPytanie.class, new Intent(context(), WyszukajPytanie.class));
        Toolbar toolbar = wyszukaj.findViewById(R.id.top_toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();

        // Submitting a two-character query brings up the warning dialog, and
        // wyszukajPytanieListView stays null.
        search.setQuery("Ap", true);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Wyszukiwana fraza musi zawierać co najmniej 3 znaki", message.getText().toString());
        assertNull(wyszukaj.wyszukajPytanieListView);

        search.setQuery("skala", true);
        // The five-character query "skala" returns exactly two hits.
        ListView hits = lista(wyszukaj, R.id.wyszukajPytanieListView, 2);
        assertEquals("Wiosna 2023, Pediatria", tekst(hits, 0, R.id.termin));
        assertEquals("Skala Apgar ocenia między innymi:", tekst(hits, 0, R.id.pytanie));
        Intent hit = testZWiersza(hits, 1);
        // Opening a hit passes only that question's id, so Test loads the single question 131.
        assertEquals("[131]", hit.getStringExtra("pytaniaIdsJson"));
        assertEquals(List.of(131), zaladowane(hit));
    }
}
