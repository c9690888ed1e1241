/*
 * Robolectric tests of the knowledge-base screens, run against the back-end replacement from
 * AppHost with a fresh account each. They cover the path from sections through tags to an article,
 * the access gate, the article WebView with its search and toolbar buttons, the image viewer,
 * fault reports, the flat and per-question article lists, and the close-the-screen dialog after
 * failed calls. Helpers start screens, wait for the lists and dialogs that replies fill on the
 * main looper, and call the page's JavaScript bridge from another thread. Tests that point
 * serverUrl elsewhere restore it in finally.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralmeria.egzaminlek.BazaWiedzy.Artykul;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyArtykul;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyDzial;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyKategorie;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyKategorieDlaJednegoPytania;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyObrazek;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyTag;
import com.ralmeria.egzaminlek.BazaWiedzy.WebAppInterface;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BazaWiedzyTest extends AppHost {

    /**
     * Robolectric's setup drives the activity through create, start and resume, so its initial
     * calls to the back end have already been made when this returns.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * An explicit intent with no extras, for screens that need nothing from their caller.
     */
    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(context(), screen));
    }

    /**
     * Builds each row afresh from the adapter with no recycled view, so the text comes from the
     * adapter's data rather than from what the ListView has laid out; every row layout must hold
     * an R.id.temat TextView.
     */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.temat)).getText().toString());
        }
        return out;
    }

    /** Taps a row; returns the screen it starts. */
    static Intent tap(ListView list, int row) {
        // The row index is passed as both position and id; the started screen is taken from the
        // application's queue of started activities, so each call consumes one intent and yields
        // null when the click starts nothing.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return nextStarted();
    }

    /**
     * The adapter is set only when the reply has arrived, so a non-null adapter marks a loaded
     * list.
     */
    static ListView listaPoOdpowiedzi(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    static AlertDialog dialog() {
        // Returns the latest dialog once it is a showing AlertDialog; a dialog that is still open
        // from earlier satisfies this at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** A dialog button; the dialog hands the click on through the main looper. */
    static void klik(AlertDialog dialog, int button) {
        // The listener runs from a message posted to the main looper, so idling the looper makes
        // its effects visible before the next assertion.
        dialog.getButton(button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the standard message view; the cast fails for a dialog without one.
     */
    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Article 1 with its topic, as a list row would pass them; the access and fault-report tests
     * use this article.
     */
    static Artykul nadcisnienie() {
        return start(Artykul.class, new Intent(context(), Artykul.class).putExtra("artykulId", 1)
                .putExtra("artykulTemat", "Nadciśnienie tętnicze"));
    }

    static ShadowWebView zaladowany(Artykul artykul) {
        // The screen loads its HTML with loadDataWithBaseURL once the reply arrives, so a recorded
        // call means the article came back.
        WebView view = artykul.findViewById(R.id.artykulWebView);
        ShadowWebView web = shadowOf(view);
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // The page has loaded, as a device's WebView reports it (Robolectric's loads no page).
        web.getWebViewClient().onPageFinished(view, web.getLastLoadDataWithBaseURL().baseUrl);
        // Returned after onPageFinished has run, so the scripts the app injects after loading are
        // already recorded on the shadow.
        return web;
    }

    @Test
    public void sectionsTagsAndArticlesLeadToTheArticle() {
        // No access is added: the lists of sections, tags and articles are shown to any logged-in
        // account.
        nowyUzytkownik();
        ListView dzialy = listaPoOdpowiedzi(start(BazaWiedzyDzial.class), R.id.bazaWiedzyListView);
        assertEquals(List.of("Choroby wewnętrzne", "Chirurgia", "Bioetyka i prawo medyczne"), rows(dzialy));

        // The tags list is read without waiting, so it must already be filled when setup returns.
        BazaWiedzyTag dzial = start(BazaWiedzyTag.class, tap(dzialy, 0));
        assertEquals("Choroby wewnętrzne", dzial.getSupportActionBar().getTitle().toString());
        ListView tagi = dzial.findViewById(R.id.bazaWiedzyListViewTag);
        assertEquals(List.of("Kardiologia", "Diabetologia"), rows(tagi));

        BazaWiedzyArtykul tag = start(BazaWiedzyArtykul.class, tap(tagi, 1));
        assertEquals("Diabetologia", tag.getSupportActionBar().getTitle().toString());
        ListView artykuly = tag.findViewById(R.id.bazaWiedzyListViewArtykul);
        assertEquals(List.of("Cukrzyca typu 2"), rows(artykuly));
        // Tapping an article row only starts the article screen with the article's id (2 here); it
        // is not opened.
        Intent artykul = tap(artykuly, 0);
        assertEquals(Artykul.class.getName(), artykul.getComponent().getClassName());
        assertEquals(2, artykul.getIntExtra("artykulId", 0));

        // A section's own articles follow its tags and open the article directly.
        ListView bioetyka = start(BazaWiedzyTag.class, tap(dzialy, 2)).findViewById(R.id.bazaWiedzyListViewTag);
        // The third section has no tags, so its only row is its own article, and tapping it passes
        // both the id and the topic.
        assertEquals(List.of("Zgoda pacjenta na świadczenie zdrowotne"), rows(bioetyka));
        artykul = tap(bioetyka, 0);
        assertEquals(4, artykul.getIntExtra("artykulId", 0));
        assertEquals("Zgoda pacjenta na świadczenie zdrowotne", artykul.getStringExtra("artykulTemat"));
    }

    @Test
    public void withoutAccessTheArticleOffersTheShopOrBack() {
        // Access 1 covers questions only, so the article screen has no access to articles and
        // shows the gate.
        dodajDostep(nowyUzytkownik(), 1);
        Artykul artykul = nadcisnienie();
        AlertDialog gate = dialog();
        assertEquals("Musisz mieć wykupiony dostęp do bazy wiedzy, żeby z niej korzystać.", message(gate));
        // Behind the gate the page is never loaded.
        assertNull(shadowOf((WebView) artykul.findViewById(R.id.artykulWebView)).getLastLoadDataWithBaseURL());
        // The positive button opens the shop in a browser through an ACTION_VIEW intent.
        klik(gate, Dialog.BUTTON_POSITIVE);
        // Back from the shop, no article was loaded, so it offers no test.
        assertFalse(artykul.findViewById(R.id.rozwiazTestButton).isEnabled());
        Intent sklep = nextStarted();
        assertEquals(Intent.ACTION_VIEW, sklep.getAction());
        assertEquals("http://app-shop.example/kup-dostep", sklep.getDataString());

        // A second visit to the article: declining at the gate finishes the screen.
        artykul = nadcisnienie();
        klik(dialog(), Dialog.BUTTON_NEGATIVE);
        assertTrue(artykul.isFinishing());
    }

    @Test
    public void withAccessTheArticleShowsWithItsTools() throws Exception {
        // Access 2 covers explanations and articles, so the article loads without a gate.
        dodajDostep(nowyUzytkownik(), 2);
        Artykul artykul = nadcisnienie();
        ShadowWebView web = zaladowany(artykul);
        String html = web.getLastLoadDataWithBaseURL().data;
        // The base URL is the assets folder, and the page names each script by its full asset URL.
        assertEquals("file:///android_asset/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(html.contains("<h1>Nadciśnienie tętnicze</h1><h2>Definicja</h2>"));
        // Opening each named asset throws IOException when the file is absent, which fails the
        // test, so the page never points at a missing script.
        for (String asset : new String[]{"jquery-3.4.1.min.js", "jquery.mark.min.js", "goToNextPrevResult.js"}) {
            assertTrue(html.contains("file:///android_asset/" + asset));
            artykul.getAssets().open(asset).close();
        }
        // After the page has finished, the app runs script both as a javascript: URL and through
        // evaluateJavascript; the latter installs the hook that sends a section heading and
        // article id 1 to zglosBladClick.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(web.getLastEvaluatedJavascript().contains("Android.zglosBladClick(h2_text, 1)"));
        assertEquals("Nadciśnienie tętnicze", artykul.getSupportActionBar().getTitle().toString());

        // Search: opening it shows next/prev and expands the sections; typing marks the hits.
        Menu menu = ((androidx.appcompat.widget.Toolbar) artykul.findViewById(R.id.artykul_top_toolbar)).getMenu();
        // The toolbar menu is filled after setup, so the search item is waited for.
        waitFor(() -> menu.findItem(R.id.artykul_search_menu) != null);
        // Menu.FIRST and Menu.FIRST + 1 are the next and previous hit items, hidden until search
        // opens.
        assertFalse(menu.findItem(Menu.FIRST).isVisible());
        SearchView search = (SearchView) menu.findItem(R.id.artykul_search_menu).getActionView();
        // Expanding the search view shows both items and selects the split button, which expands
        // the article's sections.
        search.setIconified(false);
        assertTrue(menu.findItem(Menu.FIRST).isVisible() && menu.findItem(Menu.FIRST + 1).isVisible());
        assertTrue(artykul.findViewById(R.id.splitButton).isSelected());
        // A query change without submitting is enough to mark the hits with jquery.mark.
        search.setQuery("ciśnienie", false);
        assertTrue(web.getLastEvaluatedJavascript().contains("$('.fr-view').mark(\"ciśnienie\")"));
        // Next and previous move an index in the page script, by +1 and -1.
        menu.performIdentifierAction(Menu.FIRST, 0);
        assertTrue(web.getLastEvaluatedJavascript().contains("currentIndex += 1"));
        menu.performIdentifierAction(Menu.FIRST + 1, 0);
        assertTrue(web.getLastEvaluatedJavascript().contains("currentIndex -= 1"));

        // A second tap on the split button unselects it and hides the sections again through a CSS
        // display of none.
        artykul.findViewById(R.id.splitButton).performClick();
        assertFalse(artykul.findViewById(R.id.splitButton).isSelected());
        assertTrue(web.getLastEvaluatedJavascript().contains("'display', 'none'"));
        // The marker button switches the page's highlights off by adding a class.
        artykul.findViewById(R.id.markerButton).performClick();
        assertTrue(web.getLastEvaluatedJavascript().contains("addClass('fr-class-highlighted-off')"));

        // The test button starts Test for this article: kind "artykul", the article id passed as
        // the string "1", and a flag saying the source is an article.
        artykul.findViewById(R.id.rozwiazTestButton).performClick();
        Intent test = nextStarted();
        assertEquals(com.ralmeria.egzaminlek.Test.class.getName(), test.getComponent().getClassName());
        assertEquals("artykul", test.getStringExtra("rodzajTestu"));
        assertEquals("1", test.getStringExtra("idTestu"));
        assertTrue(test.getBooleanExtra("isArtykulSource", false));
    }

    @Test
    public void anImageTapShowsTheImageWithItsCaption() throws Exception {
        // The image URL in the page is absolute on the back end, so the viewer can load it without
        // the page's base URL.
        dodajDostep(nowyUzytkownik(), 2);
        Artykul artykul = nadcisnienie();
        ShadowWebView web = zaladowany(artykul);
        String obrazek = server.url() + "obrazki/cisnienie.png";
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<img src=\"" + obrazek + "\""));

        // The app registers its WebAppInterface under the name "Android", the name the page's
        // script calls.
        WebAppInterface strona = (WebAppInterface) web.getJavascriptInterface("Android");
        // Runs on a thread of its own, as a page call would; the caption carries HTML markup.
        zJavaScriptu(() -> strona.imageClick(obrazek, "Pomiar ciśnienia – <b>schemat</b>"));
        Intent intent = nextStarted();
        assertEquals(obrazek, intent.getStringExtra("url"));
        BazaWiedzyObrazek ekran = start(BazaWiedzyObrazek.class, intent);
        // The viewer shows the caption with its markup stripped, so "<b>schemat</b>" becomes
        // "schemat".
        assertEquals("Pomiar ciśnienia – schemat", ((TextView) ekran.findViewById(R.id.captionTv)).getText().toString());
        PhotoView photo = ekran.findViewById(R.id.obrazekImageView);
        // The drawable arrives once the image has downloaded, and no error dialog has been shown
        // for this screen.
        waitFor(() -> photo.getDrawable() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFaultReportOfSixOrMoreCharactersReachesTheBackEndAndTheUserIsTold() throws Exception {
        // Access 2, so the article and its fault-report hook load.
        dodajDostep(nowyUzytkownik(), 2);
        WebAppInterface strona = (WebAppInterface) zaladowany(nadcisnienie()).getJavascriptInterface("Android");
        // The back end's live list of reports; its size before lets the test count only the
        // reports it adds.
        List<?> zgloszenia = zgloszenia();
        int przed = zgloszenia.size();

        // Five characters are refused: the rule is longer than 5, so "abcde" fails and six or more
        // pass.
        zJavaScriptu(() -> strona.zglosBladClick("Leczenie", 1));
        AlertDialog zglos = dialog();
        assertEquals("Zgłoś błąd w sekcji: Leczenie", message(zglos));
        wpisy(zglos).get(0).setText("abcde");
        klik(zglos, Dialog.BUTTON_POSITIVE);
        assertEquals("Treść zastrzeżenia musi być dłuższa niż 5 znaków.", message(dialog()));

        // A second report with both fields filled; the second text field is the source of the
        // claim.
        zJavaScriptu(() -> strona.zglosBladClick("Leczenie", 1));
        zglos = dialog();
        wpisy(zglos).get(0).setText("Brak dawek leków");
        wpisy(zglos).get(1).setText("ESC 2023");
        klik(zglos, Dialog.BUTTON_POSITIVE);
        // The report is sent on another thread, so the test waits for the back end's list to grow
        // by one.
        waitFor(() -> zgloszenia.size() == przed + 1);
        Map<?, ?> z = (Map<?, ?>) zgloszenia.get(przed);
        assertEquals("Leczenie", z.get("sekcja"));
        // The article id comes from the page's hook, 1 for this article, not from anything typed.
        assertEquals(1, z.get("artykulId"));
        assertEquals("Brak dawek leków", z.get("trescZastrzezenia"));
        assertEquals("ESC 2023", z.get("zrodloZastrzezenia"));
        // The success message is a dialog of its own that has to be dismissed before the next
        // report.
        AlertDialog wyslane = dialog();
        assertEquals("Zgłoszenie zostało wysłane", message(wyslane));
        klik(wyslane, Dialog.BUTTON_POSITIVE);

        // Unreachable, then answering with a server error.
        String url = System.getProperty("serverUrl");
        // Only the second address reaches the back end, and there this path answers with a server
        // error; the first address, port 1 on the local host, refuses the connection.
        awaria("/api/zglos-zastrzezenie-do-artykulu-auth/");
        // Both failures end in the same message, and serverUrl is put back even when an assertion
        // fails, so later calls reach the back end.
        for (String adres : List.of("http://127.0.0.1:1/", url)) {
            System.setProperty("serverUrl", adres);
            try {
                zJavaScriptu(() -> strona.zglosBladClick("Leczenie", 1));
                zglos = dialog();
                wpisy(zglos).get(0).setText("Brak dawek leków");
                klik(zglos, Dialog.BUTTON_POSITIVE);
                assertEquals("Błąd podczas wysyłania zgłoszenia. Sprawdz swoje połączenie z Internetem.", message(dialog()));
            } finally {
                System.setProperty("serverUrl", url);
            }
        }
        // Neither failed attempt left a record, so the list holds only the one report sent
        // earlier.
        assertEquals(przed + 1, zgloszenia.size());
    }

    @Test
    public void theFlatListOpensAnyArticle() {
        // The flat list needs only a logged-in account, not access.
        nowyUzytkownik();
        // Every article in one list, in the back end's order.
        ListView lista = listaPoOdpowiedzi(start(BazaWiedzyKategorie.class), R.id.bazaWiedzyListView);
        assertEquals(List.of("Nadciśnienie tętnicze", "Cukrzyca typu 2", "Ostre zapalenie wyrostka robaczkowego",
                "Zgoda pacjenta na świadczenie zdrowotne"), rows(lista));
        // The third row opens article 3 directly, with no section or tag step.
        Intent artykul = tap(lista, 2);
        assertEquals(Artykul.class.getName(), artykul.getComponent().getClassName());
        assertEquals(3, artykul.getIntExtra("artykulId", 0));
    }

    @Test
    public void testsKnowledgeBaseButtonListsTheArticlesOfTheQuestion() {
        // Access 1 for the questions Test shows, access 2 for the knowledge-base button it offers.
        String token = nowyUzytkownik();
        dodajDostep(token, 1);
        dodajDostep(token, 2);
        // The accesses reach the preferences as the app reads them, through the account screen.
        start(MojeKonto.class);
        // The app reads access from preferences that the account screen fills from the back end;
        // waiting for the flag means the refresh has finished.
        waitFor(() -> context().getSharedPreferences("MyPrefsFile", 0).getBoolean("dostepbezlimitu", false));
        // Test opened as from the starred-questions list, with its question ids as a JSON array
        // holding only 101.
        com.ralmeria.egzaminlek.Test test = start(com.ralmeria.egzaminlek.Test.class,
                new Intent(context(), com.ralmeria.egzaminlek.Test.class)
                        .putExtra("isOznaczoneGwiazdkaSource", true).putExtra("pytaniaIdsJson", "[101]"));
        // Test selects the button once the question has come and belongs to an article.
        waitFor(() -> test.findViewById(R.id.bazaWiedzy).isSelected());
        // The button opens the list of articles that belong to the question, passing the
        // question's id.
        test.findViewById(R.id.bazaWiedzy).performClick();
        Intent intent = nextStarted();
        assertEquals(101, intent.getIntExtra("pytanieId", 0));

        // Question 101 belongs to one article, so the list has that one row.
        ListView lista = listaPoOdpowiedzi(start(BazaWiedzyKategorieDlaJednegoPytania.class, intent), R.id.bazaWiedzyListView);
        assertEquals(List.of("Nadciśnienie tętnicze"), rows(lista));
        Intent doArtykulu = tap(lista, 0);
        assertEquals(1, doArtykulu.getIntExtra("artykulId", 0));
        // Opened from a test, the article does not offer a test of its own.
        Artykul artykul = start(Artykul.class, doArtykulu);
        // The intent from this list marks the article as reached from a question, and its test
        // button stays disabled.
        assertFalse(artykul.findViewById(R.id.rozwiazTestButton).isEnabled());
    }

    /** With the back end unreachable every knowledge-base screen offers to close instead of crashing. */
    @Test
    public void failedCallsOfferToCloseTheScreen() {
        // An account is needed so that each screen sends its call instead of stopping earlier.
        nowyUzytkownik();
        String url = System.getProperty("serverUrl");
        // Port 1 on the local host refuses connections, so every call fails at once.
        System.setProperty("serverUrl", "http://127.0.0.1:1/");
        try {
            // Each screen gets its own failure dialog, and closing it must finish that screen.
            for (Class<? extends Activity> ekran : List.of(BazaWiedzyDzial.class, BazaWiedzyKategorie.class, Artykul.class)) {
                zamykaPoBledzie(start(ekran));
            }
        } finally {
            // Restored in finally so a failed assertion does not leave later tests pointing at the
            // refused port.
            System.setProperty("serverUrl", url);
        }
        // An image that cannot be loaded.
        zamykaPoBledzie(start(BazaWiedzyObrazek.class, new Intent(context(), BazaWiedzyObrazek.class)
                .putExtra("url", server.url() + "obrazki/brak.png").putExtra("caption", "Brak")));
    }

    /** A server error, or an article that is not there, is told as a failed call too. */
    @Test
    public void errorRepliesAndAMissingArticleOfferToCloseTheScreen() {
        // Article 99 does not exist on the back end; its reply counts as a failed call.
        nowyUzytkownik();
        zamykaPoBledzie(start(Artykul.class, new Intent(context(), Artykul.class).putExtra("artykulId", 99)));
        // Each screen's path answers with a server error, so the same dialog is expected for error
        // replies as for refused connections.
        awaria("/api/get-artykuly-dzialy-tagi-from-server-auth/", "/api/get-artykuly-from-server-auth/",
                "/api/get-artykul-from-server-auth/");
        for (Class<? extends Activity> ekran : List.of(BazaWiedzyDzial.class, BazaWiedzyKategorie.class, Artykul.class)) {
            zamykaPoBledzie(start(ekran));
        }
    }

    /**
     * The shared check: the failure dialog with its fixed text, whose positive button finishes the
     * screen.
     */
    static void zamykaPoBledzie(Activity ekran) {
        AlertDialog blad = dialog();
        assertEquals("Sprawdź swoje połączenie z Internetem i spróbuj jeszcze raz", message(blad));
        klik(blad, Dialog.BUTTON_POSITIVE);
        assertTrue(ekran.isFinishing());
    }

    /** The page's script calls the "Android" interface on the WebView's own thread, not the main one. */
    static void zJavaScriptu(Runnable call) throws InterruptedException {
        // Holds any throwable from the bridge thread, since a failure there would not otherwise
        // reach the test's thread.
        Throwable[] blad = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                blad[0] = t;
            }
        });
        bridge.start();
        // Joining makes the call finish before the test goes on, and the assertion reports
        // anything it threw.
        bridge.join();
        assertNull(blad[0]);
    }

    /**
     * Collects every EditText in a dialog by walking its view tree breadth first; the list grows
     * while it is walked, and fields come back in layout order, so the first is the report's text
     * and the second its source.
     */
    static List<EditText> wpisy(AlertDialog dialog) {
        List<EditText> out = new ArrayList<>();
        List<android.view.View> views = new ArrayList<>(List.of(dialog.getWindow().getDecorView()));
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof EditText) out.add((EditText) views.get(i));
            if (views.get(i) instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) views.get(i);
                for (int c = 0; c < g.getChildCount(); c++) views.add(g.getChildAt(c));
            }
        }
        return out;
    }

    /**
     * Reads the back end's private list of reports by reflection; the returned object is the
     * field's list itself, not a copy, so its size can be waited on as reports arrive.
     */
    static List<?> zgloszenia() throws Exception {
        Field f = server.getClass().getDeclaredField("zgloszenia");
        f.setAccessible(true);
        return (List<?>) f.get(server);
    }
}
