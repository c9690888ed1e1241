/*
 * Talks to the server's REST API with blocking OkHttp calls. It handles login, registration,
 * posting one access value and fetching the user's access data. Each method builds its own client
 * and request, then waits on execute(), so callers must run it off the main thread; Zarejestruj
 * does this from an AsyncTask. Login and registration hand back the raw response body for the
 * caller to parse. getDostepyFromServer hands its body to parseDostepy and returns a RESTUser that
 * is never null.
 */
package com.ralmeria.egzaminlek.Logowanie;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestCommunication {
    OkHttpClient client;
    SharedPreferences prefs;
    /**
     * One trailing slash is stripped so that paths starting with "/" can be appended. For example,
     * a configured value ending in ".../" becomes "..." + "/api/...", with no double slash.
     */
    String serverUrl = System.getProperty("serverUrl", "https://egzaminlek.pl").replaceAll("/$", "");
    RESTUser restUserObject;
    SharedPreferences.Editor editor;

    /**
     * Returns the response body whether the status is a success or an error, so the caller must
     * tell a token reply from an error reply by its JSON content.
     */
    public String loginOnServer(String email_or_username, String password){
        Log.i("loginOnServer","login on server wl");

        String responseValue="";

        client = new OkHttpClient();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // The map becomes the body {"email_or_username": ..., "password": ...}.
        Map<String, String> json = new HashMap<>();
        json.put("email_or_username", email_or_username);
        json.put("password", password);

        JSONObject jsonObj = new JSONObject(json);
        RequestBody body = RequestBody.create(JSON, jsonObj.toString());


        Request request = new Request.Builder()
                .url(serverUrl +"/api/api-token-auth/")
                .post(body)
                .addHeader("content-type", "application/json; charset=utf-8")
                .build();

        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                Log.i("responseValue succes", "");
                responseValue = response.body().string();
            }
            else{
                Log.i("responseValue failed", "");
                responseValue = response.body().string();
            }


        }
        catch (IOException exception) {
            exception.printStackTrace();
            // On a network failure the caller gets the exception text, not JSON, in place of a
            // body.
            responseValue = exception.toString();

        }
        return responseValue;
    }

    /**
     * Returns the server's body for both success and error statuses. On a network failure it
     * returns "", which makes the JSON parse in Zarejestruj fail; that failure is logged there and
     * no dialog is shown.
     */
    public String registerUserUsingREST(String username, String email, String password, Integer uniwersytetId, Integer dataEgzaminuId) {
        Log.i("where","registerUserUsingREST");
        String responseValue = "";

        client = new OkHttpClient();
        JSONObject json = new JSONObject();

        try {
            json.put("username",username);
            json.put("email",email);
            json.put("password", password);
            // The two ids come from the selected spinner items in Zarejestruj.
            json.put("uniwersytetId", uniwersytetId);
            json.put("dataEgzaminuId", dataEgzaminuId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json.toString());


        Request request = new Request.Builder()
                .url(serverUrl + "/api/user-create/")
                .post(body)
                .build();


        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                responseValue = response.body().string();
            }
            else{
                responseValue = response.body().string();

            }
        }
        catch (IOException exception) {
            exception.printStackTrace();

        }

        return responseValue;
    }




        /**
         * Posts {"data": dostep} with a "Token <token>" Authorization header. The reply is only
         * logged and nothing is returned, so the caller cannot see whether the call worked.
         */
        public void sendDostepyOnServer(String token, Integer dostep){
            client = new OkHttpClient();

            Log.i("dostep _id send", String.valueOf(dostep));

            JSONObject json = new JSONObject();

            try {
                json.put("data", dostep);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                    , json.toString());




            Request request = new Request.Builder()
                    .url(serverUrl + "/api/user-info-add/")
                    .post(body)
                    .addHeader("Accept","application/json;")
                    .addHeader("Authorization", "Token "+token)
                    .build();

            String responseValue = "";

            try {
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {

                    responseValue = response.body().string();
                }
                else{
                    responseValue = response.body().string();

                }
            }
            catch (IOException exception) {
                exception.printStackTrace();

            }
            Log.i("response in sendDo", responseValue);

        }


    /**
     * Starts from an empty placeholder user with blank strings and no entries. A failed status or
     * an IOException therefore still returns an object rather than null.
     */
    public RESTUser getDostepyFromServer(String token){
        client = new OkHttpClient();

        restUserObject = new RESTUser("", "", new JSONArray(), "");

        Request request = new Request.Builder()
                .url(serverUrl + "/api/user-info-auth/")
                .get()
                .addHeader("Accept","application/json;")
                .addHeader("Authorization", "Token "+token)
                .build();

        String json = "";

        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                json = response.body().string();
                // Only a successful response is parsed; an error body is discarded.
                restUserObject=parseDostepy(json);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("getDostepyFromSe","print");
        return restUserObject;
    }

    /**
     * Expects {"user": {"username", "email"}, "dostep": [...], "data_waznosci_dostepu_do_omowien":
     * "..."}. If any key is missing or the JSON is malformed, the Throwable catch logs the text
     * and the empty placeholder is returned.
     */
    public RESTUser parseDostepy(String json){
        RESTUser data = new RESTUser("", "", new JSONArray(), "");

        String username;
        String email;
        JSONArray dostepy;
        String dataDostepuDoOmowien;
        try {
            JSONObject jsonObject = new JSONObject(json);
            username = jsonObject.getJSONObject("user").getString("username");
            email = jsonObject.getJSONObject("user").getString("email");
            dostepy = jsonObject.getJSONArray("dostep");
            dataDostepuDoOmowien = jsonObject.getString("data_waznosci_dostepu_do_omowien");

            Log.i("username", username);
            Log.i("email", email);
            Log.i("dostepy", String.valueOf(dostepy));
            Log.i("dataDostepuDoOmowien", dataDostepuDoOmowien);
            data = new RESTUser(username, email,dostepy, dataDostepuDoOmowien);

        } catch (Throwable t) {
            Log.e("My App", "Could not parse malformed JSON: \"" + json + "\""+t);
        }

        return data;
    }

}
