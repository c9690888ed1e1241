/*
 * Treats a user as logged in when "MyPrefsFile" holds a non-empty username, the key that
 * MySharedPreferences fills on access sync and MojeKonto's logout removes.
 */
package com.ralmeria.egzaminlek.HelperFunctions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserHelper {

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    public boolean isUserLoggedIn(Context context){
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String username = prefs.getString("username", "");
        Log.d("username is logged",username);
        if (username.equals("")){
            return false;
        } else {
            return true;
        }
    }
}
