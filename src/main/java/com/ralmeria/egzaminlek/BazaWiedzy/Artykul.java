/*
 * Shows one knowledge-base article in a WebView and drives the page through injected JavaScript.
 * onCreate reads the article id and topic from the intent, blocks touch behind a progress bar and
 * requests the article. artykulFromServerCallback then either loads the article through
 * setArtykulForWebView or shows a dialog, and restores touch in every case. When the page finishes
 * loading, injectCSS adds the day or night stylesheet, and addJsToWebView collapses every h2
 * section and wires image, error-report and heading clicks to the Android bridge. Toolbar buttons
 * and the search menu then act only by evaluating jQuery snippets against the .fr-view container,
 * with isResized and isMarkerClicked mirroring page state in the button icons.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Test;

import org.json.JSONObject;

import java.io.InputStream;

public class Artykul extends AppCompatActivity implements RetrofitHelper.artykulFromServerListener, Alert.TimeOutListener {
    /**
     * True while every section below an h2 is expanded. It starts false to match addJsToWebView
     * collapsing them on load, and toggling a single heading on the page does not update it.
     */
    Boolean isResized = false;
    /**
     * True while highlights carry fr-class-highlighted. It starts true, so the first marker tap
     * hides them.
     */
    Boolean isMarkerClicked = true;
    Integer artykulId;
    String temat;
    /**
     * True when this screen was opened from a test; read by checkIfEnabledRozwiazTestyButton.
     */
    Boolean isTestSource;
    /**
     * Set only by setArtykulForWebView, so it stays null when loading fails or access is missing.
     */
    com.ralmeria.egzaminlek.Retrofit.models.Artykul artykul;
    ImageButton splitButton;
    ImageButton rozwiazTestButton;
    ImageButton markerButton;
    MenuItem searchItem;
    MenuItem nextItem;
    MenuItem prevItem;
    SearchView searchView;
    WebView webView;
    ProgressBar progressBar;

    /**
     * The answer arrives later in artykulFromServerCallback, which touches the progress bar and
     * the test button, so this must run after those are set up.
     */
    public void getArtykul(){
        RetrofitHelper retrofitHelper = new RetrofitHelper();
        retrofitHelper.getArtykulFromServer(artykulId, this);
    }

    public void getIntentValues(){
        Intent intent = getIntent();
        this.temat = intent.getStringExtra("artykulTemat");
        // Falls back to 0 when the extra is absent, and that value is sent to the server
        // unchanged.
        this.artykulId = intent.getIntExtra("artykulId", 0);
        this.isTestSource = intent.getBooleanExtra("isTestSource", false);
    }

    /**
     * Swaps each highlighted element between two CSS classes instead of only removing the class,
     * so the off class remembers which elements to restore on the next tap.
     */
    public void markerClicked(View view){
        String javascriptCommand;
        if(isMarkerClicked){
            javascriptCommand = "$('.fr-class-highlighted').addClass('fr-class-highlighted-off').removeClass('fr-class-highlighted');";
            isMarkerClicked = false;
            markerButton.setSelected(false);
        } else{
            javascriptCommand = "$('.fr-class-highlighted-off').addClass('fr-class-highlighted').removeClass('fr-class-highlighted-off');";
            isMarkerClicked = true;
            markerButton.setSelected(true);
        }
        webView.evaluateJavascript(javascriptCommand, null);
    }
    /**
     * Reads this.artykul, which is only set once setArtykulForWebView has run; until then the
     * button is disabled (see artykulFromServerCallback).
     */
    public void rozwiazTestyClicked(View view){
        Log.d("rozwiaz", "rozwiaz wszystkiw lcicked");
        // Opens the test screen for this article, passing its id as a String and its topic as the
        // category.
        Intent intent = new Intent(getApplicationContext(), Test.class);
        intent.putExtra("isArtykulSource", true);
        intent.putExtra("kategoria", this.artykul.getTemat());
        intent.putExtra("idTestu", this.artykul.getId().toString());
        intent.putExtra("rodzajTestu", "artykul");
        startActivity(intent);
    }

    /**
     * The button is enabled only here and only when the screen was not reached from a test;
     * artykulFromServerCallback can later disable it but never re-enables it.
     */
    public void checkIfEnabledRozwiazTestyButton(){
        if (this.isTestSource){
            Log.d("isTestSource", "true");
            this.rozwiazTestButton.setEnabled(false);
        } else{
            Log.d("isTestSource", "false");
            this.rozwiazTestButton.setEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The search item's title is temat, so getIntentValues must already have run, which
        // onCreate does first.
        getMenuInflater().inflate(R.menu.artykul_search_menu, menu);
        this.searchItem = menu.findItem(R.id.artykul_search_menu);
        this.searchItem.setTitle(this.temat);


        // Next and previous arrows are added in code with ids Menu.FIRST and Menu.FIRST + 1 and
        // stay hidden until the search field is opened.
        this.nextItem = menu
                .add(Menu.NONE, Menu.FIRST, 1, "next");
        nextItem.setIcon(R.drawable.baseline_expand_more_black_24);
        nextItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        nextItem.setVisible(false);

        this.prevItem = menu
                .add(Menu.NONE, Menu.FIRST + 1, 2, "prev");
        prevItem.setIcon(R.drawable.baseline_expand_less_black_24);
        prevItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        prevItem.setVisible(false);

        this.searchView = (SearchView) this.searchItem.getActionView();

        this.searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextItem.setVisible(true);
                prevItem.setVisible(true);
                // All sections are expanded when search opens, so matches inside collapsed
                // sections can be seen when jumped to.
                splitHorizontalView();
            }
        });

        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Old marks are cleared before marking, so each keystroke leaves only matches for
                // the current text. $results is assigned without var, which makes it the page
                // global that the next and previous scripts read.
                removeSearchHighlight();
                Log.d("search", newText);
                // the query is passed as a quoted JS string literal
                String javascriptValue = "         $('.fr-view').mark(" +
                        JSONObject.quote(newText) + ");\n"+
                        "          var number_of_highlighted_elements = $('.mark').length;\n" +
                        "          $results = $('.fr-view').find('mark');";
                webView.evaluateJavascript(javascriptValue, null);
                return false;
            }
        });

        this.searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing hides only the arrows; the current marks and expanded sections stay on
                // the page.
                nextItem.setVisible(false);
                prevItem.setVisible(false);
                return false;
            }
        });

        this.nextItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.d("next", "clicked");
                // currentIndex and jumpTo are page globals, not defined in this class. Example:
                // with 3 results and currentIndex 2, stepping forward gives 3, which wraps to 0.
                // Nothing runs when $results is empty.
                String javascriptValue = "        if ($results.length) {\n" +
                        "        currentIndex += 1;\n" +
                        "        if (currentIndex < 0) {\n" +
                        "            currentIndex = $results.length - 1;\n" +
                        "        }\n" +
                        "        if (currentIndex > $results.length - 1) {\n" +
                        "            currentIndex = 0;\n" +
                        "        }\n" +
                        "        jumpTo();\n" +
                        "        }";

                webView.evaluateJavascript(javascriptValue,null);

                return false;
            }
        });

        this.prevItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Log.d("next", "clicked");
                // Mirror of next: with 3 results and currentIndex 0, stepping back gives -1, which
                // wraps to 2.
                String javascriptValue = "        if ($results.length) {\n" +
                        "        currentIndex -= 1;\n" +
                        "        if (currentIndex < 0) {\n" +
                        "            currentIndex = $results.length - 1;\n" +
                        "        }\n" +
                        "        if (currentIndex > $results.length - 1) {\n" +
                        "            currentIndex = 0;\n" +
                        "        }\n" +
                        "        jumpTo();\n" +
                        "        }";

                webView.evaluateJavascript(javascriptValue,null);

                return false;
            }
        });

        return true;
    }
    public void removeSearchHighlight(){
        String javascriptValue = "$('.fr-view').unmark();";
        webView.evaluateJavascript(javascriptValue, null);
    }
    public void splitHorizontalView(){
        // Unlike splitClicked this only expands, so opening search never collapses sections the
        // user had opened.
        String javascriptValue = "$(\"h2\").nextUntil(\"h2\").css('display', 'block')";
        webView.evaluateJavascript(javascriptValue, null);
        isResized = true;
        setSplitIcon();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d("onoptions", "true");
        return super.onOptionsItemSelected(item);
    }
    public void setSplitIcon(){
        if(isResized){
            splitButton.setSelected(true);
        } else{
            splitButton.setSelected(false);
        }
    }
    public void splitClicked(View view){

        String javascriptValue;
        // Applies one display value to every section at once, overriding any headings the user
        // toggled one by one.
        if (!isResized){
            javascriptValue = "$('h2').nextUntil('h2').css('display', 'block')";
            isResized = true;
        } else{
            javascriptValue = "$('h2').nextUntil('h2').css('display', 'none')";
            isResized = false;
        }
        webView.evaluateJavascript(javascriptValue, null);
        setSplitIcon();
    }

    public void disableInteractionAndShowProgressBar(){
        // Each call creates and adds a new ProgressBar and stores it in progressBar.
        // enableInteractionAndHideProgressBar hides only that latest one and needs this to have
        // run first, or progressBar is null.
        RelativeLayout rl = findViewById(R.id.activity_artykul);
        progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rl.addView(progressBar,params);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until
        // enableInteractionAndHideProgressBar clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);

    }

    public void enableInteractionAndHideProgressBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artykul);
        this.getIntentValues();

        // webView must be bound before setBackgroundColor, and the buttons before
        // checkIfEnabledRozwiazTestyButton. getArtykul comes last so the callback finds every view
        // set.
        this.webView = (WebView) findViewById(R.id.artykulWebView);
        this.disableInteractionAndShowProgressBar();
        this.setBackgroundColor();
        // The page scripts added in addJsToWebView reach this object under the name Android.
        this.webView.addJavascriptInterface(new WebAppInterface(this), "Android");

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        this.splitButton = (ImageButton) findViewById(R.id.splitButton);
        this.rozwiazTestButton = (ImageButton) findViewById(R.id.rozwiazTestButton);
        this.markerButton = (ImageButton) findViewById(R.id.markerButton);

        Toolbar materialToolbar = (Toolbar) findViewById(R.id.artykul_top_toolbar);
        setSupportActionBar(materialToolbar);

        getSupportActionBar().setTitle(temat);

        this.checkIfEnabledRozwiazTestyButton();
        this.setToolBarTitle();
        this.getArtykul();
    }
    public void setToolBarTitle(){
    }

    public void setBackgroundColor(){
        // Only night mode sets a background here; the page's own colors arrive later from
        // injectCSS.
        int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                this.webView.setBackgroundColor(Color.parseColor("#303030"));
                break;

        }
    }

    public void setArtykulForWebView(com.ralmeria.egzaminlek.Retrofit.models.Artykul artykul){
        this.artykul = artykul;
        // The client is set before loading so onPageFinished fires for this load. It runs
        // injectCSS and then addJsToWebView, whose script needs the jQuery loaded in the head.
        this.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                injectCSS();
                addJsToWebView();
                super.onPageFinished(view, url);
            }
        });

        StringBuilder webViewDataSB = new StringBuilder();
        // jQuery must load before jquery.mark, which extends it; the third script is loaded for
        // the search arrows.
        webViewDataSB.append("<script type=\"text/javascript\" src=\"file:///android_asset/jquery-3.4.1.min.js\"></script>\n");
        webViewDataSB.append("<script src='file:///android_asset/jquery.mark.min.js' charset='UTF-8'  type='text/javascript'></script>");
        webViewDataSB.append("<script src='file:///android_asset/goToNextPrevResult.js'  type='text/javascript'></script>");

        // The fr-view wrapper is the root that the search, unmark and error-link scripts select.
        webViewDataSB.append("<div class='fr-view'>");
        webViewDataSB.append("<h1>");
        webViewDataSB.append(artykul.getTemat());
        webViewDataSB.append("</h1>");
        webViewDataSB.append(artykul.getContent());
        webViewDataSB.append("</div>");
        String webViewData = webViewDataSB.toString();

        this.webView.loadDataWithBaseURL("file:///android_asset/", webViewData, "text/html", "utf-8", null);

    }

    private void injectCSS() {

        // Night yes picks the dark sheet, while night no and undefined both pick the light one.
        int nightModeFlags = getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        String css_file_name = "";
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                css_file_name = "artykul_style_dark.css";
                Log.d("css", "yes");
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                css_file_name = "artykul_style.css";
                Log.d("css", "no");
                break;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                css_file_name = "artykul_style.css";
                Log.d("css", "undef");
                break;
        }
        Log.d("css", String.valueOf(nightModeFlags));
        try {
            Log.d("css file name", css_file_name);
            InputStream inputStream = getAssets().open(css_file_name);
            int length = inputStream.available();

            byte[] buffer = new byte[length];
            inputStream.read(buffer);

            inputStream.close();

            // Base64 keeps quotes and line breaks in the CSS from ending the JavaScript string
            // literal. atob decodes it inside the page, and the text becomes a new style element
            // in head.
            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");


        } catch (Exception e) {
            // Errors are only printed, so the article still shows, just without the stylesheet.
            e.printStackTrace();
        }

    }

    private void addJsToWebView(){
        // Each image click sends its src and, as caption, the HTML of the first following
        // .fr-inner sibling to Android.imageClick. An error-report link goes before every hr in
        // .fr-view and reports the nearest preceding h2 text with artykulId, written into the
        // script as a number. Last, each section below an h2 is hidden and clicking its heading
        // toggles it.
        String javascriptValue = "        var img_objects = document.images;\n" +
                "        for (var i = 0; i < img_objects.length; i++){\n" +
                "            addClickListener(img_objects[i]);\n" +
                "        }\n" +
                "\n" +
                "        function addClickListener(img_object){\n" +
                "            img_object.addEventListener('click', function () {\n" +
                "            var caption = $(this).nextAll('.fr-inner:first').html();\n" +
                "            var img_url = this.src;\n" +
                "            imageClicked(img_url, caption);\n" +
                "            });\n" +
                "        }\n" +
                "         function imageClicked(url, caption){\n" +
                "         Android.imageClick(url, caption)\n" +
                "         }\n" +
                "$(\"<a class='zglosblad small'  id='1' >Zgłoś błąd</a>\" ).insertBefore(\".fr-view hr\");\n" +
                "        $(\".zglosblad\").on('click', function(event){\n" +
                "            var h2_text = $(this).prevAll('h2:first').text();\n" +
                "            Android.zglosBladClick(h2_text, "+this.artykulId+");\n" +
                "        });\n" +
                "        $(\"h2\").nextUntil(\"h2\").css('display', 'none')\n" +
                "\n" +
                "        $(\"h2\").click(function() {\n" +
                "        var content_below_tag = $(this).nextUntil(\"h2\");\n" +
                "        if (content_below_tag.css('display') == 'none'){\n" +
                "            content_below_tag.css(\"display\", \"block\");\n" +
                "        } else{\n" +
                "            content_below_tag.css(\"display\", \"none\");\n" +
                "        }\n" +
                "        });";


        // The callback only logs the value the script returns.
        webView.evaluateJavascript(javascriptValue, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                Log.d("LogName", s);
            }
        });
    }

    /**
     * Touch is re-enabled in every branch, including failure and no access. Without access only
     * the dialog appears and no page is loaded, so the test button is disabled.
     */
    @Override
    public void artykulFromServerCallback(Boolean isSuccess, com.ralmeria.egzaminlek.Retrofit.models.Artykul artykul) {
        if (isSuccess){
            if(artykul.getHasWykupionyDostepDoOmowien()){
                this.setArtykulForWebView(artykul);
            } else{
                Alert.createDialogInBazaWiedzy("Musisz mieć wykupiony dostęp do bazy wiedzy, żeby z niej korzystać.", this).show();
            }
        } else{
            Alert.createDialogTimeOut(this).show();
        }
        if (this.artykul == null) {
            this.rozwiazTestButton.setEnabled(false);
        }
        this.enableInteractionAndHideProgressBar();
    }

    @Override
    public void timeOutListenerCallback() {
        // Called from the timeout dialog and closes this screen.
        finish();
    }
}
