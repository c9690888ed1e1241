package com.ralmeria.egzaminlek.BazaWiedzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;

public class  WebAppInterface {
    Context mContext;

    /** Instantiate the interface and set the context */
    WebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void imageClick(String url, String caption) {
        Intent intent = new Intent(mContext, BazaWiedzyObrazek.class);
        intent.putExtra("url",url);
        intent.putExtra("caption",caption);

        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void zglosBladClick(String blad, int artykulId) {


        Log.d("zlog blad clicked,artykulId",String.valueOf(artykulId));
        // Called on the WebView's bridge thread; a dialog can only be made on the UI thread.
        ((Activity) mContext).runOnUiThread(() -> Alert.createZglosBladWArtykule(mContext, blad, artykulId).show());


    }

    @JavascriptInterface
    public int getArtykulId() {
        return 1;
    }

}
