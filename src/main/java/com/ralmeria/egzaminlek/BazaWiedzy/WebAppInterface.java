package com.ralmeria.egzaminlek.BazaWiedzy;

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
        Alert.createZglosBladWArtykule(mContext, blad, artykulId).show();


    }

    @JavascriptInterface
    public int getArtykulId() {
        return 1;
    }

}
