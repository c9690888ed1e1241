/*
 * Wraps the app-private "MyPrefsFile" SharedPreferences store that the login and account screens
 * use for session and access state: token, username, e-mail, two access flags, the
 * discussion-access expiry date, a launch count, a rated flag and the last offline-database
 * download date. The two setDostepy methods copy a server user reply into those keys.
 * getDostepValues turns the keys back into the multi-line access text shown on the account screen.
 * Every write here goes through commit(), so it is on disk before the method returns. All lasting
 * state lives in the store, not in the object.
 */
package com.ralmeria.egzaminlek.HelperFunctions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralmeria.egzaminlek.Logowanie.RESTUser;
import com.ralmeria.egzaminlek.Logowanie.models.Dostep;
import com.ralmeria.egzaminlek.Retrofit.models.RestUserRetrofit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MySharedPreferences {


    /**
     * Methods reassign both fields to a fresh handle on "MyPrefsFile" before use, so the fields
     * carry nothing between calls except where noted below.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Returns "" when no token has been stored yet or after logout removed it.
     */
    public String getToken(Context context){
        Log.d("context in get toke","context");
        Log.d("context",String.valueOf(context));
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    /**
     * Copies a Retrofit user reply into the store. If any step throws, for example when getUser()
     * returns null, the catch removes the token and account keys and sets both flags false, so the
     * device ends up logged out.
     */
    public void setDostepyInSharedPreferencesForRetrofit(RestUserRetrofit restUser, Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        editor =  context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        try {
            // setEmail, setUsername and setDataDostepuDoOmowien each replace the editor field with
            // their own editor and commit it. The two putBoolean calls below therefore go into the
            // editor left by setDataDostepuDoOmowien, and its commit still writes them to the same
            // store.
            setEmail(context,restUser.getUser().getEmail());
            setUsername(context,restUser.getUser().getUsername());
            setDataDostepuDoOmowien(context,restUser.getData_waznosci_dostepu_do_omowien());


            Log.d("restUser.isHasDostepDoPytan()", String.valueOf(restUser.isHasDostepDoPytan()));
            Log.d("restUser.isHasDostepDoOmowienIArtykulow()", String.valueOf(restUser.isHasDostepDoOmowienIArtykulow()));
            editor.putBoolean("dostepbezlimitu", restUser.isHasDostepDoPytan());
            editor.putBoolean("dostepDoOdpowiedzi", restUser.isHasDostepDoOmowienIArtykulow());
            editor.commit();
        } catch (Exception e){
            // This is the same key set that MojeKonto.removeTokenClick clears on logout.
            editor.remove("token");
            editor.putBoolean("dostepbezlimitu", false);
            editor.putBoolean("dostepDoOdpowiedzi", false);
            editor.remove("username");
            editor.remove("email");
            editor.remove("dataDostepuDoOmowien");
            editor.commit();
        }
    }

    /**
     * The same keys as setDostepyInSharedPreferencesForRetrofit, from the older REST reply: access 1 is
     * "dostepbezlimitu" and access 2 "dostepDoOdpowiedzi", as sendDostepyOnServer numbers them.
     */
    public void setDostepyInSharedPreferences(RESTUser restUser, Context context){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        setEmail(context, restUser.getEmail());
        setUsername(context, restUser.getUsername());
        setDataDostepuDoOmowien(context, restUser.getDataDostepuDoOmowien());
        boolean dostepBezLimitu = false, dostepDoOdpowiedzi = false;
        // A reply listing ids "1" and "3" sets only dostepBezLimitu, and any other id is ignored.
        // Writing "1".equals rather than the reverse makes an entry with no id count as false
        // instead of throwing.
        for (HashMap<String, String> dostep : restUser.getDostepy()) {
            dostepBezLimitu |= "1".equals(dostep.get("id"));
            dostepDoOdpowiedzi |= "2".equals(dostep.get("id"));
        }
        // As in the Retrofit variant, the three setters above replaced this editor, so the flags
        // are put into and committed by the last one.
        editor.putBoolean("dostepbezlimitu", dostepBezLimitu);
        editor.putBoolean("dostepDoOdpowiedzi", dostepDoOdpowiedzi);
        editor.commit();
    }

    public void addTokenToSharedPreferences(String token,Context context) {
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("token", token);
        editor.commit();
    }

    public int getLaunchTimesCount(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getInt("launchTimes", 0);
    }

    /**
     * Reads, then writes. An absent key reads as 0, so the first call stores 1.
     * getLaunchTimesCount replaces only prefs, so the editor created here is the one committed.
     */
    public void addLaunchTimesCount(Context context){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        int currentCount = getLaunchTimesCount(context);
        editor.putInt("launchTimes", currentCount + 1);
        editor.commit();
    }

    public boolean checkIfHasDostepBezLimitu(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean("dostepbezlimitu", false);
    }

    public boolean checkIfHasRatedApp(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getBoolean("hasRatedApp", false);
    }

    /**
     * hasRatedApp starts false, and this only ever sets it true; no method in this class clears
     * it.
     */
    public void setHasRated(Context context){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hasRatedApp", true);
        editor.commit();
    }

    public void setDataDostepuDoOmowien(Context context,String data_waznosci_dostepu_do_omowien){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("dataDostepuDoOmowien", data_waznosci_dostepu_do_omowien);
        editor.commit();
    }

    public String getDataDostepuDoOmowien(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String data= prefs.getString("dataDostepuDoOmowien","");
        return data;
    }

    /**
     * Valid means the stored expiry is strictly after the current time. The value is parsed with
     * the pattern yyyy-MM-dd'T'HH:mm:ss in the device's default time zone. parse reads from the
     * start of the string, so any fractional seconds or zone suffix after the seconds are ignored.
     * An empty or malformed value raises ParseException, which is caught, and the result stays
     * false.
     */
    public Boolean checkIfDataDostepuDoOmowienIsValid(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String data= prefs.getString("dataDostepuDoOmowien","");
        Log.d("checifDataIsValid",data);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Boolean isValid = false;

        try
         {
        Date date = sdf.parse(data);
        Date now = new Date();
        isValid = now.before(date);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        Log.d("isValid", String.valueOf(isValid));
        return isValid;
    }

    public void setEmail(Context context, String email){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("email", email);
        editor.commit();
    }

    public void setUsername(Context context, String username){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.putString("username", username);
        editor.commit();
    }

    public String getUsername(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getString("username", "");
    }

    public String getEmail(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        return prefs.getString("email", "");
    }


    /**
     * Builds one line per active access, each ending in "\n", from the two stored flags and the
     * expiry check. For example, only dostepbezlimitu true gives one line, and nothing active
     * gives the single "brak" line. Only each Dostep's description text reaches the result.
     */
    public String getDostepValues(Context context){
        String dostepyTekstowe;
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        boolean dostepBezLimitu = prefs.getBoolean("dostepbezlimitu", false);
        boolean dostepDoOdpowiedzi = prefs.getBoolean("dostepDoOdpowiedzi", false);
        boolean dostepDoOmowien = checkIfDataDostepuDoOmowienIsValid(context);

        ArrayList<Dostep> dostepyArrayList;
        dostepyTekstowe="";

        dostepyArrayList = new ArrayList<>();




        // "brak" only when none of the three accesses holds.
        if(!dostepBezLimitu && !dostepDoOdpowiedzi && !dostepDoOmowien){
            dostepyArrayList.add(new Dostep(0,"brak", "Brak aktywnych dostępów. Dostęp możesz wykupić na stronie internetowej quizportal.example/kup-dostep"));
        }

        if(dostepBezLimitu){
            dostepyArrayList.add(new Dostep(1,"DostepBezLimitu","Dostęp do pytań z podziałem na kategorie w aplikacji i na stronie internetowej."));
        }
        if(dostepDoOdpowiedzi){
            dostepyArrayList.add(new Dostep(2,"DostepDoOdpowiedzi","Dostęp do pytań dodatkowych na stronie internetowej."));
        }
        if(dostepDoOmowien){
            // The displayed expiry is shortened by DateTimeHelper.fullDateToShortDate, which
            // decides the format.
            String data = getDataDostepuDoOmowien(context);
            DateTimeHelper dateTimeHelper = new DateTimeHelper();
            data = dateTimeHelper.fullDateToShortDate(data);
            dostepyArrayList.add(new Dostep(3,"dostepDoOmowien","Pełen dostęp do platformy ważny do: " + data));
        }

        for (Dostep d: dostepyArrayList){
            dostepyTekstowe = dostepyTekstowe + d.getOpis() + "\n";
        }
        return dostepyTekstowe;
    }


    /**
     * Stores today's date as DateTimeHelper's short string. checkIfCanDownloadOfflineDatabaseAgain
     * parses it back with StringDateShortToDate, so both must agree on that format.
     */
    public void setOstatniaAktualizacjaRealm(Context context){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        DateTimeHelper dateTimeHelper = new DateTimeHelper();
        String date = dateTimeHelper.getCurrentDateShort();
        editor.putString("ostatniaAktualizacjaRealm", date);
        editor.commit();
    }

    public String getOstatniaAktualizacjaRealm(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // "brak" stands for "never downloaded" and is the value the two checks below test for.
        return prefs.getString("ostatniaAktualizacjaRealm", "brak");
    }

    public void removeOstatniaAktualizacjaRealm(Context context){
        editor = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
        editor.remove("ostatniaAktualizacjaRealm");
        editor.commit();
    }

    /**
     * Returns true only when some value is stored under the key. An absent key yields the "brak"
     * default and gives false.
     */
    public Boolean checkIfHasDownloadedRealmOffline(Context context){
        prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        String ostatniaAktualizacja = prefs.getString("ostatniaAktualizacjaRealm", "brak");
        Boolean abilityToDownload=false;
        if (ostatniaAktualizacja !="brak"){
            abilityToDownload = true;
        }
        return abilityToDownload;
    }

    /**
     * If nothing has ever been downloaded, a download is allowed at once.
     */
    public Boolean checkIfCanDownloadOfflineDatabaseAgain(Context context){
        Boolean abilityToDownload=false;
        String ostatniaAktualizacja = getOstatniaAktualizacjaRealm(context);
        if(ostatniaAktualizacja.equals("brak")){
            abilityToDownload = true;
        } else{
            DateTimeHelper dateTimeHelper = new DateTimeHelper();
            Date date = dateTimeHelper.StringDateShortToDate(ostatniaAktualizacja);
            // allowed again once the last download is older than five days
            Long dateCurrentDiff = System.currentTimeMillis() - (1000 * 60 * 60 * 24 * 5);
            // Five days is 1000*60*60*24*5 = 432,000,000 ms, which still fits in an int.
            // Subtracting it from the current millis gives the cutoff instant.
            Date dateCurrent = new Date(dateCurrentDiff);
            // after is strict, so a download stamped exactly at the cutoff still blocks. Because
            // only a short date is stored, the five days count from whatever time of day
            // StringDateShortToDate assigns to that date.
            if(dateCurrent.after(date)){
                abilityToDownload = true;
            }

        }
        return abilityToDownload;
    }

}
