/*
 * Builds one authenticated Retrofit service and wraps each server endpoint in an asynchronous
 * enqueue call. Write-style methods such as adding or removing tests, notes and stars only log the
 * outcome. Fetch methods cast the given Context to a matching listener interface and report a
 * success flag with the data, or an empty list or placeholder object on failure. Most fetches send
 * non-2xx replies into their own onFailure through an HttpException, so one branch reports every
 * kind of failure. The initial download is a chain (categories, then terms, then questions), each
 * stored through RealmCommunication before the next request starts.
 */
package com.ralmeria.egzaminlek.Retrofit;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ralmeria.egzaminlek.ContextClass;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Retrofit.models.Artykul;
import com.ralmeria.egzaminlek.Retrofit.models.ArtykulDzial;
import com.ralmeria.egzaminlek.Retrofit.models.DataEgzaminu;
import com.ralmeria.egzaminlek.Retrofit.models.DataWaznosci;
import com.ralmeria.egzaminlek.Retrofit.models.DodajDoNiedokonczonychRequest;
import com.ralmeria.egzaminlek.Retrofit.models.DodajTestDoZakonczonychRequest;
import com.ralmeria.egzaminlek.Retrofit.models.GetZakonczonyTestRequest;
import com.ralmeria.egzaminlek.Retrofit.models.Komentarz;
import com.ralmeria.egzaminlek.Retrofit.models.PytanieRozwiazane;
import com.ralmeria.egzaminlek.Retrofit.models.RemoveTestFromZakonczoneRequest;
import com.ralmeria.egzaminlek.Retrofit.models.RestUserRetrofit;
import com.ralmeria.egzaminlek.Retrofit.models.Termin;
import com.ralmeria.egzaminlek.Retrofit.models.Uniwersytet;
import com.ralmeria.egzaminlek.Retrofit.models.ZakonczonyTest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    /**
     * Initialised before the constructor body runs, so the token lookup below can already use this
     * application context.
     */
    Context context = ContextClass.getAppContext();
    Retrofit retrofit;
    RetrofitCommunication retrofitCommunication;

    public RetrofitHelper() {


        Log.d("retrofitr conext", String.valueOf(context));
        // The token is read once here. The interceptor below captures this value, so a token saved
        // later only takes effect in a newly built RetrofitHelper.
        String token = new MySharedPreferences().getToken(context);



        // These limits (90 s read, 75 s connect) apply to every call made through this instance.
        // When one runs out, the call ends in the callback's onFailure, which getPytaniaFromServer
        // logs as "Timeout".
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .readTimeout(90, TimeUnit.SECONDS)
                .connectTimeout(75, TimeUnit.SECONDS);



        // A network interceptor rewrites each outgoing request, so every endpoint gets the
        // Authorization header without declaring it per call.
        okBuilder.addNetworkInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .addHeader("Authorization", "Token " + token)
                .build()));

        // The base URL comes from the JVM system property serverUrl, falling back to the given
        // default. The Gson converter maps JSON bodies to the model and list types declared in
        // RetrofitCommunication, and create() returns the proxy that every method below uses.
        retrofitCommunication = new Retrofit.Builder()
                .baseUrl(System.getProperty("serverUrl", "https:/api.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build())
                .build()
                .create(RetrofitCommunication.class);
    }

    /**
     * Lets callers issue service calls directly, with the same client, token header and timeouts
     * as the wrapped methods.
     */
    public RetrofitCommunication getRetrofitCommunication() {
        return retrofitCommunication;
    }

    /**
     * Implemented by the Context passed to getDzialyFromServer, getLataFromServer and
     * getPytaniaFromServer. In a fully successful chain it receives exactly one call, true, after
     * the questions are stored.
     */
    public interface retrofitListener{
        void retrofitCallback(Boolean success);
    }

    /**
     * Both lists are sent as JSON strings inside the request, not as nested objects.
     * iloscRozwiazanychPytan is the number of answered questions. For example, three
     * PytanieRozwiazane and question ids [1, 0, 2] give iloscRozwiazanychPytan 3 and
     * pytaniaIdsJson "[1,0,2]".
     */
    public void dodajTestDoZakonczonychServer(Context context, Integer iloscPoprawnieRozwiazanychPytan, Integer iloscWszystkichPytan, List<PytanieRozwiazane> listaPytanRozwiazanych, List<Integer> pytaniaIds, String kategoria, String rodzajTestu, String timeStampRozpoczecia, String testId) {
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        Integer iloscRozwiazanychPytan = listaPytanRozwiazanych.size();

        Gson gson = new Gson();
        String listaPytanRozwiazanychJson = gson.toJson(listaPytanRozwiazanych);
        String pytaniaIdsJson = gson.toJson(pytaniaIds);


        DodajTestDoZakonczonychRequest dodajTestDoZakonczonychRequest = new DodajTestDoZakonczonychRequest(iloscRozwiazanychPytan, iloscPoprawnieRozwiazanychPytan, iloscWszystkichPytan, listaPytanRozwiazanychJson, kategoria, rodzajTestu, pytaniaIdsJson, timeStampRozpoczecia, testId);
        // Retrofit calls onResponse for any HTTP reply, error statuses included. Only transport or
        // conversion problems reach onFailure, so the two logs separate "server answered" from "no
        // answer".
        retrofitCommunication.dodajDoZakonczonych(dodajTestDoZakonczonychRequest).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.d("retrofir comm status", "dodano");
                //dodano
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                //nie dodano
                Log.d("retrofir comm status", "nie dodano");
            }
        });
    }

    /**
     * The downloaded list is only counted in the log. It is not stored or handed to a caller.
     */
    public void getAllTestyFromZakonczoneServer(Context context, String rodzajTestu) {
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

        Log.i("xxx", "getAllTestyFromZakonczoneServer");
        GetZakonczonyTestRequest getZakonczonyTest = new GetZakonczonyTestRequest(rodzajTestu);
        retrofitCommunication.getAllFromZakonczone(getZakonczonyTest).enqueue(new Callback<List<ZakonczonyTest>>() {
            @Override
            public void onResponse(Call<List<ZakonczonyTest>> call, Response<List<ZakonczonyTest>> response) {
                    // A non-2xx reply is forwarded to onFailure wrapped in HttpException, so the
                    // logging there covers both error statuses and network errors.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Log.d("retrofir comm status", String.valueOf(response.body().size()));
            }

            @Override
            public void onFailure(Call<List<ZakonczonyTest>> call, Throwable t) {
                Log.d("retrofir comm status", "get all not sukceso");

                List<ZakonczonyTest> test_notSukces = new ArrayList<>();
            }
        });

    }

    /**
     * Fire-and-forget: the id is wrapped in a request object and the result is only logged.
     */
    public void removeTestFromZakonczoneServer(Integer id) {
        RemoveTestFromZakonczoneRequest removeTestFromZakonczone = new RemoveTestFromZakonczoneRequest(id);
        retrofitCommunication.removeTestFromZakonczone(removeTestFromZakonczone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("removed suk", "sukces");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("removed suk", "brak sukcesu");
            }
        });
    }

    /**
     * The caller builds the whole request, and this method only sends it and logs the result.
     */
    public void dodajDoNiedokonczonychServer(DodajDoNiedokonczonychRequest dodajDoNiedokonczonychRequest) {

        retrofitCommunication.dodajDoNiedokonczonych(dodajDoNiedokonczonychRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("dodano do nied", "sukces");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("dodano do nied", "fail");
            }
        });
    }

    /**
     * Either argument may be null. Both are passed to the service call unchanged, and what null
     * produces in the request depends on the interface declaration.
     */
    public void removeFromNiedokonczoneServer(@Nullable Integer idTest, @Nullable String timeStampRozpoczecia){


        retrofitCommunication.removeTestFromNiedokonczone(
                idTest, timeStampRozpoczecia).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("remove do nied", "sukces");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("remove do nied", "failed");
            }
        });
    }

    /**
     * Sends only the question id. The reply body is not read, and success or failure is only
     * logged.
     */
    public void gwiazdkaClickedServer(Integer pytanieId) {
        retrofitCommunication.gwiazdkaClicked(pytanieId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("gwiazdkaClicked", "sukces");

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("gwiazdkaClicked", "failed");
            }
        });
    }

    /**
     * The comments are logged as text and go no further. The body is null for an error status,
     * which logs as "null".
     */
    public void getKomentarzeServer(int pytanieId) {
        Call<List<Komentarz>> call = retrofitCommunication.getKomentarze(pytanieId);

        call.enqueue(new Callback<List<Komentarz>>() {
            @Override
            public void onResponse(Call<List<Komentarz>> call, Response<List<Komentarz>> response) {
                Log.i("komentaze sukces", String.valueOf(response.body()));


            }

            @Override
            public void onFailure(Call<List<Komentarz>> call, Throwable t) {
                Log.i("komentaze blas", "blad");
            }
        });
    }

    /**
     * Both callbacks are empty, so the outcome of recording the chosen answer is neither logged
     * nor reported.
     */
    public void addPytanieToStatystykaServer(int id, String wybranaOdpowiedz){
        retrofitCommunication.addPytanieToStatystyka(id, wybranaOdpowiedz).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void dodajNotatkeServer(int id, String tresc) {
        // The service method takes the note text first and the id second, the reverse of this
        // method's parameters.
        retrofitCommunication.dodajNotatke(tresc, id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.i("notatka", "dodano");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i("notatka", "nie dodano");
            }
        });
    }

    /**
     * Retrofit on Android delivers these callbacks on the main thread, so the Realm write in
     * onResponse runs there too. On success the categories are stored, the listener is not
     * called and the terms are fetched next. Only onFailure reports to it, with false.
     */
    public void getDzialyFromServer(Context context) {

        // The cast happens before the request is queued, so a Context that does not implement
        // retrofitListener throws ClassCastException at once rather than inside a callback.
        retrofitListener retrofitListener = (retrofitListener) context;
        Call<ResponseBody> call = retrofitCommunication.getDzialyFromServer();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ResponseBody responseBody = response.body();
                String s;
                try {
                    Log.d("where", "getDzialyFromServer przed");
                    // string() reads the whole body into memory and consumes it, so the body
                    // cannot be read a second time.
                    s = responseBody.string();
                    new RealmCommunication(context).createKategorieRealm(s);
                    // The next download starts only after the Realm write has returned. If
                    // string() throws IOException, the error is only printed, the chain stops, and
                    // the listener gets no call at all.
                    getLataFromServer(context);
                    Log.d("where", "getDzialyFromServer po");
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Each link of the chain reports false itself. The caller therefore hears false
                // from whichever step failed and never hears from the later steps.
                retrofitListener.retrofitCallback(false);
            }
        });
    }
    /**
     * Same flow as getDzialyFromServer, but the result is stored as terms through
     * createTerminyRealm and the questions are fetched next. The log tags are shared with that method.
     */
    public void getLataFromServer(Context context) {
        retrofitListener retrofitListener = (retrofitListener) context;
        Call<ResponseBody> call = retrofitCommunication.getTerminyFromServer();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ResponseBody responseBody = response.body();
                String s;
                try {
                    Log.d("where", "getDzialyFromServer przed");
                    s = responseBody.string();
                    // The terms are stored before the questions are requested, so when the final
                    // true arrives, categories, terms and questions are all in Realm.
                    new RealmCommunication(context).createTerminyRealm(s);
                    getPytaniaFromServer(context);
                    Log.d("where", "getDzialyFromServer po");
                } catch (IOException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                retrofitListener.retrofitCallback(false);
            }
        });
    }

    /**
     * Last link of the chain. It is the only one that reports true, and it reports false for a
     * failed request and for an unreadable body alike.
     */
    public void getPytaniaFromServer(Context context) {
        retrofitListener retrofitListener = (retrofitListener) context;
        Call<ResponseBody> call = retrofitCommunication.getPytaniaFromServer();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                ResponseBody responseBody = response.body();
                Log.d("responseBody", String.valueOf(responseBody));
                String s;
                try {
                    Log.d("where", "getPytaniaFromServer przed");
                    s = responseBody.string();
                    // The listener is told true only after createPytaniaRealm returns.
                    new RealmCommunication(context).createPytaniaRealm(s);
                    Log.d("where", "getPytaniaFromServer po");
                    retrofitListener.retrofitCallback(true);
                } catch (IOException e) {
                    Log.d("where", "getPytaniaFromServer FAILURE");
                    e.printStackTrace();
                    // Unlike the first two links, an unreadable body here still reaches the
                    // listener as false, so the caller is not left waiting.
                    retrofitListener.retrofitCallback(false);
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("where", "Timeout");
                retrofitListener.retrofitCallback(false);
            }
        });


    }

    /**
     * Refreshes the stored date for access to discussions. There is no listener, and the only
     * effect is the SharedPreferences write.
     */
    public void getDataDostepuDoOmowien(){
        Call<String> call = retrofitCommunication.getDataDostepuDoOmowien();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Gson gson = new Gson();
                // The body arrives as a String through the Gson converter and is parsed a second
                // time here into DataWaznosci, so the server reply must be JSON that decodes to a
                // string holding the object's JSON.
                DataWaznosci dataWaznosci = gson.fromJson(response.body(), DataWaznosci.class);
                Log.d("data body", String.valueOf(dataWaznosci.getData_waznosci_dostepu_do_omowien()));
                // This writes through the application context, not a caller's context, so it does
                // not depend on any activity still existing.
                new MySharedPreferences().setDataDostepuDoOmowien(ContextClass.getAppContext(), dataWaznosci.getData_waznosci_dostepu_do_omowien());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    public void getDostepyFromServerRetroFit(Context context) {
        // As in the other fetches, the given Context must implement getDostepyFromServerListener,
        // or the cast throws before any request is made.
        getDostepyFromServerListener getDostepyFromServerListener = (getDostepyFromServerListener) context;

        Call<RestUserRetrofit> call = retrofitCommunication.getDostepyFromServerRetroFit();
        call.enqueue(new Callback<RestUserRetrofit>() {
            @Override
            public void onResponse(Call<RestUserRetrofit> call, Response<RestUserRetrofit> response) {
                // This method has no isSuccessful check. Any HTTP reply is handed to
                // MySharedPreferences, and the listener is told true. Only transport failures
                // report false.
                RestUserRetrofit restUserRetrofit = response.body();
                new MySharedPreferences().setDostepyInSharedPreferencesForRetrofit(restUserRetrofit, context);
                getDostepyFromServerListener.getDostepyFromServerListenerCallback(true);
            }

            @Override
            public void onFailure(Call<RestUserRetrofit> call, Throwable t) {
                getDostepyFromServerListener.getDostepyFromServerListenerCallback(false);
            }
        });
    }

    /**
     * Implemented by the Context passed to getDostepyFromServerRetroFit. It receives one call per
     * request.
     */
    public interface getDostepyFromServerListener{
        void getDostepyFromServerListenerCallback(Boolean success);
    }



    /**
     * Both callbacks are empty, so the caller never learns whether the note was removed.
     */
    public void removeNotatkaFromServer(int id) {
        retrofitCommunication.removeNotatka(id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                //Notatka usunięta z serwera
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //usuwanie notatki z serwera nieudane
            }
        });
    }

    /**
     * On failure the list passed is a new empty one, never null, so implementers can iterate it
     * without a null check.
     */
    public interface artykulyFromServerListener{
        void artykulyFromServerCallback(Boolean success, List<Artykul> artykuly);
    }

    public void getArtykulyFromServer(Context context) {

        artykulyFromServerListener artykulyFromServerListener = (artykulyFromServerListener) context;
        Call<List<Artykul>> call = retrofitCommunication.getArtykulyFromServer();
        call.enqueue(new Callback<List<Artykul>>() {
                @Override
                public void onResponse(Call<List<Artykul>> call, Response<List<Artykul>> response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    List<Artykul> artykuly = response.body();
                    artykulyFromServerListener.artykulyFromServerCallback(true, artykuly);
                }

                @Override
                public void onFailure(Call<List<Artykul>> call, Throwable t) {
                    List<Artykul> noArtykuly = new ArrayList<>();
                    // The empty list lets the listener treat "no data" and "failed" the same way
                    // when drawing, while the flag still tells them apart.
                    artykulyFromServerListener.artykulyFromServerCallback(false, noArtykuly);
                }
        });

    }

    /**
     * Receives either the first article of the reply or, on failure, a placeholder built with id 0
     * and empty strings.
     */
    public interface artykulFromServerListener{
        void artykulFromServerCallback(Boolean success, Artykul artykul);
    }

    /**
     * The service returns a list for a single id, and only its first element is used. An error
     * reply or an empty list (no such article) is reported as a failure.
     */
    public void getArtykulFromServer(Integer artykulId, Context context) {

        artykulFromServerListener artykulFromServerListener = (artykulFromServerListener) context;
        Call<List<Artykul>> call = retrofitCommunication.getArtykulFromServer(artykulId);
        call.enqueue(new Callback<List<Artykul>>() {
            @Override
            public void onResponse(Call<List<Artykul>> call, Response<List<Artykul>> response) {
                // The || short-circuits, so body() is only checked for emptiness on a successful
                // reply, where Retrofit fills it.
                if (!response.isSuccessful() || response.body().isEmpty()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Artykul artykul = response.body().get(0);
                artykulFromServerListener.artykulFromServerCallback(true, artykul);
            }

            @Override
            public void onFailure(Call<List<Artykul>> call, Throwable t) {
                Log.d("get Artykul From server", String.valueOf(t));
                // A placeholder instead of null keeps implementers from needing a null check. They
                // should rely on the false flag, not on the id.
                Artykul artykulDefoult = new Artykul(0, "", "", false);
                artykulFromServerListener.artykulFromServerCallback(false, artykulDefoult);
            }
        });

    }

    /**
     * Its callback method has the same name as artykulFromServerListener's but takes a list. A
     * class implementing both gets two overloads, told apart by the argument type.
     */
    public interface artykulForPytanieFromServerListener{
        void artykulFromServerCallback(Boolean success, List<Artykul> artykuly);
    }

    public void getArtykulyForPytanieFromServer(Integer pytanieId, Context context) {

        // The local variable's name does not match its type. It is the per-question listener,
        // artykulForPytanieFromServerListener.
        artykulForPytanieFromServerListener artykulFromServerListener = (artykulForPytanieFromServerListener) context;
        Call<List<Artykul>> call = retrofitCommunication.getArtykulForPytanieFromServer(pytanieId);
        call.enqueue(new Callback<List<Artykul>>() {
            @Override
            public void onResponse(Call<List<Artykul>> call, Response<List<Artykul>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<Artykul> artykuly = response.body();
                artykulFromServerListener.artykulFromServerCallback(true, artykuly);
            }

            @Override
            public void onFailure(Call<List<Artykul>> call, Throwable t) {
                List<Artykul> artykuly = new ArrayList<>();
                artykulFromServerListener.artykulFromServerCallback(false, artykuly);
            }
        });

    }

    /**
     * On success the list starts with a prompt entry. On failure it is empty, without that entry.
     */
    public interface uniwersytetyFromServerListener{
        void uniwersytetyFromServerCallback(Boolean success, List<Uniwersytet> uniwersytety);
    }
    public void getUniwersytetyFromServer(Context context) {

        uniwersytetyFromServerListener uniwersytetyFromServerListener = (uniwersytetyFromServerListener) context;
        Call<List<Uniwersytet>> call = retrofitCommunication.getUniwersytetyFromServer();
        call.enqueue(new Callback<List<Uniwersytet>>() {
            @Override
            public void onResponse(Call<List<Uniwersytet>> call, Response<List<Uniwersytet>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<Uniwersytet> uniwersytety = response.body();
                // A prompt entry with id 0 is inserted in front, so a spinner fed this list opens
                // on it. For example, 3 universities from the server become 4 entries, with the
                // real ones at indexes 1–3. This works because Gson builds List fields as
                // ArrayList, which supports add.
                uniwersytety.add(0, new Uniwersytet(0, "Wybierz uniwersytet"));
                uniwersytetyFromServerListener.uniwersytetyFromServerCallback(true, uniwersytety);
            }

            @Override
            public void onFailure(Call<List<Uniwersytet>> call, Throwable t) {
                List<Uniwersytet> uniwersytety = new ArrayList<>();
                uniwersytetyFromServerListener.uniwersytetyFromServerCallback(false, uniwersytety);
            }
        });

    }

    /**
     * As with universities, a successful list carries a prompt entry at index 0 and a failed one
     * is empty.
     */
    public interface datyEgzaminuFromServerListener{
        void datyEgzaminuFromServerCallback(Boolean success, List<DataEgzaminu> daty);
    }

    public void getDatyEgzaminuFromServer(Context context) {

        datyEgzaminuFromServerListener datyEgzaminuFromServerListener = (datyEgzaminuFromServerListener) context;
        Call<List<DataEgzaminu>> call = retrofitCommunication.getDatyEgzaminuFromServer();
        call.enqueue(new Callback<List<DataEgzaminu>>() {
            @Override
            public void onResponse(Call<List<DataEgzaminu>> call, Response<List<DataEgzaminu>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<DataEgzaminu> daty = response.body();
                Log.d("daty", String.valueOf(daty));
                // The prompt DataEgzaminu with id 0 shifts every server date up by one index. Code
                // that maps a selected position back to a date has to allow for this.
                daty.add(0, new DataEgzaminu(0, "Wybierz datę egzaminu"));
                datyEgzaminuFromServerListener.datyEgzaminuFromServerCallback(true, daty);
            }

            @Override
            public void onFailure(Call<List<DataEgzaminu>> call, Throwable t) {
                List<DataEgzaminu> daty = new ArrayList<>();
                datyEgzaminuFromServerListener.datyEgzaminuFromServerCallback(false, daty);
            }
        });

    }

    /**
     * A successful reply is passed on as delivered by the server, without a prompt entry.
     */
    public interface artykulyDzialyTagiFromServerListener{
        void artykulyDzialyTagiFromServerCallback(Boolean success, List<ArtykulDzial> artykulyDzialy);
    }

    public void getArtykulyDzialyTagiFromServer(Context context) {

        artykulyDzialyTagiFromServerListener artykulyDzialyTagiFromServerListener = (artykulyDzialyTagiFromServerListener) context;
        Call<List<ArtykulDzial>> call = retrofitCommunication.getArtykulyDzialyTagiFromServer();
        call.enqueue(new Callback<List<ArtykulDzial>>() {
            @Override
            public void onResponse(Call<List<ArtykulDzial>> call, Response<List<ArtykulDzial>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<ArtykulDzial> artykulyDzialy = response.body();
                artykulyDzialyTagiFromServerListener.artykulyDzialyTagiFromServerCallback(true, artykulyDzialy);
            }

            @Override
            public void onFailure(Call<List<ArtykulDzial>> call, Throwable t) {
                List<ArtykulDzial> artykulyDzialy = new ArrayList<>();
                artykulyDzialyTagiFromServerListener.artykulyDzialyTagiFromServerCallback(false, artykulyDzialy);
            }
        });

    }

    /**
     * Unlike the other listeners, this one is not taken from the caller. The Context travels back
     * in the callback so the receiver has something to work with.
     */
    public interface zglosZastrzezenieDoArtykuluServerListener{
        void zglosZastrzezenieDoArtykuluServerCallback(Boolean success, Context context);
    }

    /**
     * The result goes to Alert, which tells the user whether the report was sent.
     */
    public void zglosZastrzezenieDoArtykuluServer(Context context, String sekcja, Integer idArtykulu, String komentarz, String zrodlo) {
        // The listener is a new Alert, not the caller, so the calling screen gets no callback of
        // its own. Its context is passed into Alert instead.
        zglosZastrzezenieDoArtykuluServerListener listener = new Alert();
        // The four values are passed to the service unchanged. A null here is not checked.
        retrofitCommunication.zglosZastrzezenieDoArtykulu( sekcja, idArtykulu, komentarz, zrodlo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status goes to onFailure, so the user sees the same "not sent" result
                // for an error reply as for no reply.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("result", "zgloszeie wyslano");
                listener.zglosZastrzezenieDoArtykuluServerCallback(true, context);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("result", "zgloszenia nie wyslano");
                //zgłoszenie nie wysłano serwer nie odpowiada
                listener.zglosZastrzezenieDoArtykuluServerCallback(false, context);
            }
        });
    }

    /**
     * Implemented by the Context passed to getTerminy. This fetch returns typed Termin objects
     * straight to the caller and does not touch Realm, unlike getLataFromServer.
     */
    public interface terminyFromServerListener{
        void terminyFromServerListenerCallback(Boolean success, List<Termin> terminy);
    }

    public void getTerminy(Context context) {
        // A Context that does not implement terminyFromServerListener throws ClassCastException
        // here, before the request is queued.
        terminyFromServerListener terminyFromServerListener = (terminyFromServerListener) context;
        Call<List<Termin>> terminy = retrofitCommunication.getTerminy();
        terminy.enqueue(new Callback<List<Termin>>() {
            @Override
            public void onResponse(Call<List<Termin>> call, Response<List<Termin>> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The list goes to the listener as Gson built it, with no prompt entry added.
                List<Termin> terminy = response.body();

                terminyFromServerListener.terminyFromServerListenerCallback(true, terminy);
            }

            @Override
            public void onFailure(Call<List<Termin>> call, Throwable t) {
                // A new empty list on failure keeps the callback's list argument non-null.
                List<Termin> terminy = new ArrayList<>();

                terminyFromServerListener.terminyFromServerListenerCallback(false, terminy);
            }
        });
    }
}
