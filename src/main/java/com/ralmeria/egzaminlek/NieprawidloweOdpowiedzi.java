/*
 * Shows a chosen set of exam questions one at a time, loaded by id from the local Realm store or
 * from the server. For answered questions it colours the answer the user chose next to the correct
 * one. onCreate wires the views, reads the ids, the answered list and the source flag from the
 * intent, then loads the list. Every way of moving (swipe, arrow buttons, seek-bar overlay) only
 * changes the shared index numerPytania and then calls setPytanieIOdpowiedz. That method refreshes
 * the cached question, text, image, answer colours and toolbar state, and every per-question
 * helper reads that cached question.
 */
package com.ralmeria.egzaminlek;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyKategorieDlaJednegoPytania;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmModelsConverter;
import com.ralmeria.egzaminlek.Offline.RealmModels.PytanieRealm;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;
import com.ralmeria.egzaminlek.Retrofit.models.PytanieRozwiazane;

import io.realm.RealmResults;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The list, the index and the cached current question are shared by every handler below, so a
 * handler that reads pytania.get(numerPytania) assumes loading has finished and the index is in
 * range.
 */
public class NieprawidloweOdpowiedzi extends AppCompatActivity {


    WebView pytanieWebView;
    Button odpowiedzAButton;
    Button odpowiedzBButton;
    Button odpowiedzCButton;
    Button odpowiedzDButton;
    Button odpowiedzEButton;
    TextView terminDzialTv;
    TextView numerPytaniaTextView;
    TextView odpowiedziPoprawneTextView;
    TextView isInBazaPytan;
    ImageView imageView;
    ImageButton poprzedniePytanie;
    ImageButton nastepnePytanie;
    ImageButton ulubioneButton;
    ImageButton statystykaButton;
    ImageButton dodajNotatkeButton;
    ImageButton komentarzeButton;
    ImageButton isInBazaWiedzyButton;
    ImageButton zakonczTest;
    LinearLayout statystyka;
    ProgressBar progressBarA;
    ProgressBar progressBarB;
    ProgressBar progressBarC;
    ProgressBar progressBarD;
    ProgressBar progressBarE;
    TextView procentA;
    TextView procentB;
    TextView procentC;
    TextView procentD;
    TextView procentE;


    /**
     * Zero-based index into pytania. The toolbar shows it plus one, so index 2 of 10 is displayed
     * as "3/10".
     */
    int numerPytania = 0;
    /**
     * Stays 0 until a load succeeds, which keeps both arrows and forward swipes disabled while
     * nothing is loaded.
     */
    int iloscPytan = 0;
    List<Pytanie> pytania;
    List<PytanieRozwiazane> listaPytanRozwiazanych = new ArrayList<>();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Set only by setPytanieIOdpowiedz from pytania.get(numerPytania), so it is the same object as
     * the list entry, and edits made through either reference are seen by both.
     */
    Pytanie pytanie;
    /**
     * Read from the intent with default false; it picks the data source and whether the comment,
     * note and statistics buttons are greyed out and disabled.
     */
    Boolean isOfflineSource;

    ScrollView scrollView;
    RealmCommunication realmCommunication;
    RetrofitCommunication retrofitCommunication;
    RetrofitHelper retrofitHelper;

    /**
     * Question ids to load, in the order received from the intent; for the server they are sent as
     * a JSON array.
     */
    List<Integer> pytaniaIds = new ArrayList<>();
    ProgressBar progressBar;
    Button buttonArray[];

    /**
     * Minimum horizontal travel, in pixels as returned by MotionEvent.getX, for a touch to count
     * as a swipe.
     */
    static final int MIN_DISTANCE = 150;
    private float x1, x2;

    /**
     * Kept so setImg can cancel the previous download before starting a new one.
     */
    DownloadImageTask downloadImageTask;

    /**
     * Must run before any other method here, since all of them use these view fields.
     */
    public void setViews(){
        dodajNotatkeButton = findViewById(R.id.dodajNotatke);
        komentarzeButton = findViewById(R.id.komentarz);
        isInBazaWiedzyButton = findViewById(R.id.bazaWiedzy);
        zakonczTest = findViewById(R.id.zakonczTest);

        pytanieWebView = findViewById(R.id.pytanieWebView);   odpowiedzAButton = findViewById(R.id.odpAButton); odpowiedzBButton = findViewById(R.id.odpBButton); odpowiedzCButton = findViewById(R.id.odpCButton);
        odpowiedzDButton = findViewById(R.id.odpDButton); odpowiedzEButton = findViewById(R.id.odpEButton);
        terminDzialTv = findViewById(R.id.terminDzial);
        numerPytaniaTextView = findViewById(R.id.numerPytania);
        odpowiedziPoprawneTextView = findViewById(R.id.odpowiedziPoprawne);
        imageView = findViewById(R.id.imageView);
        poprzedniePytanie = findViewById(R.id.poprzedniePytaniebutton);
        nastepnePytanie = findViewById(R.id.nastepnePytaniebutton);
        ulubioneButton = findViewById(R.id.ulubioneButton);
        statystykaButton = findViewById(R.id.statystyka);
        statystyka = findViewById(R.id.statystykaLinearLayout);

        progressBarA = findViewById(R.id.progressBarA);
        progressBarB = findViewById(R.id.progressBarB);
        progressBarC = findViewById(R.id.progressBarC);
        progressBarD = findViewById(R.id.progressBarD);
        progressBarE = findViewById(R.id.progressBarE);

        procentA = findViewById(R.id.procentA);
        procentB = findViewById(R.id.procentB);
        procentC = findViewById(R.id.procentC);
        procentD = findViewById(R.id.procentD);
        procentE = findViewById(R.id.procentE);

        isInBazaPytan = findViewById(R.id.isInBazaPytan);
        scrollView = findViewById(R.id.scrollLayout);

        // The order A to E matters only for iteration; setColorForButton finds a button by its
        // tag, not its position.
        buttonArray = new Button[]{odpowiedzAButton, odpowiedzBButton, odpowiedzCButton, odpowiedzDButton, odpowiedzEButton};

        RelativeLayout layout = findViewById(R.id.activity_main_container);
        // The loading spinner is created in code and added centred over the container, hidden
        // until a load starts.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, params);
        progressBar.setVisibility(View.GONE);
    }



    public void createRetrofitCommunication(){
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }


    /**
     * Overridden at activity level so horizontal swipes are seen even when they start on a child
     * view such as the WebView or a button. The event is always passed on, so taps still reach the
     * views. Example: down at x=400, up at x=200 gives deltaX = -200, which is below -150, so the
     * next question is shown. A right swipe of more than 150 pixels goes back one question.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.d("onTouchEvent", "true");
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = event.getX();
                float deltaX = x2  - x1;

                Log.d("puscil", String.valueOf(x2));
                Log.d("nacisnal", String.valueOf(x1));
                Log.d("deltaX", String.valueOf(deltaX));

                // lewo < prawo
                if (deltaX > MIN_DISTANCE) {
                    if(numerPytania == 0){
                        //nie da się cofnąć
                    }else{
                        numerPytania--;
                        setPytanieIOdpowiedz();
                    }
                } else {
                    if (deltaX < -MIN_DISTANCE) {
                        // Swipes stop at the first and last question, so numerPytania stays in
                        // 0..iloscPytan-1 (and at 0 when no question was loaded).
                        if(numerPytania >= iloscPytan-1){
                            //nie da sie iść wiecej do przodu
                        }else {
                            numerPytania++;
                            setPytanieIOdpowiedz();
                        }
                    }
                }
                break;
            }
        }
        // Passing the event on after handling the swipe keeps normal clicks and scrolling working.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Does no range check of its own. It relies on setStatusForPytanieButton disabling the arrow
     * at the ends of the list.
     */
    public void nastepnePytanieClicked(View view){
        numerPytania++;
        setPytanieIOdpowiedz();
    }

    public void poprzedniePytanieClicked(View view){
        numerPytania--;
        setPytanieIOdpowiedz();
    }

    /**
     * Opens a jump overlay on top of the container; tapping the overlay background removes it
     * again.
     */
    public void skoczDoClicked(View view){
        Log.d("xxx", "aaa");
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        RelativeLayout layoutConstrait = findViewById(R.id.activity_main_container);
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.skoczdo,layoutConstrait, false);
        layoutConstrait.addView(layout);

        // These lookups only work because the inflated overlay has already been added to the
        // activity's view tree.
        SeekBar bar = findViewById(R.id.seekBar);
        final TextView skoczDoNrPytania = findViewById(R.id.skoczDoNrPytania);
        // For 10 questions the bar runs 0 to 9, and i+1 shows 1 to 10. The listener is attached
        // after setProgress, so placing the thumb at the current index does not trigger a
        // re-render.
        bar.setMax(iloscPytan-1);
        bar.setProgress(numerPytania);
        skoczDoNrPytania.setText(String.valueOf(numerPytania+1));

        layout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutConstrait.removeView(layout);
            }
        });

        // Each step of the bar immediately re-renders that question, so dragging walks through the
        // questions.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                skoczDoNrPytania.setText(String.valueOf(i+1));
                numerPytania=i;
                setPytanieIOdpowiedz();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }



    /**
     * Toggles the panel with the share of answers given for each option. The figures come from the
     * first entry of the question's statistics list; if that list is empty, every bar shows 0%.
     */
    public void statystykaClicked(View view){
        int progressA = 0;
        int progressB = 0;
        int progressC = 0;
        int progressD = 0;
        int progressE = 0;
        // Values are read before the visibility check, but they are applied only when the panel is
        // being opened.
        if(!pytanie.getStatystyka_related().isEmpty()) {
             progressA = pytanie.getStatystyka_related().get(0).getProcent_odp_a();
             progressB = pytanie.getStatystyka_related().get(0).getProcent_odp_b();
             progressC = pytanie.getStatystyka_related().get(0).getProcent_odp_c();
             progressD = pytanie.getStatystyka_related().get(0).getProcent_odp_d();
             progressE = pytanie.getStatystyka_related().get(0).getProcent_odp_e();
        }
         if(statystyka.getVisibility() == View.GONE) {
             statystyka.setVisibility(View.VISIBLE);


             progressBarA.setProgress(progressA);
             progressBarB.setProgress(progressB);
             progressBarC.setProgress(progressC);
             progressBarD.setProgress(progressD);
             progressBarE.setProgress(progressE);

             procentA.setText(String.valueOf(progressA) + "%");
             procentB.setText(String.valueOf(progressB) + "%");
             procentC.setText(String.valueOf(progressC) + "%");
             procentD.setText(String.valueOf(progressD) + "%");
             procentE.setText(String.valueOf(progressE) + "%");

             // Posted so the scroll runs after the newly visible panel has been laid out;
             // otherwise the scroll view would not yet include its height.
             scrollView.post(new Runnable() {
                 @Override
                 public void run() {
                     scrollView.fullScroll(View.FOCUS_DOWN);
                 }
             });

        }else{
            statystyka.setVisibility(View.GONE);
        }
    }

    /**
     * With only one question, or none loaded, both arrows are disabled.
     */
    public void setStatusForPytanieButton(){
        if(numerPytania == 0){
            poprzedniePytanie.setEnabled(false);
        } else{
            poprzedniePytanie.setEnabled(true);}
        if(numerPytania >= iloscPytan-1){
            nastepnePytanie.setEnabled(false);
        } else{
            nastepnePytanie.setEnabled(true);
        }
    }


    /**
     * Reachable only for questions in the knowledge base, because setBazaWiedzyColor disables the
     * button otherwise.
     */
    public void bazaWiedzyClicked(View view){
        Intent intent = new Intent(this, BazaWiedzyKategorieDlaJednegoPytania.class);
        intent.putExtra("pytanieId", pytanie.getId());
        startActivity(intent);
    }

    /**
     * Asks for confirmation first; "Nie" just closes the dialog.
     */
    public void zglosBladClicked(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(NieprawidloweOdpowiedzi.this);
        builder.setTitle("Czy na pewno chcesz zgłosić uwagi do pytania?");
        builder.setPositiveButton("Tak", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface di,int i) {
                // The type message/rfc822 limits the chooser to mail apps; the subject carries the
                // question id and the body carries the question text.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"uwagi@example.com"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Uwagi dotyczące pytania nr: " + pytania.get(numerPytania).getId());
                intent.putExtra(Intent.EXTRA_TEXT, "Treść pytania:\n" + pytania.get(numerPytania).getPytanie() + "\nWpisz poniżej swoje uwagi dotyczące pytania:\n");
                // If no app can handle the intent, the user gets a toast instead of a crash.
                try {
                    startActivity(Intent.createChooser(intent, "Wyślij email..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(NieprawidloweOdpowiedzi.this, "Nie zainstalowano klienta poczty email.", Toast.LENGTH_SHORT).show();
                }


            }
        });
        builder.setNegativeButton("Nie", null);
        AlertDialog alertdialog=builder.create();
        alertdialog.show();
    }

    /**
     * Passes the explanation text, its source and the source flag to the explanation screen.
     */
    public void omowienieClicked(View view){
        Intent intent = new Intent(this, Omowienie.class);
        intent.putExtra("omowienie", pytania.get(numerPytania).getOmowienie_egzaminlek());
        intent.putExtra("omowienie_zrodlo", pytania.get(numerPytania).getOmowienie_zrodlo());
        intent.putExtra("isOfflineSource", isOfflineSource);
        startActivity(intent);
    }

    public void komentarzeClicked(View view){
        Intent intent = new Intent(this, Komentarze.class);
        intent.putExtra("pytanieId", pytania.get(numerPytania).getId());
        startActivity(intent);
    }

    /**
     * Request code 1 is the one onActivityResult matches; the current note is passed in so it can
     * be edited.
     */
    public void dodajNotatkeClicked(View view){
        Intent intent = new Intent(this, DodajNotatke.class);
        intent.putExtra("pytanieId", pytania.get(numerPytania).getId());
        intent.putExtra("notatka", pytania.get(numerPytania).getNotatka());
        startActivityForResult(intent, 1);
    }

    /**
     * Only request code 1 is handled. A RESULT_OK reply replaces the note of the current question
     * in memory and updates the note button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("onActivityResult", "yesh!");
        switch(requestCode) {
            case (1) : {
                if (resultCode == Activity.RESULT_OK) {
                    String result=data.getStringExtra("notatkeTransformed");
                    // This writes to whichever question is current when the result arrives, so it
                    // relies on the index not having changed while the note screen was open.
                    pytania.get(numerPytania).setNotatka(result);
                    Log.d("result", result);
                    setDodajNotatkeColor();
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d("result", "canceled");
                }
                break;
            }
        }
    }


    /**
     * The toggle goes to the server when online and to Realm when offline. The offline branch
     * needs realmCommunication, which only getPytaniaOffline creates.
     */
    public void dodajDoUlubionychClicked(View view){

        Integer pytanieId = pytania.get(numerPytania).getId();
        Boolean gwiazdka = pytania.get(numerPytania).isOznaczoneGwiazdka();

        // A new RetrofitHelper is made here rather than reusing the field, so this works even if
        // getPytania never ran.
        if(!isOfflineSource){
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            retrofitHelper.gwiazdkaClickedServer(pytanieId);
        }else{
            realmCommunication.gwiazdkaClickedRealm(pytanieId);
        }

        // The local flag is flipped after the call regardless, and setGwiazdkaColor then reads it
        // through the cached question, which is the same object.
        if(!gwiazdka){
           pytania.get(numerPytania).setOznaczoneGwiazdka(true);
        }else{
            pytania.get(numerPytania).setOznaczoneGwiazdka(false);

        }
        setGwiazdkaColor();
    }




    public void setGwiazdkaColor(){
        if(pytanie.isOznaczoneGwiazdka()){
            ulubioneButton.setSelected(true);
        }else{
            ulubioneButton.setSelected(false);
        }
    }

    /**
     * Selected and enabled together, so an unselected button can't be pressed.
     */
    public void setBazaWiedzyColor(){
        if(pytanie.isInBazaWiedzy()){
            isInBazaWiedzyButton.setSelected(true);
            isInBazaWiedzyButton.setEnabled(true);
        }else{
            isInBazaWiedzyButton.setSelected(false);
            isInBazaWiedzyButton.setEnabled(false);
        }
    }







    /**
     * Downloads one bitmap off the main thread and puts it in the given ImageView. If the download
     * fails, the result is null and the view is cleared.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream whether or not decoding succeeds.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread. AsyncTask does not call it for a task that was cancelled, so a
         * stale image can't overwrite a newer one.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }



    /**
     * The image name only decides whether an image is shown; the file fetched is named by question
     * id. For example, id 42 gives base + "static/images/42.jpg", with the base taken from the
     * serverUrl system property when it is set.
     */
    public void setImg(){
        String img = pytanie.getImg_name();

        // Cancelling first stops a slow download for the previous question from showing its
        // picture on this one.
        if(downloadImageTask != null){
            downloadImageTask.cancel(true);
        }


        if(!img.equals("")){
            imageView.setVisibility(View.VISIBLE);
            // The cast is needed because execute returns the AsyncTask type.
            downloadImageTask = (DownloadImageTask) new DownloadImageTask(imageView)
                    .execute(System.getProperty("serverUrl", "http://images.example/")+"static/images/"+pytanie.getId()+".jpg");
        }else{
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the one-based position over the total, such as "3/10".
     */
    public void setToolbarLicnziki(){
        numerPytaniaTextView.setText(String.valueOf(numerPytania+1) + "/" + String.valueOf(iloscPytan));
    }


    /**
     * Reverses disableInteractionAndShowProgressBar by clearing the flag that stops the window
     * from receiving touches.
     */
    public void enableInteractionAndHideProgressBar(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches while data is loading, so nothing
     * can act on a list that isn't set yet.
     */
    public void disableInteractionAndShowProgressBar(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressBar.setVisibility(View.VISIBLE);
    }



    /**
     * Linear search of the answered list by question id; true when any entry matches.
     */
    public boolean checkIfPytanieIsRozwiazane(int pytanieId){
        return Stream.of(listaPytanRozwiazanych).filter(p -> p.getPytanieId().equals(pytanieId)).findFirst().isPresent();
    }


    /**
     * Adds a text cue alongside each colour for users with the vision setting on: underline for
     * green, strike-through for red and fake bold for yellow. It compares exact colour ints, so
     * any other colour, including grey, adds nothing.
     */
    public void setWadaWzrokuText(int color, Button button){
            int colorZolty = ResourcesCompat.getColor(getResources(), R.color.iosZolty, null);
            int colorZielony = ResourcesCompat.getColor(getResources(), R.color.iosZielony, null);
            int colorCzerwony = ResourcesCompat.getColor(getResources(), R.color.iosCzerwony, null);
            Log.d("setWadaWzrokuText", "seet");

            if(color == colorZielony){
                Log.d("setWada", "zielony");
                button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }else if(color == colorCzerwony){
                Log.d("setWada", "czerwony");
                button.setPaintFlags(button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                if (color == colorZolty) {
                    Log.d("setWada", "poaranczowy");
                    button.setPaintFlags(button.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
                }
            }
    }


    /**
     * The cue is added only when the "wadaWzroku" preference is true; it defaults to false.
     */
    public void checkIfWadaWzroku(int color, Button button){
        boolean isWadaWzroku = prefs.getBoolean("wadaWzroku", false);
        Log.d("isWadaWzorku", String.valueOf(isWadaWzroku));
        if(isWadaWzroku){
            setWadaWzrokuText(color ,button);
        }
    }

    /**
     * Only clears the cues when the vision option is on, since only then are any set; the other
     * paint flags stay.
     */
    public void setTextFlagsToZero(){
        boolean isWadaWzroku = prefs.getBoolean("wadaWzroku", false);
        if(isWadaWzroku){
            for(Button b : buttonArray){
                b.setPaintFlags(b.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG));
            }
        }
    }



    /**
     * The tag must match one answer button's tag exactly, after the caller has removed spaces.
     * findFirst().get() throws if no button matches.
     */
    public void setColorForButton(String tag, int color){
        Log.i(" setColorForButton" ,  tag);
        Button button = Stream.of(buttonArray).filter(b -> b.getTag().equals(tag)).findFirst().get();
        button.setTextColor(color);
        checkIfWadaWzroku(color, button);
    }

    public void setDodajNotatkeColor(){
        if(!pytania.get(numerPytania).getNotatka().isEmpty()){
            Log.d("notatka", "jest");
            dodajNotatkeButton.setSelected(true);
        }else{
            Log.d("notatka", "nie jest");
            dodajNotatkeButton.setSelected(false);
        }

    }

    public void setKomentarzeColor(){
        if(pytania.get(numerPytania).isKomentarze()){
            Log.d("komentarze", "jest");
            komentarzeButton.setSelected(true);
        }else{
            Log.d("komentarze", "nie jest");
            komentarzeButton.setSelected(false);
        }
    }

    public void setIsInBazaPytanTv(){
        if(pytania.get(numerPytania).isInBazaPytan()){
            isInBazaPytan.setText("Pytanie z bazy");
        }else{
            isInBazaPytan.setText("");
        }
    }

    public void setGrayColorForAllButtons(){
        for(Button b : buttonArray){
            b.setTextColor(getApplicationContext().getResources().getColor(R.color.iosSzary));
        }
    }

    /**
     * Colours depend on the correct letter and on whether the question is in the answered list.
     * With "?" as the correct answer, only an answered question gets marked, with its choice in
     * yellow. Answered: a right choice is green; a wrong choice is red and the correct one green.
     * Not answered: the correct answer is shown in red.
     */
    public void setColorsForOdpowiedz(){
        int pytanieId = pytania.get(numerPytania).getId();

        boolean isRozwiazane = checkIfPytanieIsRozwiazane(pytanieId);

        // Answers come from the first element of the question's inner list. Spaces are removed so
        // a value like "B " matches the tag "B".
        String odpPoprawna = pytania.get(numerPytania).getPytania().get(0).getOdp_poprawna().replace(" ", "");

        int colorZielony = getApplication().getResources().getColor(R.color.iosZielony);
        int colorCzerwony = getApplication().getResources().getColor(R.color.iosCzerwony);
        int colorZolty = getApplication().getResources().getColor(R.color.iosZolty);

        String wybranaOdpowiedz = null;

        // Looked up only when answered, so wybranaOdpowiedz stays null on the paths that don't use
        // it.
        if(isRozwiazane){
            wybranaOdpowiedz = Stream.of(listaPytanRozwiazanych).filter(p -> p.getPytanieId().equals(pytanieId)).findFirst().get().getWybranaOdpowiedz().replace(" ", "");
        }

        // "?" is treated as "no correct answer given".
        if(odpPoprawna.equals("?")){
            if(isRozwiazane){
                setColorForButton(wybranaOdpowiedz, colorZolty);
            }
        }else{
            // Example: chosen "A", correct "C" gives A red and C green, with strike-through and
            // underline when the vision setting is on.
            if(isRozwiazane) {
                if (wybranaOdpowiedz.equals(odpPoprawna)) {
                    setColorForButton(wybranaOdpowiedz, colorZielony);
                } else {
                    setColorForButton(wybranaOdpowiedz, colorCzerwony);
                    setColorForButton(odpPoprawna, colorZielony);
                }
            }else{
                // Unanswered questions show only the correct answer, in the red colour.
                setColorForButton(odpPoprawna, colorCzerwony);
            }
        }
    }

    /**
     * Runs on every render. Without either purchase flag it opens the account screen and turns
     * both arrows off.
     */
    public void checkIfBoughtAccess(){
        boolean zaplaciłBezLimitu = prefs.getBoolean("dostepbezlimitu", false);
        boolean zaplaciłZaDostepDoOdpowiedzi = prefs.getBoolean("dostepDoOdpowiedzi", false);
        if(!zaplaciłBezLimitu && !zaplaciłZaDostepDoOdpowiedzi){
            Intent intent1 = new Intent(NieprawidloweOdpowiedzi.this, MojeKonto.class);
            intent1.putExtra("isTestSourceActivity", true);
            startActivity(intent1);
            // This overrides the enabling done earlier in setPytanieIOdpowiedz, because this
            // method runs last there.
            nastepnePytanie.setEnabled(false);
            poprzedniePytanie.setEnabled(false);
            Log.i("checkIfBoughtAccess" , "nie ma dostepu bez limitu");
        }else{
            Log.i("checkIfBoughtAccess" , "ma dostep bez limitu");

        }
    }

    /**
     * Spends one question from the stored allowance, which starts at 20 when unset; 20 becomes 19.
     * At 0 it opens the account screen instead and stores nothing.
     */
    public void setLimitPytan(){
        int liczbaPytanDoWykorzystania = prefs.getInt("liczbaPytanDoWykorzystania", 20);
        if(liczbaPytanDoWykorzystania>0){
            editor.putInt("liczbaPytanDoWykorzystania", liczbaPytanDoWykorzystania-1);
            editor.apply();
        }else{
            startActivity(new Intent(NieprawidloweOdpowiedzi.this, MojeKonto.class));
        }
    }

      /**
       * Called on every question change, since the panel's figures are filled only when it opens
       * and would otherwise show the previous question's numbers.
       */
      public void setStatystykaVisibility(){
        if(statystyka.getVisibility() == View.VISIBLE){
            statystyka.setVisibility(View.GONE);
        }
      }



    /**
     * Central re-render for the current index. It needs pytania loaded and numerPytania in range,
     * or get throws.
     */
    public void setPytanieIOdpowiedz() {

        Log.d("set pyt i odp lenght", String.valueOf(pytania.size()));
        pytanie = pytania.get(numerPytania);
        setStatystykaVisibility();
        // The WebView renders HTML, where plain newlines collapse, so they are turned into line
        // breaks.
        String pytanieText = pytanie.getPytanie().replace("\n", "<br>");

        pytanieWebView.loadData(pytanieText,"text/html; charset=utf-8", "UTF-8");
        setImg();

        odpowiedzAButton.setText(pytanie.getPytania().get(0).getOdp_a());
        odpowiedzBButton.setText(pytanie.getPytania().get(0).getOdp_b());
        odpowiedzCButton.setText(pytanie.getPytania().get(0).getOdp_c());
        odpowiedzDButton.setText(pytanie.getPytania().get(0).getOdp_d());
        odpowiedzEButton.setText(pytanie.getPytania().get(0).getOdp_e());
        terminDzialTv.setText(pytanie.getDzial() + ", " + pytanie.getTermin());

        setToolbarLicnziki();
        setStatusForPytanieButton();
        setGwiazdkaColor();
        setDodajNotatkeColor();
        setKomentarzeColor();
        setBazaWiedzyColor();
        setIsInBazaPytanTv();
        // The cues are cleared and every button is reset to grey before colouring. Without this,
        // the previous question's marks would stay on buttons that this question doesn't colour.
        setTextFlagsToZero();


        setGrayColorForAllButtons();
        setColorsForOdpowiedz();
        // Must stay last so its disabling of the arrows is not undone by
        // setStatusForPytanieButton.
        checkIfBoughtAccess();
    }


    /**
     * Loads synchronously on the main thread, so the spinner is shown and hidden within the same
     * call. It also creates the realmCommunication that the favourite toggle needs offline.
     */
    public void getPytaniaOffline(){
        disableInteractionAndShowProgressBar();
        Log.d("offline", "jst off");
        realmCommunication = new RealmCommunication(this);
        // The Realm results are converted to the same Pytanie model the server returns, so the
        // rendering code serves both sources.
        RealmResults<PytanieRealm> pytaniaRealm = realmCommunication.getPytaniaByIdsRealm(pytaniaIds);
        RealmModelsConverter realmModelsConverter = new RealmModelsConverter();
        pytania = realmModelsConverter.convertPytanieRealmToPytanie(pytaniaRealm);
        iloscPytan = pytania.size();
        Log.d("iloscPytan", String.valueOf(iloscPytan));
        enableInteractionAndHideProgressBar();
        setPytanieIOdpowiedz();
    }


    /**
     * Sends the ids as JSON, such as [3,7,12], and renders the first question when the reply
     * arrives. Touch is blocked in the meantime. The username is read but only logged.
     */
    public void getPytania(){

        // Gson serialises the id list as a JSON array string.
        String json = new Gson().toJson(pytaniaIds);

        String username = prefs.getString("username", "");
        Log.i("pytaniaidsjson", json);
        Log.i("username", username);

            disableInteractionAndShowProgressBar();
            createRetrofitCommunication();
            retrofitCommunication.getPytaniaByPytaniaIds(json).enqueue(new Callback<List<Pytanie>>() {
                @Override
                public void onResponse(Call<List<Pytanie>> call, Response<List<Pytanie>> response) {
                    // The callback runs on the main thread, so it can update the views directly.
                    pytania = response.body();
                    // An error reply, such as 401 for an expired session, has no body and is a failure.
                    if (pytania == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // The index is not reset here; it is still 0 from the field default at this
                    // point.
                    iloscPytan = pytania.size();
                    Log.d("iloscPytan", String.valueOf(iloscPytan));
                    enableInteractionAndHideProgressBar();
                    setPytanieIOdpowiedz();
                }
                @Override
                public void onFailure(Call<List<Pytanie>> call, Throwable t) {
                    // On failure the list is not set, so no question is shown and both arrows are off.
                    Log.i("onFailure", t.toString());
                    progressBar.setVisibility(View.GONE);
                    enableInteractionAndHideProgressBar();
                    setStatusForPytanieButton();
                }
            });
    }


    /**
     * Offline mode has no comments, notes or statistics, so those buttons are turned off.
     * setTintForTopBarButtons greys them to match.
     */
    public void removeTopBarButtons(){
        Log.d("remove", " remove top bar buttons");
        komentarzeButton.setClickable(false);
        komentarzeButton.setEnabled(false);
        dodajNotatkeButton.setClickable(false);
        dodajNotatkeButton.setEnabled(false);
        statystykaButton.setClickable(false);
        statystykaButton.setEnabled(false);
    }

    /**
     * getIntentValues must run first, since isOfflineSource is read from the intent.
     */
    public void checkIfSourceIsOffline(){
        if(isOfflineSource){
            removeTopBarButtons();
            getPytaniaOffline();
        }else{
            getPytania();
        }
    }


    /**
     * Both lists arrive as JSON strings and are parsed with Gson type tokens, because generic list
     * types can't be passed as a plain class.
     */
    public void getIntentValues(){
        Intent intent = getIntent();
        intent.getStringExtra("pytaniaJson");
        String listaPytanRozwiaznychJson = intent.getStringExtra("listaPytanRozwiaznychJson");
        String pytaniaIdsJson = intent.getStringExtra("pytaniaIdsJson");

        // Entries pair a question id with the chosen answer letter, which setColorsForOdpowiedz
        // compares against the correct letter.
        listaPytanRozwiazanych = new Gson().fromJson(listaPytanRozwiaznychJson, new TypeToken<List<PytanieRozwiazane>>() {}.getType());
        pytaniaIds = new Gson().fromJson(pytaniaIdsJson, new TypeToken<List<Integer>>() {}.getType());
        isOfflineSource = intent.getBooleanExtra("isOfflineSource", false);
    }

    /**
     * Only tints the buttons; disabling them is done in removeTopBarButtons.
     */
    public void setTintForTopBarButtons(){
        if(isOfflineSource){
            dodajNotatkeButton.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.iosSzary, null));
            statystykaButton.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.iosSzary, null));
            komentarzeButton.setColorFilter(ResourcesCompat.getColor(getResources(), R.color.iosSzary, null));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * The preferences file name here matches MY_PREFS_NAME. Views, intent values and preferences
     * are set up before loading starts, because the loaders and renderers use all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nieprawidlowe_odpowiedzi);
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        editor = getSharedPreferences("MyPrefsFile", MODE_PRIVATE).edit();

        // This order is required: views exist before anything touches them, and the intent values
        // exist before the tint and the source choice read isOfflineSource.
        setViews();
        getIntentValues();
        setTintForTopBarButtons();
        checkIfSourceIsOffline();
    }
}
