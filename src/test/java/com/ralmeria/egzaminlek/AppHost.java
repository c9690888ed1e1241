package com.ralmeria.egzaminlek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import backend.BackendServer;

/**
 * The host of the tests: one back-end replacement for the whole run, the app pointed at it through
 * serverUrl, and waiting for replies that arrive on other threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    static final BackendServer server = startServer();

    static BackendServer startServer() {
        BackendServer server = BackendServer.start(0);
        System.setProperty("serverUrl", server.url());
        // Retrofit hands replies to Android's main thread only when it sees Android's VM.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new retrofit2.Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
        return server;
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    @After
    public void bezAwarii() {
        server.awarie.clear();
    }

    /** Makes the back end answer these paths with a server error until the test ends. */
    static void awaria(String... sciezki) {
        for (String sciezka : sciezki) {
            server.awarie.put(sciezka, new AtomicInteger());
        }
    }

    /** Runs the main looper until the failing path has answered n times and the replies have reached the app. */
    static void poAwarii(String sciezka, int n) {
        waitFor(() -> server.awarie.get(sciezka).get() >= n);
        long koniec = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() >= koniec);
    }

    static int users = 0;

    /**
     * A new account, registered and logged in as Zarejestruj and Logowanie leave it: the token, username
     * and e-mail stored. Each test gets its own, so the back end's state of one test does not reach another.
     */
    static String nowyUzytkownik() {
        String username = "user" + (++users) + "_" + System.nanoTime();
        JsonObject reply = post("api/user-create/", null, "{\"username\":\"" + username + "\",\"email\":\"" + username
                + "@example.com\",\"password\":\"haslo1234\",\"uniwersytetId\":1,\"dataEgzaminuId\":1}");
        String token = reply.get("token").getAsString();
        MySharedPreferences preferences = new MySharedPreferences();
        preferences.addTokenToSharedPreferences(token, context());
        preferences.setUsername(context(), username);
        preferences.setEmail(context(), username + "@example.com");
        return token;
    }

    /** A logged-in user whose session has expired: the back end answers every call that needs a token with 401. */
    static void wygaslaSesja() {
        nowyUzytkownik();
        new MySharedPreferences().addTokenToSharedPreferences("wygasly", context());
    }

    /** Waits for the failure alert that a reply brings (a dialog other than the one given) and returns it. */
    static Dialog alertBledu(Dialog poprzedni) {
        waitFor(() -> ShadowDialog.getLatestDialog() != poprzedni);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Sprawdź swoje połączenie z Internetem i spróbuj jeszcze raz", tekst(alert.getWindow().getDecorView(), android.R.id.message));
        return alert;
    }

    static boolean dotykalny(Activity ekran) {
        return (ekran.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    /** Access 1 (questions) or 2 (explanations and articles), as a purchase on the website records it. */
    static void dodajDostep(String token, int dostep) {
        post("api/user-info-add/", token, "{\"data\":" + dostep + "}");
    }

    static JsonObject post(String path, String token, String json) {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.addHeader("Authorization", "Token " + token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String tekst(View widok, int id) {
        return ((TextView) widok.findViewById(id)).getText().toString();
    }

    static String tekst(Activity ekran, int id) {
        return tekst(ekran.getWindow().getDecorView(), id);
    }

    /** The row a list shows at position i. */
    static View wiersz(ListView lista, int i) {
        return lista.getAdapter().getView(i, null, lista);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
