/*
 * These tests drive the account screens under Robolectric: logging in, registering, the account
 * view, the settings entries and buying access. Each test builds the activities it needs and
 * checks the intents they start. Static helpers find views by their shown text, type into
 * TextInputLayout fields, and read or wait for the message of the latest dialog. wypelnij and
 * poRejestracji are chained: the first fills a valid form and the second registers it and opens
 * the account screen. The preferences file "MyPrefsFile" is the state the tests check for the
 * token and the access flags, and several tests clear it between steps.
 */
package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;
import com.ralmeria.egzaminlek.Logowanie.Zarejestruj;
import com.ralmeria.egzaminlek.util.Platnosci;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KontoTest extends AppHost {

    /**
     * Runs after every test and turns payments back off. zakupAplikacji switches them on partway
     * through, and a failing assertion there would otherwise leave them on for the next test.
     */
    @After
    public void bezPlatnosci() {
        Platnosci.przyjmuj(false);
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE. The name and mode have to match the file the app writes,
        // or the token and flags checked below would always read as their defaults.
        return context().getSharedPreferences("MyPrefsFile", 0);
    }

    /** The view showing the text (the buttons of these layouts have no ids). */
    static View widok(View v, String tekst) {
        // This is a depth-first search. A TextView matches only when its whole text equals tekst,
        // and contentEquals compares the CharSequence, so spanned text also matches. Buttons are
        // TextViews, so they are found the same way. The first match in child order wins, and null
        // comes back when no view matches.
        if (v instanceof TextView && tekst.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View w = widok(((ViewGroup) v).getChildAt(i), tekst);
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    static void klik(Activity a, String tekst) {
        // There is no null check. If no view shows the text, performClick throws a
        // NullPointerException and the test fails at this click.
        widok(a.getWindow().getDecorView(), tekst).performClick();
    }

    /**
     * The id must name a TextInputLayout, because a bare EditText id fails the cast. The text goes
     * into the layout's inner EditText.
     */
    static void wpisz(Activity a, int id, String tekst) {
        ((TextInputLayout) a.findViewById(id)).getEditText().setText(tekst);
    }

    static String komunikat() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog was shown or the latest one is closed, so startsWith checks
        // stay false instead of throwing. The text is read from the standard android.R.id.message
        // view that alert dialogs use.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static void czekajNaKomunikat(String poczatek) {
        waitFor(() -> komunikat().startsWith(poczatek));
        // Dismissing the dialog makes komunikat() return "" again. Without this, the next wait in
        // the same test could be satisfied by this old message.
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void logowanie() {
        Logowanie logowanie = Robolectric.buildActivity(Logowanie.class).setup().get();
        klik(logowanie, "Zaloguj");
        // Clicking with both fields still empty must bring up the empty-fields message.
        czekajNaKomunikat("Pola login i hasło nie mogą być puste.");

        wpisz(logowanie, R.id.loginNameOrPassword, "jan");
        wpisz(logowanie, R.id.loginPassword, "zlehaslo1");
        klik(logowanie, "Zaloguj");
        czekajNaKomunikat("Nie udało się zalogować");
        // A wrong password must leave no token stored.
        assertEquals("", prefs().getString("token", ""));

        // Both a user name and an email address are accepted as the login. Preferences are cleared
        // first so the wait below passes only on a token written by this attempt.
        for (String login : new String[]{"jan", "jan@example.com"}) {
            prefs().edit().clear().commit();
            wpisz(logowanie, R.id.loginNameOrPassword, login);
            wpisz(logowanie, R.id.loginPassword, "haslo1234");
            klik(logowanie, "Zaloguj");
            waitFor(() -> !prefs().getString("token", "").isEmpty());
            assertEquals(MojeKonto.class.getName(), nextStarted().getComponent().getClassName());
        }

        // The forgot-password link opens a browser view intent whose path contains password_reset,
        // and does not start an activity of the app.
        klik(logowanie, "Nie pamiętasz hasła?");
        Intent reset = nextStarted();
        assertEquals(Intent.ACTION_VIEW, reset.getAction());
        assertTrue(reset.getData().getPath().contains("password_reset"));

        // From a test screen without an account: section 3 has no tags, so it would start a test.
        prefs().edit().clear().commit();
        TestyLekKategoriami kategorie = Robolectric.buildActivity(TestyLekKategoriami.class).setup().get();
        ListView lista = kategorie.findViewById(R.id.dzialyListView);
        // The list is ready once it holds 10 sections. performItemClick receives 2 as both the
        // position and the id, which is the third row.
        waitFor(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 10);
        lista.performItemClick(null, 2, 2);
        Intent doLogowania = nextStarted();
        assertEquals(Logowanie.class.getName(), doLogowania.getComponent().getClassName());
        // The redirect intent is replayed into a real login screen. The prompt dialog is already
        // showing after setup, so no wait is needed.
        Robolectric.buildActivity(Logowanie.class, doLogowania).setup();
        assertTrue(komunikat().startsWith("W celu kontynuowania należy się zalogowac."));
    }

    /** A valid form for a new account, once both lists have come; returns the user name. */
    static String wypelnij(Zarejestruj zarejestruj) {
        // Both spinners get their adapters only when their lists arrive, so the form can't be
        // filled before then.
        Spinner uczelnie = zarejestruj.findViewById(R.id.uniwersytet_exposed_dropdown);
        Spinner daty = zarejestruj.findViewById(R.id.sesja_exposed_dropdown);
        waitFor(() -> uczelnie.getAdapter() != null && daty.getAdapter() != null);
        // System.nanoTime makes the user name new on every call, so repeated registrations never
        // hit the "name already taken" error.
        String nazwa = "nowy" + System.nanoTime();
        wpisz(zarejestruj, R.id.username, nazwa);
        wpisz(zarejestruj, R.id.email, nazwa + "@example.com");
        wpisz(zarejestruj, R.id.password, "haslo123");
        wpisz(zarejestruj, R.id.password_repeat, "haslo123");
        // Row 0 of each spinner is the prompt row, as checked in zarejestruj, so positions 1 and 2
        // pick real entries.
        uczelnie.setSelection(1);
        daty.setSelection(2);
        return nazwa;
    }

    /** Registers the form as filled; the account screen that the app opens, once it confirms the account. */
    static MojeKonto poRejestracji(Zarejestruj zarejestruj) {
        klik(zarejestruj, "Zarejestruj");
        // Registration counts as done once a token appears in preferences. Only then is the next
        // started intent read.
        waitFor(() -> !prefs().getString("token", "").isEmpty());
        Intent mojeKonto = nextStarted();
        assertEquals(MojeKonto.class.getName(), mojeKonto.getComponent().getClassName());
        // The started intent is replayed into a real MojeKonto, because the confirmation dialog is
        // shown by that screen and not by the form.
        MojeKonto konto = Robolectric.buildActivity(MojeKonto.class, mojeKonto).setup().get();
        waitFor(() -> komunikat().startsWith("Twoje konto zostało pomyślnie utworzone."));
        return konto;
    }

    @Test
    public void zarejestruj() {
        Zarejestruj zarejestruj = Robolectric.buildActivity(Zarejestruj.class).setup().get();
        String nazwa = wypelnij(zarejestruj);
        Spinner uczelnie = zarejestruj.findViewById(R.id.uniwersytet_exposed_dropdown);
        Spinner daty = zarejestruj.findViewById(R.id.sesja_exposed_dropdown);
        // Each list holds the prompt row plus two real entries.
        assertEquals(3, uczelnie.getAdapter().getCount());
        assertEquals(3, daty.getAdapter().getCount());
        assertEquals("Wybierz uniwersytet", ((TextView) uczelnie.getAdapter().getView(0, null, uczelnie)).getText().toString());
        assertEquals("Wybierz datę egzaminu", ((TextView) daty.getAdapter().getView(0, null, daty)).getText().toString());

        // Choosing the prompt row again counts as an empty field.
        daty.setSelection(0);
        klik(zarejestruj, "Zarejestruj");
        czekajNaKomunikat("Wszystkie pola muszą być wypełnione");

        // The date is restored, and only the repeated password differs, so the mismatch check is
        // the one that fires.
        daty.setSelection(2);
        wpisz(zarejestruj, R.id.password_repeat, "haslo124");
        klik(zarejestruj, "Zarejestruj");
        czekajNaKomunikat("Hasła się nie zgadzają");

        // The two passwords match but have 7 characters, one short of the required 8.
        wpisz(zarejestruj, R.id.password, "haslo12");
        wpisz(zarejestruj, R.id.password_repeat, "haslo12");
        klik(zarejestruj, "Zarejestruj");
        czekajNaKomunikat("Hasła musi mieć co najmniej 8 znaków.");

        // A taken name and an email with no top-level domain are sent together. Both errors must
        // appear in one server message, and no token may be stored.
        wpisz(zarejestruj, R.id.username, "jan");
        wpisz(zarejestruj, R.id.email, "jan@example");
        wpisz(zarejestruj, R.id.password, "haslo123");
        wpisz(zarejestruj, R.id.password_repeat, "haslo123");
        klik(zarejestruj, "Zarejestruj");
        waitFor(() -> komunikat().startsWith("Błąd podczas rejestracji:"));
        assertTrue(komunikat(), komunikat().contains("-Nazwa użytkownika: Ta nazwa jest już w bazie"));
        assertTrue(komunikat(), komunikat().contains("-Email: Wprowadź poprawny adres email."));
        assertEquals("", prefs().getString("token", ""));

        // Only the name and email need restoring. The password is valid again, and the spinners
        // still sit on 1 and 2.
        wpisz(zarejestruj, R.id.username, nazwa);
        wpisz(zarejestruj, R.id.email, nazwa + "@example.com");
        MojeKonto konto = poRejestracji(zarejestruj);
        assertEquals(nazwa, tekst(konto, R.id.username));
        assertTrue(tekst(konto, R.id.wykupioneprodukty).startsWith("Brak aktywnych dostępów."));
    }

    /** Lists that failed to come (a server error) leave nothing chosen: the form asks for every field. */
    @Test
    public void zarejestrujBezList() {
        // Both list requests fail before the activity starts. poAwarii is then called once per
        // endpoint with the count 1.
        awaria("/api/get-uniwersytety-auth/", "/api/get-daty-egzaminu-auth/");
        Zarejestruj zarejestruj = Robolectric.buildActivity(Zarejestruj.class).setup().get();
        poAwarii("/api/get-uniwersytety-auth/", 1);
        poAwarii("/api/get-daty-egzaminu-auth/", 1);
        // With no list loaded, neither spinner has a selection. The otherwise valid form must
        // still get the empty-fields message.
        wpisz(zarejestruj, R.id.username, "nowy");
        wpisz(zarejestruj, R.id.email, "nowy@example.com");
        wpisz(zarejestruj, R.id.password, "haslo123");
        wpisz(zarejestruj, R.id.password_repeat, "haslo123");
        klik(zarejestruj, "Zarejestruj");
        czekajNaKomunikat("Wszystkie pola muszą być wypełnione");
    }

    @Test
    public void mojeKonto() {
        // The new user's name is read from preferences before this test removes it.
        String token = nowyUzytkownik();
        String nazwa = prefs().getString("username", "");
        // As after Logowanie: only the token is stored, the rest comes from the back end.
        prefs().edit().remove("username").remove("email").commit();
        MojeKonto konto = Robolectric.buildActivity(MojeKonto.class).setup().get();
        waitFor(() -> tekst(konto, R.id.username).equals(nazwa));
        assertEquals(nazwa + "@example.com", tekst(konto, R.id.email));
        assertTrue(tekst(konto, R.id.wykupioneprodukty).startsWith("Brak aktywnych dostępów."));

        // Two kinds of access are added on the server. A freshly built screen must then show them
        // and set the unlimited flag locally.
        dodajDostep(token, 1);
        dodajDostep(token, 2);
        MojeKonto zDostepem = Robolectric.buildActivity(MojeKonto.class).setup().get();
        // 365 days times 86,400,000 ms is 31,536,000,000, which is past the int range. The L
        // suffix keeps the product a long.
        String data = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 365 * 86_400_000L));
        waitFor(() -> tekst(zDostepem, R.id.wykupioneprodukty).contains("Pełen dostęp do platformy ważny do: " + data));
        assertTrue(tekst(zDostepem, R.id.wykupioneprodukty).startsWith("Dostęp do pytań z podziałem na kategorie"));
        assertTrue(prefs().getBoolean("dostepbezlimitu", false));

        // Logging out must remove these four keys, clear the unlimited flag, start Logowanie and
        // finish the account screen.
        klik(zDostepem, "Wyloguj");
        for (String klucz : new String[]{"token", "username", "email", "dataDostepuDoOmowien"}) {
            assertFalse(klucz, prefs().contains(klucz));
        }
        assertFalse(prefs().getBoolean("dostepbezlimitu", true));
        assertEquals(Logowanie.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(zDostepem.isFinishing());

        // Opened by a test's access gate: Back goes home, dropping the blocked test.
        nowyUzytkownik();
        // The extra marks MojeKonto as opened from a test, which changes what Back does.
        ActivityController<MojeKonto> zTestu = Robolectric.buildActivity(MojeKonto.class,
                new Intent(context(), MojeKonto.class).putExtra("isTestSourceActivity", true)).setup();
        zTestu.get().onBackPressed();
        Intent dom = nextStarted();
        assertEquals(MainActivity.class.getName(), dom.getComponent().getClassName());
        assertTrue((dom.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(zTestu.get().isFinishing());
    }

    @Test
    public void ustawieniaWpisy() {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<Ustawienia> kontroler = Robolectric.buildActivity(Ustawienia.class).setup();
        Ustawienia ustawienia = kontroler.get();
        // With no account stored, the entry leads to the login screen.
        ustawienia.findViewById(R.id.mojekontoZaloguj).performClick();
        assertEquals(Logowanie.class.getName(), nextStarted().getComponent().getClassName());

        // Back from logging in: the entry is read again.
        nowyUzytkownik();
        // After nowyUzytkownik stores an account, pause and resume make the entry show the account
        // title and open MojeKonto.
        kontroler.pause().resume();
        assertEquals("Moje konto", tekst(ustawienia, R.id.mojekontoZaloguj));
        ustawienia.findViewById(R.id.mojekontoZaloguj).performClick();
        assertEquals(MojeKonto.class.getName(), nextStarted().getComponent().getClassName());

        klik(ustawienia, "O aplikacji");
        Intent oAplikacji = nextStarted();
        assertEquals(OAplikacji.class.getName(), oAplikacji.getComponent().getClassName());
        // OAplikacji is only built, to check that its screen starts. The following clicks still go
        // to ustawienia.
        Robolectric.buildActivity(OAplikacji.class, oAplikacji).setup();
        klik(ustawienia, "Zakup dostępu");
        assertEquals(ZakupAplikacji.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void zakupAplikacji() {
        ZakupAplikacji zakup = Robolectric.buildActivity(ZakupAplikacji.class).setup().get();
        // With nothing bought, the counter shows 20.
        assertEquals("ilość pytań do wykorzystania: 20", tekst(zakup, R.id.iloscPytanDoWykorzystania));
        for (String przycisk : new String[]{"Kup dostęp bez limitu", "Kup dostęp na 30 dni"}) {
            // Resetting the toasts makes the check read only the toast from this click.
            ShadowToast.reset();
            klik(zakup, przycisk);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Płatność nie została przyjęta."));
        }
        assertFalse(prefs().getBoolean("dostepbezlimitu", false));
        assertFalse(prefs().getBoolean("dostepNa30Dni", false));

        // With payments accepted, the flag and the label change right after the click, with no
        // wait.
        Platnosci.przyjmuj(true);
        klik(zakup, "Kup dostęp bez limitu");
        assertTrue(prefs().getBoolean("dostepbezlimitu", false));
        assertEquals("Aplikacja ważna bezterminowo", tekst(zakup, R.id.iloscPytanDoWykorzystania));
        // Without an account the purchase cannot be reported: the dialog offers one.
        assertTrue(komunikat().startsWith("Twoja usługa jest już aktywna"));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the dialog button before the started
        // intent is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent doLogowania = nextStarted();
        assertEquals(Logowanie.class.getName(), doLogowania.getComponent().getClassName());
        // The access bought before the account reaches the new account.
        klik(Robolectric.buildActivity(Logowanie.class, doLogowania).setup().get(), "Załóż konto");
        Zarejestruj zarejestruj = Robolectric.buildActivity(Zarejestruj.class, nextStarted()).setup().get();
        wypelnij(zarejestruj);
        MojeKonto nowe = poRejestracji(zarejestruj);
        assertTrue(tekst(nowe, R.id.wykupioneprodukty).startsWith("Dostęp do pytań z podziałem na kategorie"));
        // The server must also report question access for the new account's token.
        assertTrue(post("api/user-info-auth/", prefs().getString("token", ""), "{}").get("hasDostepDoPytan").getAsBoolean());

        // The account now exists before the purchase, so the server-side flag is waited for
        // directly.
        String token = nowyUzytkownik();
        klik(zakup, "Kup dostęp bez limitu");
        waitFor(() -> post("api/user-info-auth/", token, "{}").get("hasDostepDoPytan").getAsBoolean());
        MojeKonto konto = Robolectric.buildActivity(MojeKonto.class).setup().get();
        waitFor(() -> tekst(konto, R.id.wykupioneprodukty).startsWith("Dostęp do pytań z podziałem na kategorie"));

        klik(zakup, "Kup dostęp na 30 dni");
        assertTrue(prefs().getBoolean("dostepNa30Dni", false));
        // 30 days is 2,592,000,000 ms, more than the int maximum of 2,147,483,647, so the L suffix
        // is needed. The check uses startsWith because the stored deadline begins with the date in
        // dd.MM.yyyy form.
        String za30Dni = new SimpleDateFormat("dd.MM.yyyy").format(new Date(System.currentTimeMillis() + 30 * 86_400_000L));
        assertTrue(prefs().getString("dostepNa30DniTermin", "").startsWith(za30Dni));
    }
}
