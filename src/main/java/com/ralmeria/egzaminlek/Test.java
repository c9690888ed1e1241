/*
 * An Android activity that runs a multiple-choice test, showing one question at a time from the
 * list pytania at index numerPytania. It reads the source flags and filters from the launching
 * intent, then loads questions either from the server through Retrofit or from a local Realm
 * store. Every way of moving between questions (buttons, horizontal swipe, seek bar) changes
 * numerPytania and then calls setPytanieIOdpowiedz, which redraws the question, the answer
 * buttons, the toolbar counters and the top-bar states. Answering records a PytanieRozwiazane,
 * colours the buttons, updates the correct count and saves a full snapshot as an unfinished test.
 * onCreate binds views and reads the intent before loading, because the loaders use both.
 */
package com.ralmeria.egzaminlek;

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

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmeria.egzaminlek.BazaWiedzy.BazaWiedzyKategorieDlaJednegoPytania;
import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.Logowanie.MojeKonto;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmModelsConverter;
import com.ralmeria.egzaminlek.Offline.RealmModels.PytanieRealm;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.DodajDoNiedokonczonychRequest;
import com.ralmeria.egzaminlek.Retrofit.models.GetPytaniaRequest;
import com.ralmeria.egzaminlek.Retrofit.models.Odpowiedz;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;
import com.ralmeria.egzaminlek.Retrofit.models.PytanieRozwiazane;

import io.realm.RealmResults;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Test extends AppCompatActivity implements Alert.TimeOutListener {

    /**
     * Minimum horizontal travel, in MotionEvent x units, between touch down and touch up that
     * counts as a swipe; a down at 400 and an up at 200 gives deltaX -200, which is past -150, so
     * the next question opens.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Name of the preferences file read by prefs and editor and by the username lookup in
     * getPytania.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    ImageButton komentarzeButton;
    ImageButton dodajNotatkeButton;
    ImageButton statystykaButton;
    ImageButton isInBazaWiedzyButton;
    ImageButton zakonczTest;

    WebView pytanieWebView;
    Button odpowiedzAButton;
    Button odpowiedzBButton;
    Button odpowiedzCButton;
    Button odpowiedzDButton;
    Button odpowiedzEButton;

    TextView terminDzialTv;

    TextView numerPytaniaTextView;
    TextView odpowiedziPoprawneTextView;

    ImageView imageView;

    ImageButton poprzedniePytanie;
    ImageButton nastepnePytanie;

    ImageButton ulubioneButton;

    ProgressBar progressBar;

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

    TextView isInBazaPytan;

    ScrollView scrollView;

    /**
     * The five answer buttons in A to E order, built in setViews; answers are matched by each
     * button's tag, so tags must equal the strings stored as chosen and correct answers.
     */
    Button[] buttonArray;

    RetrofitHelper retrofitHelper;
    RetrofitCommunication retrofitCommunication;

    RealmCommunication realm;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    String rodzajTestu;         //pobierane z intentu
    /**
     * Starts empty and becomes "0" in getIntentValues when an ordinary test's intent has no test
     * id.
     */
    String idTestu = ""; //pobierane z intentu
    String switchArrayJson;     //pobierane z intentu
    String iloscPytanLosowyTest;//pobierane z intentu

    /**
     * The question on screen, set to pytania.get(numerPytania) at the start of
     * setPytanieIOdpowiedz; handlers such as sprawdzPytanie and statystykaClicked read this field
     * rather than indexing the list.
     */
    Pytanie pytanie;

    List<Pytanie> pytania;
    /**
     * Answers given so far, in the order given; its size is the answered count sent on save and
     * subtracted from the total in onBackPressed. A resumed test replaces the whole list with the
     * one decoded from the intent.
     */
    List<PytanieRozwiazane> listaPytanRozwiazanych = new ArrayList<>();
    /**
     * Ids of the questions in this test; for resumed, starred, search and notes sources they come
     * from the intent and drive the fetch, otherwise getPytaniaIds fills them after loading.
     */
    List<Integer> pytaniaIds = new ArrayList<>();
    /**
     * Id of the last answered question of a resumed test; setNumberOstatniegoPytania reopens at
     * it, and it is 0 when the stored answers could not be read.
     */
    Integer ostatniePytanieIdInListaPytanRozwiazanych;
    String kategoria;

    /**
     * Source flags, set from the intent in getIntentValues; they choose how questions are fetched,
     * whether progress is saved as unfinished, and what the back button does.
     */
    boolean isOznaczoneGwiazdkaSource = false;
    boolean isNiedokonczoneTestySource = false;
    boolean isWyszukajPytanieSource = false;
    boolean isBlednieRozwiazaneSource = false;
    boolean isLosujPytaniaSource = false;
    boolean isNotatkiSource = false;
    boolean isArtykulSource = false;
    boolean isBazaPytanSource = false;

    /**
     * Zero-based index into pytania of the shown question; the toolbar shows it plus one.
     * setPytanieIOdpowiedz reads pytania at this index, so every caller keeps it within 0 to
     * iloscPytan - 1 before redrawing.
     */
    Integer numerPytania = 0;
    Integer iloscPytan = 0;
    Integer iloscPoprawnieRozwiazanychPytan = 0;
    /**
     * Empty until setTimeStampRozpoczecia fills it with epoch milliseconds; a resumed test gets
     * its value from the intent first, so its original start time is kept.
     */
    String timeStampRozpoczecia = new String();

    DownloadImageTask downloadImageTask;

    /**
     * Set in getIntentValues before any use; when true, Realm replaces Retrofit for loading,
     * starring and saving.
     */
    Boolean isOfflineSource;
    /**
     * Key of the offline unfinished-test record: the intent's "id" for a resumed test, otherwise a
     * new key from setRealmVariables.
     */
    int realmPrimaryId = 0;

    /**
     * x position of the last ACTION_DOWN (x1) and ACTION_UP (x2) seen in dispatchTouchEvent.
     */
    private float x1;
    private float x2;

    /**
     * The button that calls this is enabled only for questions that are in the knowledge base, as
     * set in setBazaWiedzyColor.
     */
    public void bazaWiedzyClicked(View view) {
        Intent intent = new Intent(this, BazaWiedzyKategorieDlaJednegoPytania.class);
        intent.putExtra("pytanieId", pytanie.getId());
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then opens an email chooser with the shown question's id in the
     * subject and its text in the body.
     */
    public void zglosBladClicked(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Test.this);
        builder.setTitle("Czy na pewno chcesz zgłosić uwagi do pytania?");

        builder.setPositiveButton("Tak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent i = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that send email messages.
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"kontakt@app.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Uwagi dotyczące pytania nr: " + pytania.get(numerPytania).getId());
                i.putExtra(Intent.EXTRA_TEXT, "Treść pytania:\n" + pytania.get(numerPytania).getPytanie() +
                        "\nWpisz poniżej swoje uwagi dotyczące pytania:\n");
                try {
                    startActivity(Intent.createChooser(i, "Wyślij email..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(Test.this, "Nie zainstalowano klienta poczty email.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A null listener makes "Nie" just dismiss the dialog.
        builder.setNegativeButton("Nie", null);
        builder.create().show();
    }

    /**
     * No range check here; setStatusForPytanieButton disables this button on the last question,
     * for example at index 9 of 10 questions.
     */
    public void nastepnePytanieClicked(View view) {
        numerPytania += 1;
        setPytanieIOdpowiedz();
    }

    /**
     * Relies on the previous button being disabled at index 0, as set by
     * setStatusForPytanieButton.
     */
    public void poprzedniePytanieClicked(View view) {
        numerPytania -= 1;
        setPytanieIOdpowiedz();
    }

    /**
     * Overlays a seek-bar panel on the root layout to jump to any question; the bar runs 0 to
     * iloscPytan - 1 and the label is one-based, so with 30 questions at index 4 the max is 29 and
     * the label shows "5".
     */
    public void skoczDoClicked(View view) {
        Log.d("xxx", "aaa");
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final RelativeLayout layoutConstrait = findViewById(R.id.activity_main_container);

        // Inflating with the parent gives RelativeLayout params, and attachToRoot false means the
        // panel is added explicitly on the next line.
        final RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.skoczdo, layoutConstrait, false);
        layoutConstrait.addView(layout);

        SeekBar bar = findViewById(R.id.seekBar);
        final TextView skoczDoNrPytania = findViewById(R.id.skoczDoNrPytania);

        bar.setMax(iloscPytan - 1);
        bar.setProgress(numerPytania);
        skoczDoNrPytania.setText(String.valueOf(numerPytania + 1));

        // Tapping the panel's background removes it; the question chosen on the bar stays shown.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                layoutConstrait.removeView(layout);
            }
        });

        // The listener is set after setProgress, so the initial position does not redraw;
        // afterwards every change, including while dragging, moves to that question at once.
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                skoczDoNrPytania.setText(String.valueOf(i + 1));
                numerPytania = i;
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
     * Enables or disables the previous and next buttons by position; with a single question both
     * are disabled, since index 0 is also iloscPytan - 1.
     */
    public void setStatusForPytanieButton() {

        if (numerPytania == 0) {
            poprzedniePytanie.setEnabled(false);
        } else {
            poprzedniePytanie.setEnabled(true);
        }

        if (numerPytania == iloscPytan - 1) {
            nastepnePytanie.setEnabled(false);
        } else {
            nastepnePytanie.setEnabled(true);
        }
    }

    /**
     * Saves progress as an unfinished test, except for starred, search, notes and wrongly-solved sources.
     * Online, the whole answered list and the question-id list are sent as JSON, so each call is a
     * full snapshot rather than an increment. Offline, the record is keyed by realmPrimaryId.
     */
    public void dodajdoNiedokonczonych() {

        // Random-question, article and question-base sources pass this check and are saved like
        // ordinary tests.
        if (!isOznaczoneGwiazdkaSource && !isWyszukajPytanieSource && !isBlednieRozwiazaneSource && !isNotatkiSource) {
            Log.d("dodaj do zak", "dodaje do zak");

            if (!isOfflineSource) {
                Log.d("this.idTestu", idTestu);
                // A local RetrofitHelper, separate from the retrofitHelper field, sends the save
                // request.
                RetrofitHelper retrofitHelper = new RetrofitHelper();

                String listaPytanRozwiazanychJson = new Gson().toJson(listaPytanRozwiazanych);
                String pytaniaIdsJson = new Gson().toJson(this.pytaniaIds);

                // Arguments go by position into DodajDoNiedokonczonychRequest: answered count,
                // correct count, total, answers JSON, category, test type, ids JSON, start time
                // and test id.
                retrofitHelper.dodajDoNiedokonczonychServer(new DodajDoNiedokonczonychRequest(listaPytanRozwiazanych.size(),
                        iloscPoprawnieRozwiazanychPytan, iloscPytan, listaPytanRozwiazanychJson, kategoria,
                        rodzajTestu, pytaniaIdsJson, timeStampRozpoczecia, idTestu));

            } else {
                String pytaniaIdsJson = new Gson().toJson(this.pytaniaIds);
                String listaPytanRozwiazanychJson = new Gson().toJson(listaPytanRozwiazanych);

                // A new local RealmCommunication, not the realm field, writes the record under
                // realmPrimaryId; this save takes neither the correct count nor the start time.
                RealmCommunication realm = new RealmCommunication(this);

                realm.dodajDoNiedokonczonychTestowRealm(realmPrimaryId, listaPytanRozwiazanych.size(), iloscPytan,
                        kategoria, pytaniaIdsJson, rodzajTestu, listaPytanRozwiazanychJson);
            }
        } else {
            Log.d("dodaj do zak", "nie dodaje bo gwiazdka do wyszukaj");
        }
    }


    /**
     * Handler for all five answer buttons. Disabling them first stops a second tap from recording
     * a second answer; then the answer is recorded, coloured, counted, saved as a snapshot and
     * reported to the server's statistics.
     */
    public void sprawdzPytanie(View view) {
        disableButtons();

        // The tag of the tapped button is the answer key compared against odp_poprawna in the
        // following calls.
        final String buttonTag = (String) ((Button) findViewById(view.getId())).getTag();

        //dodaj pytanie do listy rozwiazanych pytan aby dodac do niedokonczonych testow
        PytanieRozwiazane pytanieRozwiazane = new PytanieRozwiazane(pytanie.getId(), buttonTag);
        // Added before dodajdoNiedokonczonych runs, so the saved snapshot already contains this
        // answer.
        listaPytanRozwiazanych.add(pytanieRozwiazane);

        setColorsForButtons(buttonTag, pytanie.getPytania().get(0).getOdp_poprawna());

        zliczPoprawneOdpowiedzi(buttonTag, pytanie.getPytania().get(0).getOdp_poprawna());

        dodajdoNiedokonczonych();

        // Uses the retrofitHelper field, which onCreate creates whatever the source.
        retrofitHelper.addPytanieToStatystykaServer(pytanie.getId(), buttonTag);
    }

    /**
     * Toggles the answer-statistics panel; only the first statistics entry is used, and every
     * percentage stays 0 when there is none. An entry with 42 for answer A sets bar A to 42 and
     * its label to "42%".
     */
    public void showStatystyka() {

        int procent_odp_a = 0;
        int procent_odp_b = 0;
        int procent_odp_c = 0;
        int procent_odp_d = 0;
        int procent_odp_e = 0;

        if (!pytanie.getStatystyka_related().isEmpty()) {
            procent_odp_a = pytanie.getStatystyka_related().get(0).getProcent_odp_a();
            procent_odp_b = pytanie.getStatystyka_related().get(0).getProcent_odp_b();
            procent_odp_c = pytanie.getStatystyka_related().get(0).getProcent_odp_c();
            procent_odp_d = pytanie.getStatystyka_related().get(0).getProcent_odp_d();
            procent_odp_e = pytanie.getStatystyka_related().get(0).getProcent_odp_e();
        }

        if (statystyka.getVisibility() == View.GONE) {
            statystyka.setVisibility(View.VISIBLE);

            progressBarA.setProgress(procent_odp_a);
            progressBarB.setProgress(procent_odp_b);
            progressBarC.setProgress(procent_odp_c);
            progressBarD.setProgress(procent_odp_d);
            progressBarE.setProgress(procent_odp_e);

            procentA.setText(String.valueOf(procent_odp_a) + "%");
            procentB.setText(String.valueOf(procent_odp_b) + "%");
            procentC.setText(String.valueOf(procent_odp_c) + "%");
            procentD.setText(String.valueOf(procent_odp_d) + "%");
            procentE.setText(String.valueOf(procent_odp_e) + "%");

            // Posted so the scroll runs after the now-visible panel has been laid out; scrolling
            // at once would use the old content height.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

        } else {
            statystyka.setVisibility(View.GONE);

        }
    }

    /**
     * Statistics open only after the question is answered; an id of -1 from
     * checkIfPytanieRozwiazane means no answer is stored, so a prompt is shown instead.
     */
    public void statystykaClicked(View view) {
        if (!checkIfPytanieRozwiazane(pytanie.getId()).getPytanieId().equals(-1)) {
            showStatystyka();
        } else {
            AlertDialog alertDialog = Alert.createDialog("Hola, Hola! Najpierw zaznacz odpowiedź :)", this).create();
            alertDialog.show();
        }
    }

    /**
     * Passes the discussion text, its source and the offline flag to Omowienie.
     */
    public void omowienieClicked(View view) {
        Intent intent = new Intent(this, Omowienie.class);
        intent.putExtra("omowienie", pytania.get(numerPytania).getOmowienie_egzaminlek());
        intent.putExtra("omowienie_zrodlo", pytania.get(numerPytania).getOmowienie_zrodlo());
        intent.putExtra("isOfflineSource", isOfflineSource);
        startActivity(intent);
    }

    public void komentarzeClicked(View view) {
        Intent intent = new Intent(this, Komentarze.class);
        intent.putExtra("pytanieId", pytania.get(numerPytania).getId());
        startActivity(intent);
    }

    public void dodajNotatkeClicked(View view) {
        Intent intent = new Intent(this, DodajNotatke.class);
        intent.putExtra("pytanieId", pytania.get(numerPytania).getId());
        intent.putExtra("notatka", pytania.get(numerPytania).getNotatka());
        // Request code 1 is the one onActivityResult checks for the note result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        Log.d("onActivityResult", "yesh!");
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The extra key must match the one DodajNotatke puts into its result intent.
                String notatka = data.getStringExtra("notatkeTransformed");
                pytania.get(numerPytania).setNotatka(notatka);
                Log.d("result", notatka);
                setDodajNotatkeColor();
            }
            if (resultCode == RESULT_CANCELED) {
                Log.d("result", "canceled");
            }
        }
    }

    /**
     * Shows the starred state through the button's selected state, which its drawable state list
     * turns into a look.
     */
    public void setGwiazdkaColor() {
        boolean isGwiazdka = pytanie.isOznaczoneGwiazdka();
        Log.d("setGwiazdkaColor", String.valueOf(isGwiazdka));
        if (isGwiazdka) {
            ulubioneButton.setSelected(true);
        } else {
            ulubioneButton.setSelected(false);
        }

    }

    /**
     * Selected and enabled are set together, so the knowledge-base button can be tapped only when
     * the question is in it.
     */
    public void setBazaWiedzyColor() {
        if (pytanie.isInBazaWiedzy()) {
            isInBazaWiedzyButton.setSelected(true);
            isInBazaWiedzyButton.setEnabled(true);
        } else {
            isInBazaWiedzyButton.setSelected(false);
            isInBazaWiedzyButton.setEnabled(false);
        }
    }

    public void setColorsForButtons(String buttonTag, String odpPoprawna) {
        checkOdpowiedzPokazujOdpowiedzi(buttonTag, odpPoprawna);
    }

    /**
     * An empty note string means no note; getNotatka has to return a non-null string for isEmpty
     * to work.
     */
    public void setDodajNotatkeColor() {
        if (!pytania.get(numerPytania).getNotatka().isEmpty()) {
            Log.d("notatka", "jest");
            dodajNotatkeButton.setSelected(true);
        } else {
            Log.d("notatka", "nie jest");
            dodajNotatkeButton.setSelected(false);
        }
    }

    public void setKomentarzeColor() {
        if (pytania.get(numerPytania).isKomentarze()) {
            Log.d("komentarze", "jest");
            komentarzeButton.setSelected(true);
        } else {
            Log.d("komentarze", "nie jest");
            komentarzeButton.setSelected(false);
        }
    }

    /**
     * Shows the label only for questions flagged as coming from the question base; otherwise the
     * text is cleared.
     */
    public void setIsInBazaPytanTv() {
        if (pytania.get(numerPytania).isInBazaPytan()) {
            isInBazaPytan.setText("Pytanie z bazy");
        } else {
            isInBazaPytan.setText("");
        }
    }

    /**
     * Adds a text decoration that matches the result colour: green gets underline, red
     * strike-through, yellow fake bold. Colours are compared as resolved ints, so any other colour
     * adds nothing; the flag is ORed in, keeping existing flags.
     */
    public void setWadaWzrokuText(int color, Button button) {
        int yelColor = ResourcesCompat.getColor(getResources(), R.color.iosZolty, null);
        int greenColor = ResourcesCompat.getColor(getResources(), R.color.iosZielony, null);
        int redColor = ResourcesCompat.getColor(getResources(), R.color.iosCzerwony, null);

        if (color == greenColor) {
            button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else if (color == redColor) {
            button.setPaintFlags(button.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (color == yelColor) {
            button.setPaintFlags(button.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        }
    }

    public void checkIfWadaWzroku(int color, Button button) {
        // The "wadaWzroku" preference defaults to false, so decorations are off unless it was set.
        if (prefs.getBoolean("wadaWzroku", false)) {
            setWadaWzrokuText(color, button);
        }
    }

    /**
     * Resets all five buttons to gray so colours from the previous question do not carry over.
     */
    public void setGrayColorForAllButtons() {
        for (Button button : buttonArray) {
            button.setTextColor(ResourcesCompat.getColor(getResources(), R.color.iosSzary, null));
        }
    }

    /**
     * Clears the cues added above, keeping the other paint flags, and only when the preference is on.
     */
    public void setTextFlagsToZero() {
        if (prefs.getBoolean("wadaWzroku", false)) {
            for (Button button : buttonArray) {
                // The mask clears exactly the three flags setWadaWzrokuText can add.
                button.setPaintFlags(button.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG | Paint.FAKE_BOLD_TEXT_FLAG));
            }
        }
    }

    /**
     * Finds the button whose tag equals txt; findFirst().get() throws NoSuchElementException when
     * no tag matches, so txt must be one of the five tags.
     */
    public void setColorForButton(String txt, int color) {
        Log.i(" setColorForButton", txt);
        Button button = Stream.of(buttonArray)
                .filter(b -> b.getTag().equals(txt))
                .findFirst()
                .get();

        button.setTextColor(color);
        checkIfWadaWzroku(color, button);

    }

    /**
     * Used after an answer and on questions already answered, so each question takes one answer.
     */
    public void disableButtons() {
        for (Button button : buttonArray) {
            button.setEnabled(false);
        }
    }

    public void enableButtons() {
        for (Button button : buttonArray) {
            button.setEnabled(true);
        }
    }

    /**
     * Adds one to the correct count when the tapped answer equals the correct one with spaces
     * removed, so a correct " B" becomes "B" and matches a tap on "B". A correct answer of "?"
     * counts as correct unless "pytaniaBezOdpowiedziJakoPoprawne" is false, its default being
     * true. The label is refreshed each time.
     */
    public void zliczPoprawneOdpowiedzi(String odpKlikniete, String odpPoprawna) {
        odpPoprawna = odpPoprawna.replace(" ", "");

        boolean isPytaniaBezOdpowiedziPoprawne = prefs.getBoolean("pytaniaBezOdpowiedziJakoPoprawne", true);
        if (odpPoprawna.equals("?")) {
            if (isPytaniaBezOdpowiedziPoprawne) {
                iloscPoprawnieRozwiazanychPytan += 1;
            } else {
                // Adds nothing: with the preference off, a "?" question never raises the count.
                iloscPoprawnieRozwiazanychPytan += 0;
            }
        } else {
            if (odpKlikniete.equals(odpPoprawna)) {
                iloscPoprawnieRozwiazanychPytan += 1;
            }
        }

        odpowiedziPoprawneTextView.setText(String.valueOf(iloscPoprawnieRozwiazanychPytan));
    }

    /**
     * Replays stored answers against the loaded questions to rebuild the correct count of a
     * resumed test. It adds onto the current count, so it runs once per load; every stored id must
     * be in pytania, or get() throws.
     */
    public void zliczPoprawneOdpowiedziForNiedokonczonyTest() {

        for (PytanieRozwiazane pytanieRozwiazane : listaPytanRozwiazanych) {

            String odpKlikniete = pytanieRozwiazane.getWybranaOdpowiedz();
            // Spaces are stripped from the stored answer here because zliczPoprawneOdpowiedzi
            // strips only the correct side.
            odpKlikniete = odpKlikniete.replace(" ", "");

            Integer pytanieId = pytanieRozwiazane.getPytanieId();
            Pytanie pyt = Stream.of(pytania)
                    .filter(p -> p.getId().equals(pytanieId))
                    .findFirst()
                    .get();

            String odpPoprawna = pyt.getPytania().get(0).getOdp_poprawna();
            odpPoprawna = odpPoprawna.replace(" ", "");

            zliczPoprawneOdpowiedzi(odpKlikniete, odpPoprawna);
        }
        setToolbarLicnziki();
    }

    /**
     * Colours the result: "?" turns the tapped button yellow, a match turns it green, and a
     * mismatch turns it red and the correct one green. Tapping "C" when "A" is correct gives C red
     * and A green.
     */
    public void checkOdpowiedzPokazujOdpowiedzi(String odpKlikniete, String odpPoprawna) {
        odpPoprawna = odpPoprawna.replace(" ", "");
        if (odpPoprawna.equals("?")) {
            int color = ResourcesCompat.getColor(getResources(), R.color.iosZolty, null);
            setColorForButton(odpKlikniete, color);
        } else {
            if (odpKlikniete.equals(odpPoprawna)) {
                int correctColor = ResourcesCompat.getColor(getResources(), R.color.iosZielony, null);
                setColorForButton(odpKlikniete, correctColor);
            } else {
                int falseColor = ResourcesCompat.getColor(getResources(), R.color.iosCzerwony, null);
                setColorForButton(odpKlikniete, falseColor);

                int correctColor = ResourcesCompat.getColor(getResources(), R.color.iosZielony, null);
                setColorForButton(odpPoprawna, correctColor);
            }
        }
    }

    /**
     * Sets the start time only if it is still empty, so a resumed test keeps the time from its
     * intent.
     */
    public void setTimeStampRozpoczecia() {
        if (timeStampRozpoczecia.isEmpty()) {
            timeStampRozpoczecia = String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Ending the test goes through the same path as the back button.
     */
    public void zakonczTestClicked(View view) {
        onBackPressed();
    }

    /**
     * Sends the star toggle with only the question id to the server or Realm, then flips the local
     * flag itself. The list element is the same object as pytanie, so setGwiazdkaColor sees the
     * new value.
     */
    public void dodajDoUlubionychClicked(View view) {

        Integer pytanieId = pytania.get(numerPytania).getId();
        boolean isGwiazdka = pytania.get(numerPytania).isOznaczoneGwiazdka();

        if (!isOfflineSource) {
            RetrofitHelper retr = new RetrofitHelper();
            retr.gwiazdkaClickedServer(pytanieId);
        } else {
            realm.gwiazdkaClickedRealm(pytanieId);
        }

        if (!isGwiazdka) {
            pytania.get(numerPytania).setOznaczoneGwiazdka(true);
        } else {
            pytania.get(numerPytania).setOznaczoneGwiazdka(false);
        }

        setGwiazdkaColor();
    }

    /**
     * Returns the stored answer for the id, or a marker with id -1 and an empty answer; callers
     * test getPytanieId().equals(-1). A NullPointerException during the search also leaves the
     * marker.
     */
    public PytanieRozwiazane checkIfPytanieRozwiazane(Integer pytanieId) {
        PytanieRozwiazane pytanieRozwiazane = new PytanieRozwiazane(-1, "");

        try {
            Optional<PytanieRozwiazane> optionalPytanieRozwiazane =
                    Stream.of(listaPytanRozwiazanych)
                            .filter(pr -> pr.getPytanieId().equals(pytanieId))
                            .findFirst();

            if (optionalPytanieRozwiazane.isPresent()) {
                pytanieRozwiazane = optionalPytanieRozwiazane.get();
            }

        } catch (NullPointerException nullPointerException) {

        }

        return pytanieRozwiazane;
    }

    public void enableInteraction() {
        // Clears the flag set by disableInteraction; load paths call it once loading ends, or
        // finish the activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void disableInteraction() {
        // FLAG_NOT_TOUCHABLE makes the window ignore touches while questions load.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void showAlertTimeOut() {
        // The activity implements Alert.TimeOutListener, and its callback at the end of the class
        // finishes it.
        AlertDialog alertDialog = Alert.createDialogTimeOut(this).create();
        alertDialog.show();
    }

    /**
     * Runs on every redraw; with neither purchase preference it opens MojeKonto each time and
     * disables both navigation buttons. It must run after setStatusForPytanieButton, or that call
     * would enable them again.
     */
    public void checkIfBoughtAccess() {
        boolean isDostepBezLimitu = prefs.getBoolean("dostepbezlimitu", false);
        boolean isDostepDoOdpowiedzi = prefs.getBoolean("dostepDoOdpowiedzi", false);

        if (!isDostepBezLimitu && !isDostepDoOdpowiedzi) {
            Intent intent = new Intent(this, MojeKonto.class);
            intent.putExtra("isTestSourceActivity", true);
            startActivity(intent);
            nastepnePytanie.setEnabled(false);
            poprzedniePytanie.setEnabled(false);
            Log.i("checkIfBoughtAccess", "nie ma dostepu bez limitu");
        } else {
            Log.i("checkIfBoughtAccess", "ma dostep bez limitu");
        }
    }

    /**
     * Uses up one free question from a counter that starts at 20; at a stored 1 it writes 0, and
     * the next call opens MojeKonto instead.
     */
    public void setLimitPytan() {
        int amountQuestionsLeft = prefs.getInt("liczbaPytanDoWykorzystania", 20);
        if (amountQuestionsLeft > 0) {
            editor.putInt("liczbaPytanDoWykorzystania", amountQuestionsLeft - 1);
            editor.apply();
        } else {
            startActivity(new Intent(this, MojeKonto.class));
        }
    }

    /**
     * Shows the spinner and blocks touches, then sends one of three requests: by ids for starred,
     * search and notes; by ids plus restored position and count for a resumed test; otherwise by
     * the test filters. Retrofit delivers these callbacks on the main thread, where the views are
     * updated.
     */
    public void getPytania() {
        Log.d("getPytania", "jest w get pyt");
        // The username is only logged, in the resumed-test branch.
        String username = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getString("username", "");

        progressBar.setVisibility(View.VISIBLE);
        disableInteraction();

        if (isOznaczoneGwiazdkaSource || isWyszukajPytanieSource || isNotatkiSource) {
            String pytaniaIdsJson = new Gson().toJson(pytaniaIds);

            retrofitCommunication.getPytaniaByPytaniaIds(pytaniaIdsJson).enqueue(new Callback<List<Pytanie>>() {
                @Override
                public void onResponse(Call<List<Pytanie>> call, Response<List<Pytanie>> response) {
                    pytania = response.body();
                    // An error reply, such as 401 for an expired session, has no body and is a failure.
                    if (pytania == null) {
                        // Passing the error reply to onFailure gives it the same cleanup: spinner
                        // hidden, touches back on, timeout dialog shown.
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // iloscPytan must be set before setPytanieIOdpowiedz, which uses it for the
                    // toolbar and the navigation buttons.
                    iloscPytan = pytania.size();
                    Log.d("iloscPytan", String.valueOf(iloscPytan));

                    setPytanieIOdpowiedz();

                    progressBar.setVisibility(View.GONE);
                    enableInteraction();

                }

                @Override
                public void onFailure(Call<List<Pytanie>> call, Throwable t) {
                    Log.i("onFailure", t.toString());
                    progressBar.setVisibility(View.GONE);
                    enableInteraction();
                    showAlertTimeOut();
                }
            });

        } else if (isNiedokonczoneTestySource) {
            String pytaniaIdsJson = new Gson().toJson(this.pytaniaIds);
            Log.i("pytaniaidsjson", pytaniaIdsJson);
            Log.i("username", username);

            retrofitCommunication.getPytaniaByPytaniaIds(pytaniaIdsJson).enqueue(new Callback<List<Pytanie>>() {
                @Override
                public void onResponse(Call<List<Pytanie>> call, Response<List<Pytanie>> response) {
                    pytania = response.body();
                    // An error reply, such as 401 for an expired session, has no body and is a failure.
                    if (pytania == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    iloscPytan = pytania.size();
                    // Position and correct count are restored before the first redraw, so the test
                    // reopens at the last answered question with its score.
                    setNumberOstatniegoPytania();
                    zliczPoprawneOdpowiedziForNiedokonczonyTest();
                    setPytanieIOdpowiedz();

                    progressBar.setVisibility(View.GONE);
                    enableInteraction();

                }

                @Override
                public void onFailure(Call<List<Pytanie>> call, Throwable t) {
                    Log.i("onFailure", t.toString());
                    progressBar.setVisibility(View.GONE);
                    enableInteraction();
                    showAlertTimeOut();
                }
            });
        } else {
            // Built from intent values; getIntentValues defaults the id and random count to "0"
            // and the switch list to an empty JSON array.
            GetPytaniaRequest getPytaniaRequest = new GetPytaniaRequest(rodzajTestu, idTestu, switchArrayJson,
                    iloscPytanLosowyTest, isBazaPytanSource);

            retrofitCommunication.getPytania(getPytaniaRequest).enqueue(new Callback<List<Pytanie>>() {
                @Override
                public void onResponse(Call<List<Pytanie>> call, Response<List<Pytanie>> response) {
                    pytania = response.body();
                    // An error reply, such as 401 for an expired session, has no body and is a failure.
                    if (pytania == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    iloscPytan = pytania.size();

                    // An empty result closes the activity at once.
                    if (iloscPytan == 0) {
                        finish();
                    } else {
                        setPytanieIOdpowiedz();
                        // Ids are collected after loading so later saves can list them; resumed
                        // and starred sources already have them from the intent.
                        getPytaniaIds();
                        progressBar.setVisibility(View.GONE);
                        enableInteraction();
                    }
                }

                @Override
                public void onFailure(Call<List<Pytanie>> call, Throwable t) {
                    Log.i("onFailure", t.toString());
                    progressBar.setVisibility(View.GONE);
                    enableInteraction();
                    showAlertTimeOut();
                }
            });
        }


    }

    /**
     * Finds the index of the last answered question; with ids [5, 9, 12] and last answer 9 it
     * gives 1. When no question matches, as for a new test where the id is null, get() throws and
     * the index falls back to the first question.
     */
    public void setNumberOstatniegoPytania() {
        Log.d("setNumberOstatniegoPytania", "tutaj");

        try {
            Log.d("setNumberOstatniegoPytania", "try");
            final Pytanie pyt = Stream.of(pytania)
                    .filter(pytanie -> pytanie.getId().equals(ostatniePytanieIdInListaPytanRozwiazanych))
                    .findFirst()
                    .get();
            // jeśli znaleziono taki element pyt będzie miał jego wartość
            numerPytania = pytania.indexOf(pyt);
            Log.d("numerPytania", String.valueOf(numerPytania));
        } catch (NoSuchElementException exception) {
            Log.d("setNumberOstatniegoPytania", "except");
            Pytanie p = pytania.get(0);
            numerPytania = pytania.indexOf(p);
            Log.d("numerPytania", String.valueOf(numerPytania));
        }
    }

    public void setToolbarLicnziki() {
        // Index 4 of 30 questions shows "5/30".
        numerPytaniaTextView.setText(String.valueOf(numerPytania + 1) + "/" + iloscPytan);
        odpowiedziPoprawneTextView.setText(String.valueOf(iloscPoprawnieRozwiazanychPytan));
    }

    /**
     * Cancels any earlier download first, and cancel(true) stops that task's onPostExecute, so a
     * slow image of a previous question cannot replace this one. An empty name clears and hides
     * the image; getImg_name must not return null.
     */
    public void setImg() {
        String imgName = pytanie.getImg_name();

        Log.d("setimg", "image is true");
        Log.d("img_name", imgName);

        if (downloadImageTask != null) {
            downloadImageTask.cancel(true);
        }

        if (!imgName.equals("")) {
            imageView.setVisibility(View.VISIBLE);
            Log.d("img_name", "equals");

            // The base address comes from the "serverUrl" system property, with a built-in
            // fallback; the cast is needed because execute returns AsyncTask.
            downloadImageTask = (DownloadImageTask) new DownloadImageTask(imageView)
                    .execute(System.getProperty("serverUrl", "https://app.example/") + "static/images/" + imgName);
        } else {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }

    }

    public void setStatystykaVisibility() {
        // Hides the statistics panel on each move so it never shows the previous question's
        // numbers.
        if (statystyka.getVisibility() == View.VISIBLE) {
            statystyka.setVisibility(View.GONE);
        }
    }

    public void checkIf0Questions() {
        // Closes the activity when there are no questions to show.
        if (iloscPytan == 0) {
            Log.d("iloscPytan", String.valueOf(iloscPytan));
            finish();
        }
    }

    /**
     * Central redraw; needs pytania loaded and numerPytania in range. After filling the content
     * and top-bar states, buttons are reset to gray and plain before colouring, so no cue from the
     * previous question remains. An answered question shows its stored result with buttons
     * disabled; an unanswered one gets enabled buttons.
     */
    public void setPytanieIOdpowiedz() {

        Log.d("set pyt i odp lenght", String.valueOf(pytania.size()));

        pytanie = pytania.get(numerPytania);
        Log.d("pytanie id", String.valueOf(pytanie.getId()));

        setStatystykaVisibility();

        String pytanieString = pytanie.getPytanie();
        // The WebView renders HTML, where plain newlines collapse, so each becomes a <br>.
        pytanieString = pytanieString.replace("\n", "<br>");

        pytanieWebView.loadData(pytanieString, "text/html; charset=utf-8", "UTF-8");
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
        setBazaWiedzyColor();
        setDodajNotatkeColor();
        setKomentarzeColor();
        setIsInBazaPytanTv();
        // Called after setStatusForPytanieButton so its disabling of navigation is the state that
        // stays.
        checkIfBoughtAccess();

        PytanieRozwiazane pytanieRozwiazane = checkIfPytanieRozwiazane(pytanie.getId());

        if (!pytanieRozwiazane.getPytanieId().equals(-1)) {
            Log.d("status", "rozwiazane");
            disableButtons();
            setGrayColorForAllButtons();
            setTextFlagsToZero();
            checkOdpowiedzPokazujOdpowiedzi(pytanieRozwiazane.getWybranaOdpowiedz(), pytanie.getPytania().get(0).getOdp_poprawna());

        } else {
            Log.d("status", "nierozwiazane");
            enableButtons();
            setGrayColorForAllButtons();
            setTextFlagsToZero();
        }

    }

    /**
     * Binds every view, builds buttonArray and adds a large 100 by 100 spinner centred on the root
     * layout. It must run before any method that touches views.
     */
    public void setViews() {
        komentarzeButton = findViewById(R.id.komentarz);
        dodajNotatkeButton = findViewById(R.id.dodajNotatke);
        statystykaButton = findViewById(R.id.statystyka);
        isInBazaWiedzyButton = findViewById(R.id.bazaWiedzy);
        zakonczTest = findViewById(R.id.zakonczTest);

        pytanieWebView = findViewById(R.id.pytanieWebView);
        odpowiedzAButton = findViewById(R.id.odpAButton);
        odpowiedzBButton = findViewById(R.id.odpBButton);
        odpowiedzCButton = findViewById(R.id.odpCButton);
        odpowiedzDButton = findViewById(R.id.odpDButton);
        odpowiedzEButton = findViewById(R.id.odpEButton);

        terminDzialTv = findViewById(R.id.terminDzial);

        numerPytaniaTextView = findViewById(R.id.numerPytania);
        odpowiedziPoprawneTextView = findViewById(R.id.odpowiedziPoprawne);

        imageView = findViewById(R.id.imageView);

        poprzedniePytanie = findViewById(R.id.poprzedniePytaniebutton);
        nastepnePytanie = findViewById(R.id.nastepnePytaniebutton);

        ulubioneButton = findViewById(R.id.ulubioneButton);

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

        buttonArray = new Button[]{odpowiedzAButton,
                odpowiedzBButton,
                odpowiedzCButton,
                odpowiedzDButton,
                odpowiedzEButton};

        RelativeLayout layout = findViewById(R.id.activity_main_container);

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(progressBar, params);
    }

    /**
     * Appends without clearing, so it runs once per load.
     */
    public void getPytaniaIds() {
        for (Pytanie pytanie : pytania) {
            pytaniaIds.add(pytanie.getId());
        }
    }

    /**
     * Reads the source flags, then the values each source needs. The first branch covers every
     * source that is not resumed, starred, search or notes; resumed tests decode their ids and
     * answers from JSON, and the starred, search and notes sources decode ids only.
     */
    public void getIntentValues() {
        Intent intent = getIntent();

        isNiedokonczoneTestySource = intent.getBooleanExtra("isNiedokonczoneTestySource", false);
        isOznaczoneGwiazdkaSource = intent.getBooleanExtra("isOznaczoneGwiazdkaSource", false);
        isWyszukajPytanieSource = intent.getBooleanExtra("isWyszukajPytanieSource", false);
        isBlednieRozwiazaneSource = intent.getBooleanExtra("isBlednieRozwiazaneSource", false);
        isNotatkiSource = intent.getBooleanExtra("isNotatkiSource", false);
        isOfflineSource = intent.getBooleanExtra("isOfflineSource", false);
        isLosujPytaniaSource = intent.getBooleanExtra("isLosujPytaniaSource", false);
        isArtykulSource = intent.getBooleanExtra("isArtykulSource", false);
        isBazaPytanSource = intent.getBooleanExtra("isBazaPytanSource", false);

        kategoria = intent.getStringExtra("kategoria");

        if (isBazaPytanSource) {
            Log.d("baza", "pytem");
            // The question-base suffix is added to the category shown and saved.
            kategoria += " - baza pytań CEM";
        }

        Log.d("isArtykulSource", String.valueOf(isArtykulSource));


        if (!isNiedokonczoneTestySource && !isOznaczoneGwiazdkaSource && !isWyszukajPytanieSource && !isNotatkiSource) {
            Log.d("getIntentValues", "first if");
            rodzajTestu = intent.getStringExtra("rodzajTestu");
            idTestu = intent.getStringExtra("idTestu");

            iloscPytanLosowyTest = intent.getStringExtra("iloscPytanLosowyTest");

            if (iloscPytanLosowyTest == null) {
                iloscPytanLosowyTest = "0";
            }
            if (idTestu == null) {
                idTestu = "0";
            }

            ArrayList switchArrayList = new ArrayList();

            switchArrayJson = intent.getStringExtra("switchArrayJson");
            if (switchArrayJson == null) {
                // A missing switch list becomes the JSON of an empty list, so the server request
                // always gets a valid array.
                switchArrayJson = new Gson().toJson(switchArrayList);
            }

        } else if (isNiedokonczoneTestySource) {
            Log.d("getIntentValues", "fsecond");
            String pytaniaIdsJson = intent.getStringExtra("pytaniaIdsJson");
            String listaPytanRozwiaznychJson = intent.getStringExtra("listaPytanRozwiaznychJson");

            Log.d("pytaniaIdsJson ---", pytaniaIdsJson);
            Log.d("this.listaPytanRozwiazanych", String.valueOf(listaPytanRozwiazanych));

            // The anonymous TypeToken subclass keeps the List<Integer> type for Gson at run time.
            pytaniaIds = new Gson().fromJson(pytaniaIdsJson, new TypeToken<List<Integer>>() {
            }.getType());

            listaPytanRozwiazanych = new Gson().fromJson(listaPytanRozwiaznychJson, new TypeToken<List<PytanieRozwiazane>>() {
            }.getType());

            Log.d("this.listaPytanRozwiazanych", String.valueOf(listaPytanRozwiazanych));

            timeStampRozpoczecia = intent.getStringExtra("timeStampRozpoczecia");
            rodzajTestu = intent.getStringExtra("rodzajTestu");
            realmPrimaryId = intent.getIntExtra("id", 0);
            Log.d("intent.getIntExt", String.valueOf(intent.getIntExtra("id", 0)));

            try {
                // When the answers extra is missing, Gson returns null and size() throws a
                // NullPointerException; the catch then resets to an empty list and id 0.
                ostatniePytanieIdInListaPytanRozwiazanych = listaPytanRozwiazanych.get(listaPytanRozwiazanych.size() - 1).getPytanieId();
            } catch (NullPointerException nullException) {
                ostatniePytanieIdInListaPytanRozwiazanych = 0;
                listaPytanRozwiazanych = new ArrayList<>();
            }

        } else if (isOznaczoneGwiazdkaSource || isWyszukajPytanieSource || isNotatkiSource) {
            String pytaniaIdsJson = intent.getStringExtra("pytaniaIdsJson");

            Log.d("triple", "if");
            Log.d("pytaniaIdsJson3 if", pytaniaIdsJson);
            pytaniaIds = new Gson().fromJson(pytaniaIdsJson, new TypeToken<List<Integer>>() {
            }.getType());
        } else if (isBlednieRozwiazaneSource) {
            rodzajTestu = intent.getStringExtra("rodzajTestu");
            idTestu = intent.getStringExtra("idTestu");
            Log.d("getIntentValues", "isBlednieRozwiazaneSource");
        }
    }

    public void createRetrofitCommunication() {
        // Created for every source; the statistics call in sprawdzPytanie uses it even offline.
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // horizontal swipe switches to the previous / next question

        Log.d("onTouchEvent", "true");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = event.getX();
                float deltaX = x2 - x1;

                if (deltaX > MIN_DISTANCE) {
                    if (numerPytania != 0) {
                        numerPytania -= 1;
                        setPytanieIOdpowiedz();
                    }

                } else if (deltaX < -MIN_DISTANCE) {
                    if (numerPytania != iloscPytan - 1) {
                        numerPytania += 1;
                        setPytanieIOdpowiedz();
                    }
                }

                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        Log.d("onBackPressed", "yes");
        Log.d("isBlednieRozzaneSource", String.valueOf(isBlednieRozwiazaneSource));

        if (!isOznaczoneGwiazdkaSource && !isWyszukajPytanieSource && !isBlednieRozwiazaneSource && !isNotatkiSource) {
            Log.d("onBackPressed", "ekse");

            int nieRozwiazane = iloscPytan - listaPytanRozwiazanych.size();

            String username = prefs.getString("username", "");
            Alert.showZakonczTestAlertBox(this, nieRozwiazane, iloscPoprawnieRozwiazanychPytan, iloscPytan, listaPytanRozwiazanych,
                    pytaniaIds, kategoria, rodzajTestu, timeStampRozpoczecia, pytania, isOfflineSource, idTestu).show();

        } else {
            Log.d("onBackPressed", "first if");
            finish();
        }
    }

    /**
     * Fetches an image off the main thread and sets it on the ImageView in onPostExecute on the
     * main thread; a failed fetch returns null, which clears the view.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;

            // try-with-resources closes the stream; any exception is logged and leaves the bitmap
            // null.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * A new offline test gets a fresh Realm key; a resumed one keeps the id from its intent.
     */
    public void setRealmVariables() {
        if (!isNiedokonczoneTestySource) {
            realmPrimaryId = realm.getRealmPrimaryKeyForNiedokonczonyTestClass();
        }
    }

    /**
     * Loads from Realm on the calling thread: starred and resumed tests by ids, the rest by test
     * type, id and switch list. Ids and key are set before the position, and iloscPytan before the
     * correct count and the first redraw.
     */
    public void getPytaniaOffline() {

        realm = new RealmCommunication(this);
        RealmResults<PytanieRealm> pytaniaRealm;

        if (isOznaczoneGwiazdkaSource || isNiedokonczoneTestySource) {
            pytaniaRealm = realm.getPytaniaByIdsRealm(pytaniaIds);
        } else {
            pytaniaRealm = realm.getPytaniaRealm(rodzajTestu, idTestu, switchArrayJson);
        }

        RealmModelsConverter realmModelsConverter = new RealmModelsConverter();
        pytania = realmModelsConverter.convertPytanieRealmToPytanie(pytaniaRealm);

        // Ids already read from the intent are kept as they are.
        if (!isOznaczoneGwiazdkaSource && !isNiedokonczoneTestySource) {
            getPytaniaIds();
        }
        setRealmVariables();
        setNumberOstatniegoPytania();

        iloscPytan = pytania.size();
        zliczPoprawneOdpowiedziForNiedokonczonyTest();

        setPytanieIOdpowiedz();

        progressBar.setVisibility(View.GONE);
        enableInteraction();

    }

    /**
     * Offline, comments, notes and statistics are turned off, since they rely on the server.
     */
    public void removeTopBarButtons() {
        komentarzeButton.setClickable(false);
        komentarzeButton.setEnabled(false);
        dodajNotatkeButton.setClickable(false);
        dodajNotatkeButton.setEnabled(false);
        statystykaButton.setClickable(false);
        statystykaButton.setEnabled(false);
    }

    /**
     * Chooses Realm or the server as the source of questions; offline also turns off the
     * server-only buttons first.
     */
    public void checkIfOfflineIsSource() {
        if (isOfflineSource) {

            removeTopBarButtons();
            getPytaniaOffline();

        } else {
            getPytania();
        }
    }

    /**
     * Only the look changes here; removeTopBarButtons does the disabling.
     */
    public void setTintForTopBarButtons() {
        if (isOfflineSource) {
            int grayColor = ResourcesCompat.getColor(getResources(), R.color.iosSzary, null);
            dodajNotatkeButton.setColorFilter(grayColor);
            statystykaButton.setColorFilter(grayColor);
            komentarzeButton.setColorFilter(grayColor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        MaterialToolbar toolbar = findViewById(R.id.top_toolbar);
        setSupportActionBar(toolbar);

        prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

        setViews();

        getIntentValues();

        setTintForTopBarButtons();

        createRetrofitCommunication();
        checkIfOfflineIsSource();
        setTimeStampRozpoczecia();

    }

    @Override
    public void timeOutListenerCallback() {
        Log.d("Timeout callback", "finish");
        finish();
    }

}
