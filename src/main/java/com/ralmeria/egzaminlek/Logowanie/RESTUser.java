/*
 * Holds one user's profile as read from the server: a name, an email, a date string and a list of
 * access entries. The constructor turns a JSON array into plain string maps, so callers never need
 * to handle org.json types.
 */
package com.ralmeria.egzaminlek.Logowanie;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RESTUser {
    String username;
    String email;
    String dataDostepuDoOmowien;
    ArrayList<HashMap<String,String>> dostepy;

    public RESTUser(String username, String email, JSONArray dostepy, String newDate){
        this.username = username;
        this.email = email;
        this.dataDostepuDoOmowien = newDate;

        this.dostepy =  new ArrayList<HashMap<String,String>>();
        // A null array leaves the list empty rather than null, so getDostepy can always be
        // iterated.
        if (dostepy !=null) {
            int len = dostepy.length();
            for (int i=0;i<len;i++){
                try {
                    JSONObject element = dostepy.getJSONObject(i);

                    // Each map holds exactly "id" and "dostep". If an element is not an object or
                    // lacks either key, the JSONException is caught below and only that element is
                    // skipped.
                    HashMap<String,String> part = new HashMap<String,String>(){{
                        String idString = element.getString("id");
                        String dostepString = element.getString("dostep");
                        put("id",idString);
                        put("dostep",dostepString);
                    }};

                    this.dostepy.add(part);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<HashMap<String, String>> getDostepy() {
        return dostepy;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getDataDostepuDoOmowien() {
        return dataDostepuDoOmowien;
    }
}
