/*
 * Shows one image full-screen in a zoomable PhotoView, with an HTML caption below it. onCreate
 * binds the views, adds a centred progress bar and blocks touches on the window. It then reads the
 * url and caption extras and starts a Glide load. Both Glide listener callbacks restore touches
 * and hide the bar. A failed load also shows a timeout dialog, with this activity passed as its
 * listener.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.R;

public class BazaWiedzyObrazek extends AppCompatActivity implements Alert.TimeOutListener {

    /**
     * Both fields come from the "url" and "caption" extras, which WebAppInterface.imageClick puts
     * on the intent.
     */
    String imageUrl;
    String caption;

    PhotoView photoView;
    ProgressBar progressBar;

    TextView captionTv;


    public void getIntentValues(){
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("url");
        caption = intent.getStringExtra("caption");
    }

    public void downloadImage(){
        // SIZE_ORIGINAL with ARGB_8888 decoding keeps the full resolution and colour depth for
        // zooming, and fitCenter scales it to fit the view.
        Glide.with(this).load(imageUrl).apply(RequestOptions.fitCenterTransform().format(DecodeFormat.PREFER_ARGB_8888)
                .override(Target.SIZE_ORIGINAL)).load(imageUrl).listener(new RequestListener<Drawable>() {
           @Override
           public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                enableInteractionAndHideProgressBar();
               Log.d("onLoadFailed","yes");
                Alert.createDialogTimeOut(BazaWiedzyObrazek.this).show();
               // Returning false lets Glide carry on with its normal handling, so the target still
               // gets the failure or the drawable.
               return false;
           }

           @Override
           public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
               Log.d("onResourceReady","yes");
               enableInteractionAndHideProgressBar();
               return false;
           }
       }).into(photoView);
        captionTv.setText(caption);
        // The caption is parsed as HTML: FROM_HTML_MODE_LEGACY on API 24 and later, and the
        // one-argument form on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captionTv.setText(Html.fromHtml(caption,Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            captionTv.setText(Html.fromHtml(caption));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baza_wiedzy_obrazek);

        photoView = findViewById(R.id.obrazekImageView);
        captionTv = findViewById(R.id.captionTv);
        // This must run before downloadImage, because both Glide callbacks call
        // enableInteractionAndHideProgressBar, which uses the progressBar field created here.
        disableInteractionAndShowProgressBar();
        getIntentValues();
        downloadImage();





    }

    public void disableInteractionAndShowProgressBar(){
        RelativeLayout relativeLayout =findViewById(R.id.activity_baza_wiedzy_obrazek);

        // A new 100 by 100 pixel bar is created and added on every call, centred in the root
        // RelativeLayout.
        progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        relativeLayout.addView(progressBar,params);
        // FLAG_NOT_TOUCHABLE makes the window ignore all touches until a Glide callback clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void enableInteractionAndHideProgressBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void timeOutListenerCallback() {
        finish();
    }
}
