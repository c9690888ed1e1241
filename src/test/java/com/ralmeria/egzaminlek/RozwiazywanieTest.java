/*
 * Robolectric tests of the question-solving screen Test. They check what the screen shows and,
 * through direct OkHttp calls made with the user's token, what the app has stored on the back end.
 * kupujacy creates a buyer through the purchase screen, and dzial1 opens section 1 and waits until
 * its eight questions are loaded. Screens the app starts are taken from nextStarted through
 * otwarty. Server-side effects happen asynchronously, so checks against the back end poll with
 * waitFor.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyKategorieDlaJednegoPytania;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;
import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.util.Platnosci;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Solving a test (Test), its access gate, and the end-of-test dialog (Alert.showZakonczTestAlertBox). */
public class RozwiazywanieTest extends AppHost {

    /** A logged-in buyer: the billing stand-in accepts the card and the purchase is made in ZakupAplikacji. */
    static String kupujacy() {
        // Platnosci accepts the purchase only around this click, and acceptance is switched off
        // again right after it.
        String token = nowyUzytkownik();
        Platnosci.przyjmuj(true);
        Robolectric.buildActivity(ZakupAplikacji.class).setup().get().findViewById(R.id.kupTerazButton).performClick();
        Platnosci.przyjmuj(false);
        // Drains every intent the purchase started, so later calls to nextStarted see only what
        // the test itself opens.
        while (nextStarted() != null) { }
        return token;
    }

    /** Test as TestyLekKategoriami starts it for section 1 (questions 101-108), loaded. */
    static com.ralmeria.egzaminlek.Test dzial1() {
        Intent intent = new Intent(context(), com.ralmeria.egzaminlek.Test.class).putExtra("rodzajTestu", "dzial")
                .putExtra("idTestu", "1").putExtra("kategoria", "Choroby wewnętrzne")
                .putExtra("isOfflineSource", false).putExtra("isBazaPytanSource", false);
        com.ralmeria.egzaminlek.Test test = Robolectric.buildActivity(com.ralmeria.egzaminlek.Test.class, intent).setup().get();
        // The counter reading "1/8" is the sign that all eight questions of section 1 have loaded.
        waitFor(() -> "1/8".equals(tekst(test, R.id.numerPytania)));
        return test;
    }

    static String tekst(Dialog d, int id) {
        // Counterpart of AppHost's tekst for views inside a dialog.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static int kolor(Activity a, int id) {
        // The answer buttons show their state by text colour, so the current colour is compared
        // with the expected resource colour.
        return ((Button) a.findViewById(id)).getCurrentTextColor();
    }

    static int kolor(int colorRes) {
        // The colour resource is resolved without a theme, which gives a plain int that can be
        // compared with kolor(Activity, int).
        return ResourcesCompat.getColor(context().getResources(), colorRes, null);
    }

    /** Clicks the view showing this text (the buttons without an id). */
    static void klik(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the given text. The first match
        // is clicked, and when there is none, get(0) throws IndexOutOfBoundsException.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    static void przesun(Activity a, float od, float doX) {
        long t = SystemClock.uptimeMillis();
        // A swipe is a down event and an up event 100 ms apart at height 400. Going from 100 to
        // 400 moves back a question and going from 400 to 100 moves forward, as the tests below
        // show.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, od, 400, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, doX, 400, 0));
    }

    static JsonArray lista(String path, String token, String json) {
        Request request = new Request.Builder().url(server.url() + path).addHeader("Authorization", "Token " + token)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // POSTs the JSON with the token header and parses the reply as an array. An IOException is
        // rethrown unchecked so that it fails the test.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static int odpowiedziB(String token, int pytanie) {
        // The ids are sent as a string holding a JSON array; for question 101 the body is
        // {"pytaniaIds":"[101]"}. The method reads how many times answer B was chosen, from the
        // first statistics entry of the first question.
        return lista("api/get-pytania-by-pytaniaids-auth/", token, "{\"pytaniaIds\":\"[" + pytanie + "]\"}").get(0)
                .getAsJsonObject().getAsJsonArray("statystyka_related").get(0).getAsJsonObject().get("ilosc_odpowiedzi_odp_b").getAsInt();
    }

    static JsonArray niedokonczone(String token) {
        return lista("api/get-all-testy-from-niedokonczone-auth/", token, "{}");
    }

    static Intent otwarty(Class<?> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void rozwiazywanie() {
        String token = kupujacy();
        // Records the B count before answering, so the check after answering can expect exactly
        // one more.
        int przed = odpowiedziB(token, 101);
        com.ralmeria.egzaminlek.Test test = dzial1();
        // A buyer sees the questions without being sent to another screen.
        assertNull(nextStarted());
        assertTrue(shadowOf((WebView) test.findViewById(R.id.pytanieWebView)).getLastLoadData().data.contains("Nadciśnienie tętnicze rozpoznaje"));
        assertEquals("140/90 mm Hg", tekst(test, R.id.odpBButton));
        assertEquals("Choroby wewnętrzne, Wiosna 2022", tekst(test, R.id.terminDzial));
        assertFalse(test.findViewById(R.id.poprzedniePytaniebutton).isEnabled());

        test.findViewById(R.id.statystyka).performClick();
        // Before any answer, the statistics button opens a dialog and leaves the statistics panel
        // hidden.
        assertEquals(View.GONE, test.findViewById(R.id.statystykaLinearLayout).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        test.findViewById(R.id.odpBButton).performClick();
        // B is the right answer: it turns green, the other answers turn grey and stop accepting
        // clicks.
        assertEquals(kolor(R.color.iosZielony), kolor(test, R.id.odpBButton));
        assertEquals(kolor(R.color.iosSzary), kolor(test, R.id.odpAButton));
        assertFalse(test.findViewById(R.id.odpAButton).isEnabled());
        assertEquals("1", tekst(test, R.id.odpowiedziPoprawne));
        assertEquals("Pytanie z bazy", tekst(test, R.id.isInBazaPytan));
        waitFor(() -> odpowiedziB(token, 101) == przed + 1);
        // The first answer creates one unfinished test on the server, recording 1 of 8 questions
        // in this category.
        waitFor(() -> niedokonczone(token).size() == 1);
        JsonObject niedokonczony = niedokonczone(token).get(0).getAsJsonObject();
        assertEquals("1/8 Choroby wewnętrzne", niedokonczony.get("iloscRozwiazanychPytan").getAsInt() + "/"
                + niedokonczony.get("iloscWszystkichPytan").getAsInt() + " " + niedokonczony.get("kategoria").getAsString());
        test.findViewById(R.id.statystyka).performClick();
        assertEquals(View.VISIBLE, test.findViewById(R.id.statystykaLinearLayout).getVisibility());

        test.findViewById(R.id.nastepnePytaniebutton).performClick();
        assertEquals("2/8", tekst(test, R.id.numerPytania));
        ImageView obrazek = test.findViewById(R.id.imageView);
        // Question 102 has a picture, and it loads asynchronously.
        waitFor(() -> obrazek.getDrawable() != null); // 102 has a picture
        test.findViewById(R.id.odpAButton).performClick();
        // A wrong answer is shown in red next to the right one, C, in green, and the correct count
        // stays at 1.
        assertEquals(kolor(R.color.iosCzerwony), kolor(test, R.id.odpAButton));
        assertEquals(kolor(R.color.iosZielony), kolor(test, R.id.odpCButton));
        assertEquals("1", tekst(test, R.id.odpowiedziPoprawne));
        test.findViewById(R.id.ulubioneButton).performClick();
        assertTrue(test.findViewById(R.id.ulubioneButton).isSelected());
        waitFor(() -> lista("api/get-oznaczone-gwiazdka-auth/", token, "{}").toString().contains("\"id\":102"));

        // Swiping back to question 101 hides 102's picture, restores its green answer and shows
        // 101 as not starred.
        przesun(test, 100, 400);
        assertEquals("1/8", tekst(test, R.id.numerPytania));
        assertEquals(View.GONE, obrazek.getVisibility());
        assertEquals(kolor(R.color.iosZielony), kolor(test, R.id.odpBButton));
        assertFalse(test.findViewById(R.id.ulubioneButton).isSelected());

        test.findViewById(R.id.numerPytania).performClick();
        ((SeekBar) test.findViewById(R.id.seekBar)).setProgress(6);
        assertEquals("7/8", tekst(test, R.id.numerPytania));
        test.findViewById(R.id.odpAButton).performClick();
        // Question 107 has no answer key. The answer turns yellow and still counts as correct,
        // since the correct count rises to 2, and the knowledge-base button is disabled.
        assertEquals(kolor(R.color.iosZolty), kolor(test, R.id.odpAButton));
        assertEquals("2", tekst(test, R.id.odpowiedziPoprawne));
        assertFalse(test.findViewById(R.id.bazaWiedzy).isEnabled());
        klik(test, "Omówienie");
        Intent omowienie = otwarty(Omowienie.class);
        assertTrue(omowienie.getStringExtra("omowienie").contains("Klucz do tego pytania"));
        assertEquals("Opracowanie redakcji", omowienie.getStringExtra("omowienie_zrodlo"));
        test.findViewById(R.id.komentarz).performClick();
        assertEquals(107, otwarty(Komentarze.class).getIntExtra("pytanieId", 0));
        test.findViewById(R.id.dodajNotatke).performClick();
        Intent notatka = otwarty(DodajNotatke.class);
        assertEquals(107, notatka.getIntExtra("pytanieId", 0));
        assertEquals("", notatka.getStringExtra("notatka"));
        klik(test, "Zgłoś błąd");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Reporting an error starts a chooser intent, and the email intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent email = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Uwagi dotyczące pytania nr: 107", email.getStringExtra(Intent.EXTRA_SUBJECT));

        ((SeekBar) test.findViewById(R.id.seekBar)).setProgress(0);
        // Back on question 101 the knowledge-base button opens the categories for that question.
        test.findViewById(R.id.bazaWiedzy).performClick();
        assertEquals(101, otwarty(BazaWiedzyKategorieDlaJednegoPytania.class).getIntExtra("pytanieId", 0));
    }

    @Test
    public void pytanieBezKluczaNieLiczySiePoWylaczeniuWUstawieniach() {
        kupujacy();
        // Clicking the switch turns off counting questions without a key as correct.
        Robolectric.buildActivity(Ustawienia.class).setup().get().findViewById(R.id.pytaniaBezOdpJakoPoprawne).performClick();
        com.ralmeria.egzaminlek.Test test = dzial1();
        test.findViewById(R.id.numerPytania).performClick();
        ((SeekBar) test.findViewById(R.id.seekBar)).setProgress(6);
        test.findViewById(R.id.odpAButton).performClick();
        assertEquals(kolor(R.color.iosZolty), kolor(test, R.id.odpAButton));
        // The keyless answer is still yellow but no longer counted.
        assertEquals("0", tekst(test, R.id.odpowiedziPoprawne));
    }

    @Test
    public void bezDostepuKazdePokazanePytanieOtwieraMojeKonto() {
        nowyUzytkownik();
        // Without access, showing a question opens MojeKonto with isTestSourceActivity set, and
        // the next button is disabled.
        com.ralmeria.egzaminlek.Test test = dzial1();
        assertTrue(otwarty(MojeKonto.class).getBooleanExtra("isTestSourceActivity", false));
        assertFalse(test.findViewById(R.id.nastepnePytaniebutton).isEnabled());
        // A swipe still moves forward to question 2, and showing it opens MojeKonto again.
        przesun(test, 400, 100);
        assertEquals("2/8", tekst(test, R.id.numerPytania));
        assertTrue(otwarty(MojeKonto.class).getBooleanExtra("isTestSourceActivity", false));
    }

    @Test
    public void pytanieOtwarteZNotatekNieZostajeNiedokonczonymTestem() {
        String token = kupujacy();
        int przed = odpowiedziB(token, 101);
        // A question opened from notes has its answer counted on the server, but no unfinished
        // test is created for it.
        Intent intent = new Intent(context(), com.ralmeria.egzaminlek.Test.class).putExtra("pytaniaIdsJson", "[101]")
                .putExtra("isNotatkiSource", true);
        com.ralmeria.egzaminlek.Test test = Robolectric.buildActivity(com.ralmeria.egzaminlek.Test.class, intent).setup().get();
        waitFor(() -> "1/1".equals(tekst(test, R.id.numerPytania)));
        test.findViewById(R.id.odpBButton).performClick();
        waitFor(() -> odpowiedziB(token, 101) == przed + 1);
        assertEquals(0, niedokonczone(token).size());
    }

    @Test
    public void odpowiedzZBledemPokazujeAlertZamiastAwarii() {
        wygaslaSesja();
        Dialog alert = null;
        // Three ways of opening the screen are tried: a section, starred questions, and an
        // unfinished test with a start time.
        for (Intent intent : new Intent[]{new Intent().putExtra("rodzajTestu", "dzial").putExtra("idTestu", "1"),
                new Intent().putExtra("pytaniaIdsJson", "[101]").putExtra("isOznaczoneGwiazdkaSource", true),
                new Intent().putExtra("pytaniaIdsJson", "[101]").putExtra("isNiedokonczoneTestySource", true)
                        .putExtra("timeStampRozpoczecia", "1")}) {
            // The extras are copied onto an explicit intent for Test.
            com.ralmeria.egzaminlek.Test test = Robolectric.buildActivity(com.ralmeria.egzaminlek.Test.class,
                    new Intent(context(), com.ralmeria.egzaminlek.Test.class).putExtras(intent)).setup().get();
            alert = alertBledu(alert);
            // A tap beside the alert closes the screen as "OK" does: it has no question to show.
            alert.cancel();
            // Cancelling the alert and idling the looper must leave the screen finishing.
            ShadowLooper.idleMainLooper();
            assertTrue(test.isFinishing());
        }
    }

    static Dialog koniec(com.ralmeria.egzaminlek.Test test) {
        test.findViewById(R.id.zakonczTest).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog;
    }

    @Test
    public void oknoKoncaTestu() {
        String token = kupujacy();
        com.ralmeria.egzaminlek.Test test = dzial1();
        test.findViewById(R.id.odpBButton).performClick();
        waitFor(() -> niedokonczone(token).size() == 1);

        Dialog dialog = koniec(test);
        // One of eight questions has been answered, so seven remain unanswered.
        assertEquals("Liczba pytań, na które nie udzielono odpowiedzi: 7", tekst(dialog, R.id.iloscPytanBezOdpowiedzi));
        assertTrue(dialog.isShowing());
        // "nie" only closes the dialog; the test goes on.
        dialog.findViewById(R.id.nie).performClick();
        assertFalse(dialog.isShowing());

        // Keeping the test as unfinished opens NiedokonczoneTesty and leaves the one unfinished
        // entry on the server.
        koniec(test).findViewById(R.id.zakonczIDodajDoNiedokonczonych).performClick();
        otwarty(NiedokonczoneTesty.class);
        assertEquals(1, niedokonczone(token).size());

        // Ending with deletion returns to MainActivity and removes the unfinished entry on the
        // server.
        koniec(test).findViewById(R.id.zakonczIUsun).performClick();
        otwarty(MainActivity.class);
        waitFor(() -> niedokonczone(token).size() == 0);

        test = dzial1();
        test.findViewById(R.id.odpBButton).performClick();
        waitFor(() -> niedokonczone(token).size() == 1);
        // Saving a fresh test to statistics starts Wyniki with the ids of all eight questions and
        // only the answered ones.
        koniec(test).findViewById(R.id.zakonczIDodajDoStatystyk).performClick();
        Intent wyniki = otwarty(Wyniki.class);
        assertTrue(wyniki.getBooleanExtra("isTestLekSource", false));
        assertEquals("[101,102,103,104,105,106,107,108]", wyniki.getStringExtra("pytaniaIdsJson"));
        assertEquals("[{\"pytanieId\":101,\"wybranaOdpowiedz\":\"B\"}]", wyniki.getStringExtra("listaPytanRozwiaznychJson"));
        waitFor(() -> lista("api/get-all-testy-from-zakonczone-auth/", token, "{\"rodzajTestu\":\"test\"}").size() == 1);
        JsonObject zakonczony = lista("api/get-all-testy-from-zakonczone-auth/", token, "{\"rodzajTestu\":\"test\"}").get(0).getAsJsonObject();
        // The finished test is stored with 1 correct, 1 answered and 8 in total, and its
        // unfinished entry is removed.
        assertEquals("1 1 8", zakonczony.get("iloscPoprawnieRozwiazanychPytan").getAsInt() + " "
                + zakonczony.get("iloscRozwiazanychPytan").getAsInt() + " " + zakonczony.get("iloscWszystkichPytan").getAsInt());
        assertEquals(0, niedokonczone(token).size());
    }
}
