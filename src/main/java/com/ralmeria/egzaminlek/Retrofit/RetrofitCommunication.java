/*
 * Declares the client's HTTP API as a Retrofit interface: each method maps to one server path and
 * returns a Call that sends nothing until the caller runs execute() or enqueue(), and each Call
 * can run only once (clone() gives a fresh copy for a retry). Thirteen methods are POSTs with no
 * body, twelve send form fields, six send a serialized object, and three are GETs. Replies are
 * either model types, parsed by the converter the Retrofit instance is built with, or raw
 * ResponseBody. The only state is the base address constant.
 */
package com.ralmeria.egzaminlek.Retrofit;

import com.ralmeria.egzaminlek.Retrofit.models.Artykul;
import com.ralmeria.egzaminlek.Retrofit.models.ArtykulDzial;
import com.ralmeria.egzaminlek.Retrofit.models.DataEgzaminu;
import com.ralmeria.egzaminlek.Retrofit.models.DodajDoNiedokonczonychRequest;
import com.ralmeria.egzaminlek.Retrofit.models.DodajTestDoZakonczonychRequest;
import com.ralmeria.egzaminlek.Retrofit.models.GetKomentarzeRequest;
import com.ralmeria.egzaminlek.Retrofit.models.GetPytaniaRequest;
import com.ralmeria.egzaminlek.Retrofit.models.GetZakonczonyTestRequest;
import com.ralmeria.egzaminlek.Retrofit.models.Kategoria;
import com.ralmeria.egzaminlek.Retrofit.models.Komentarz;
import com.ralmeria.egzaminlek.Retrofit.models.NiedokonczonyTest;
import com.ralmeria.egzaminlek.Retrofit.models.NotatkaResponse;
import com.ralmeria.egzaminlek.Retrofit.models.OznaczoneGwiazdkaKategoriamiResponse;
import com.ralmeria.egzaminlek.Retrofit.models.OznaczoneGwiazdkaResponse;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;
import com.ralmeria.egzaminlek.Retrofit.models.RemoveTestFromZakonczoneRequest;
import com.ralmeria.egzaminlek.Retrofit.models.RestUserRetrofit;
import com.ralmeria.egzaminlek.Retrofit.models.Termin;
import com.ralmeria.egzaminlek.Retrofit.models.Uniwersytet;
import com.ralmeria.egzaminlek.Retrofit.models.ZakonczonyTest;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at run time from these annotations, so each method's verb,
 * path and parameter annotations are its whole contract with the server. Every path starts with
 * "/", so Retrofit resolves it from the host root and drops any path segment in the base URL.
 */
public interface RetrofitCommunication {

    /**
     * Read once, when the interface is first initialized, from the serverUrl system property, with
     * the literal as fallback. As an interface field it is implicitly public static final, so
     * later changes to the property have no effect.
     */
    String Base_URL = System.getProperty("serverUrl", "https:/exam-service.example");

    @POST("/api/check-of-has-wykupione-omowienia-auth/")
    Call<Boolean> checkIfHasWykupioneOmowienia();

    @POST("/api/get-data-dostepu-do-omowien/")
    Call<String> getDataDostepuDoOmowien();

    /**
     * ResponseBody gives back the raw bytes unparsed, so the caller parses them itself and must
     * close the body to release the connection.
     */
    @POST("/api/get-kategorie-from-server-realm-auth/")
    Call<ResponseBody> getDzialyFromServer();

    @POST("/api/get-terminy-from-server-realm-auth/")
    Call<ResponseBody> getTerminyFromServer();

    @POST("/api/get-uniwersytety-auth/")
    Call<List<Uniwersytet>> getUniwersytetyFromServer();

    @POST("/api/get-pytania-odpowiedzi-omowienia-from-server-realm-auth/")
    Call<ResponseBody> getPytaniaFromServer();

    @POST("/api/get-notatki-auth/")
    Call<List<NotatkaResponse>> getNotatkiFromServer();

    @POST("/api/get-pytania-oznaczonegwiazdka-kategoriami-auth/")
    Call<List<OznaczoneGwiazdkaKategoriamiResponse>> getOznaczoneGwiazdkKategoriami();

    @POST("/api/get-oznaczone-gwiazdka-auth/")
    Call<List<OznaczoneGwiazdkaResponse>> getOznaczoneGwiazdka();

    @FormUrlEncoded
    @POST("/api/zglos-zastrzezenie-do-artykulu-auth/")
    Call<ResponseBody> zglosZastrzezenieDoArtykulu(@Field("sekcja") String sekcja,
                                                   @Field("artykulId") Integer artykulId,
                                                   @Field("trescZastrzezenia") String trescZastrzezenia,
                                                   @Field("zrodloZastrzezenia") String zrodloZastrzezenia);

    @POST("/api/get-artykuly-from-server-auth/")
    Call<List<Artykul>> getArtykulyFromServer();

    @POST("/api/get-artykuly-dzialy-tagi-from-server-auth/")
    Call<List<ArtykulDzial>> getArtykulyDzialyTagiFromServer();

    @FormUrlEncoded
    @POST("/api/get-artykul-from-server-auth/")
    Call<List<Artykul>> getArtykulFromServer(@Field("artykulId") Integer artykulId);

    @FormUrlEncoded
    @POST("/api/get-artykuly-for-pytanie-from-server-auth/")
    Call<List<Artykul>> getArtykulForPytanieFromServer(@Field("pytanieId") Integer pytanieId);

    /**
     * The request object is serialized into the body by the Retrofit instance's converter rather
     * than sent as form fields.
     */
    @POST("/api/get-all-testy-from-zakonczone-auth/")
    Call<List<ZakonczonyTest>> getAllFromZakonczone(@Body GetZakonczonyTestRequest request);

    @POST("/api/get-all-testy-from-niedokonczone-auth/")
    Call<List<NiedokonczonyTest>> getAllFromNiedokonczone();

    @FormUrlEncoded
    @POST("/api/remove-test-from-niedokonczone-auth/")
    Call<ResponseBody> removeTestFromNiedokonczone(@Field("testId") Integer testId,
                                                   @Field("timeStampRozpoczecia") String timeStampRozpoczecia);

    @POST("/api/dodaj-do-niedokonczonych-detail-auth/")
    Call<ResponseBody> dodajDoNiedokonczonych(@Body DodajDoNiedokonczonychRequest request);

    @POST("/api/dodaj-do-zakonczonych-detail-auth/")
    Call<ResponseBody> dodajDoZakonczonych(@Body DodajTestDoZakonczonychRequest request);

    @POST("/api/remove-test-from-zakonczone-auth/")
    Call<ResponseBody> removeTestFromZakonczone(@Body RemoveTestFromZakonczoneRequest request);

    @POST("/api/get-daty-egzaminu-auth/")
    Call<List<DataEgzaminu>> getDatyEgzaminuFromServer();

    @FormUrlEncoded
    @POST("/api/add-pytanie-to-statystyka-auth/")
    Call<ResponseBody> addPytanieToStatystyka(@Field("pytanieId") Integer pytanieId,
                                              @Field("wybranaOdpowiedz") String wybranaOdpowiedz);

    @POST("/api/generuj-egzamin-auth/")
    Call<List<Pytanie>> getPytania(@Body GetPytaniaRequest request);

    @FormUrlEncoded
    @POST("/api/wyszukaj-pytanie-auth/")
    Call<List<Pytanie>> getSearchQuery(@Field("query") String query);

    @FormUrlEncoded
    @POST("/api/add-komentarz-auth/")
    Call<ResponseBody> addKomentarz(@Field("pytanieId") Integer pytanieId,
                      @Field("komentarz") String komentarz);

    /**
     * Shares its path with the overload below: this one sends pytanieId as a form field, the other
     * serializes a request object, so the overload chosen decides the shape the server receives.
     */
    @FormUrlEncoded
    @POST("/api/get-komentarze/")
    Call<List<Komentarz>> getKomentarze(@Field("pytanieId") Integer pytanieId);

    @POST("/api/get-komentarze/")
    Call<List<Komentarz>> getKomentarze(@Body GetKomentarzeRequest request);

    /**
     * All ids travel in one string field, so the caller must join them in the format the server
     * expects.
     */
    @FormUrlEncoded
    @POST("/api/get-pytania-by-pytaniaids-auth/")
    Call<List<Pytanie>> getPytaniaByPytaniaIds(@Field("pytaniaIds") String pytaniaIds);

    @FormUrlEncoded
    @POST("/api/dodaj-notatke-auth/")
    Call<ResponseBody> dodajNotatke(@Field("notatka") String notatka,
                                    @Field("pytanieId") Integer pytanieId);

    @FormUrlEncoded
    @POST("/api/remove-notatka-auth/")
    Call<ResponseBody> removeNotatka(@Field("notatkaId") Integer notatkaId);

    @GET("/api/user-info-auth/")
    Call<RestUserRetrofit> getDostepyFromServerRetroFit();

    /**
     * Sent as ?is_baza_pytan_source=true or false; a null argument makes Retrofit leave the
     * parameter out entirely.
     */
    @GET("/api/v3/get-all-kategorie/")
    Call<List<Kategoria>> getAllKategorie(@Query("is_baza_pytan_source") Boolean isBasePytan);

    @GET("/api/v3/get-terminy/")
    Call<List<Termin>> getTerminy();

    /**
     * Only the question id is sent; a null id makes Retrofit drop the field and post an empty
     * form.
     */
    @FormUrlEncoded
    @POST("/api/oznacz-gwiazdka-auth/")
    Call<ResponseBody> gwiazdkaClicked(@Field("pytanieId") Integer id);
}
