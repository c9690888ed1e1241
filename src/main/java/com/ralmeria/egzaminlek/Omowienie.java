/*
 * Shows a question's explanation, passed as HTML in the intent, inside a WebView, and limits how
 * much of it users without bought access can read. onCreate opens the preferences, reads the
 * intent and stored counters, lets an offline source recheck access, then picks what to show.
 * Rendering goes through setOmowienieTextView, whose page-finished hook injects a stylesheet
 * chosen by night mode.
 */
package com.ralmeria.egzaminlek;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmeria.egzaminlek.HelperFunctions.MySharedPreferences;

import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Omowienie extends AppCompatActivity {

    WebView omowienieWv;
    String omowienie;
    String omowienie_zrodlo;
    Boolean hasWykupioneOmowienia;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int liczbaOmowienDoWykorzystania;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    Boolean isOfflineSource;


    public String replaceHashtag(String text) {   //replace every "/#/" with %23

        // For example, "a/#/b" becomes "a%23b". The slashes are part of the match, so a lone "#"
        // is left untouched.
        Pattern pattern = Pattern.compile("/#/");
        Matcher matcher = pattern.matcher(text);
        text = matcher.replaceAll("%23");
        return text;
    }

    public void setOmowienieTextView(String text){
        String replacedText = replaceHashtag(text);
        omowienieWv.loadData(replacedText, "text/html; charset=utf-8", "UTF-8");
        // The client set here replaces any earlier one and injects the stylesheet each time a page
        // finishes loading.
        omowienieWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                injectCSS();
                super.onPageFinished(view, url);
            }
        });
        String summary = "<div class='fr-view'>" + text + "</div>";
        // This second load takes the original text wrapped in a div of class fr-view. It uses the
        // assets folder as base URL, so relative references resolve there.
        omowienieWv.loadDataWithBaseURL( "file:///android_asset/", summary, "text/html", "utf-8", null);
    }

    private void injectCSS() {
        int nightModeFlags =
                getApplicationContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        String css = "";

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                css = "artykul_style_dark.css";
                Log.d("css", "yes");
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                css = "artykul_style.css";
                Log.d("css", "no");
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                css = "artykul_style.css";
                Log.d("css", "undef");
                break;
        }
        try {
            Log.d("css file name", css);
            InputStream inputStream = getAssets().open(css);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // NO_WRAP keeps the Base64 text free of line breaks, which would otherwise end the
            // single-quoted JavaScript string literal.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            // The javascript: URL appends a style element to the head of the loaded page, which
            // works only because onCreate enables JavaScript. Any failure, such as a missing
            // asset, is printed and the page stays unstyled.
            omowienieWv.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // The browser BASE64-decodes the stylesheet
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackgroundColor(){
        int nightModeFlags =
                getApplicationContext().getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Only night mode changes the WebView background, while day and undefined modes
                // keep the layout's colour.
                omowienieWv.setBackgroundColor(Color.parseColor("#303030"));
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        omowienie = intent.getStringExtra("omowienie");
        omowienie_zrodlo = "";
        omowienie_zrodlo = intent.getStringExtra("omowienie_zrodlo");
        isOfflineSource = intent.getBooleanExtra("isOfflineSource", false);

        hasWykupioneOmowienia = prefs.getBoolean("dostepDoOdpowiedzi", false);
        // A first run with no stored count starts at 20 free explanations.
        liczbaOmowienDoWykorzystania = prefs.getInt("liczbaOmowienDoWykorzystania", 20);

    }

    public void checkIfOfflineIsSource(){
        if(isOfflineSource) {
            // For offline content, the stored access flag is replaced by whatever this date check
            // returns.
            hasWykupioneOmowienia = new MySharedPreferences().checkIfDataDostepuDoOmowienIsValid(this);
        }
    }

    public void setOmowienie(){
        if(omowienie == null){
            omowienie = "Omówienie pojawi się tutaj już niedługo!";
        }
        // The source line is appended before any branch, so it also counts toward the truncated
        // length below.
        if(omowienie_zrodlo != null){
            omowienie += "<br><br><b>Źródło</b>: " + omowienie_zrodlo;
        }
        if(hasWykupioneOmowienia){
            setOmowienieTextView(omowienie);
        }
        else if(!hasWykupioneOmowienia && liczbaOmowienDoWykorzystania > 0){
            String notatka = "<b>Liczba omówień do wykorzystania: " + liczbaOmowienDoWykorzystania + "<br>"+
                    "Dostęp do pełnych omówień mozesz wykupić z poziomu strony internetowej: " +
                    "<a href='https://exam-app.example/kup-dostep/'>exam-app.example/kup-dostep</a>" +
                    "<br><br></b>";
            setOmowienieTextView(notatka + omowienie);

            //decrement liczbaOmowienDoWykorzystania by 1
            editor.putInt("liczbaOmowienDoWykorzystania", liczbaOmowienDoWykorzystania - 1);
            editor.commit();
        }

        else{
            // With no access and no free views left, only the first fifth is shown, so a
            // 500-character text is cut to characters 0 to 99.
            String omowienieShort = omowienie.substring(0, omowienie.length()/5);
            setOmowienieTextView(omowienieShort + "..." +
                    "<br><br><b>Powyższy tekst stanowi niewielki fragment treści omówienia. " +
                    "Dostęp do pełnych omówień mozesz wykupić z poziomu strony internetowej " +
                    "<a href='https://exam-app.example/kup-dostep/'>exam-app.example/kup-dostep</a></p></b>"
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omowienie);
        omowienieWv = findViewById(R.id.omowienieTv);
        setBackgroundColor();
        // Order matters here. The preferences and editor have to exist before getIntentValues
        // reads them, and JavaScript is enabled before CSS injection can run.
        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        omowienieWv.getSettings().setJavaScriptEnabled(true);
        getIntentValues();
        checkIfOfflineIsSource();
        setOmowienie();
    }
}
