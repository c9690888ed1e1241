/*
 * Builds the app's modal dialogs. Static factories return a configured MaterialAlertDialogBuilder
 * for the caller to show, except the rating and end-of-test dialogs, which come back already
 * created. Button handlers do one of three things: launch an activity or an external intent, call
 * RetrofitHelper for server data or RealmCommunication for the local store (chosen by an
 * isOfflineSource flag), or report back to the calling screen through the nested listener
 * interfaces. Each factory that needs a listener casts the passed Context to it while building, so
 * the caller must be an Activity that implements that interface. The one instance method turns the
 * boolean outcome of an article objection upload into a result dialog.
 */
package com.ralmeria.egzaminlek.HelperFunctions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.ralmeria.egzaminlek.Logowanie.Logowanie;
import com.ralmeria.egzaminlek.MainActivity;
import com.ralmeria.egzaminlek.Niedokonczone.NiedokonczoneTesty;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;
import com.ralmeria.egzaminlek.Retrofit.models.PytanieRozwiazane;
import com.ralmeria.egzaminlek.Wyniki;

import java.util.List;

/**
 * Implementing the RetrofitHelper listener is what makes an Alert instance able to receive the
 * objection upload outcome; every other member is static and needs no instance.
 */
public class Alert implements RetrofitHelper.zglosZastrzezenieDoArtykuluServerListener {
    /**
     * Simplest dialog, one OK button that cancels it. It is cancelable, so back or a tap outside
     * also closes it. Other methods here reuse it for validation and result messages.
     */
    public static MaterialAlertDialogBuilder createDialog(String textToDisplay, Context context)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage(textToDisplay);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        return builder;
    }

    /**
     * Not cancelable, so the user must choose one of the two buttons. The negative button casts
     * the context to Activity only when tapped, so the caller must be an Activity or that tap
     * throws ClassCastException.
     */
    public static MaterialAlertDialogBuilder createDialogInBazaWiedzy(String textToDisplay, Context context)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setCancelable(false);
        builder.setMessage(textToDisplay);
        builder.setPositiveButton(
                "Wykup dostęp w sklepie",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is cancelled before the browser is launched, and the calling
                        // screen is not finished, so returning from the shop shows that screen
                        // without the dialog.
                        dialog.cancel();
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-shop.example/kup-dostep"));
                        context.startActivity(myIntent);

                    }
                });

        builder.setNegativeButton(
                "Cofnij",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Activity)context).finish();

                    }
                });

        return builder;
    }

    /**
     * Screens that show createDialogTimeOut implement this. Both ways of leaving that dialog end
     * in timeOutListenerCallback, so this is the single place where such a screen resumes after a
     * failed connection.
     */
    public interface TimeOutListener{
        void timeOutListenerCallback();
    }
    /**
     * The context must implement TimeOutListener. The cast runs when the builder is made, so a
     * wrong context fails at once, not on "OK". Closing the dialog otherwise (back, a tap beside it)
     * reports to the listener as "OK" does, so no screen is left without its data.
     */
    public static MaterialAlertDialogBuilder createDialogTimeOut(Context context)
    {
        TimeOutListener listener = (TimeOutListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage("Sprawdź swoje połączenie z Internetem i spróbuj jeszcze raz");
        builder.setCancelable(true);
        builder.setOnCancelListener(dialog -> listener.timeOutListenerCallback());
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // OK does not cancel. The dialog's own button handling dismisses it, and a
                        // dismiss does not fire the cancel listener, so the callback runs once on
                        // this path rather than twice.
                        listener.timeOutListenerCallback();
                    }
                });


        return builder;
    }

    /**
     * Builds an objection form for one named section of an article: a five-line field for the
     * objection text and a single-line optional source field, stacked vertically with equal side
     * margins. Sending hands the texts, the section name and the article id to RetrofitHelper.
     * This method neither waits for nor reports the outcome.
     */
    public static MaterialAlertDialogBuilder createZglosBladWArtykule(final Context context, String sekcja, final Integer artykulId)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setMessage("Zgłoś błąd w sekcji: "+sekcja);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are raw pixels, not dp, so the visible inset changes with screen
        // density.
        params.setMargins(30,0,30,5);


        final EditText inputTrescZastrzezenia = new EditText(context);
        inputTrescZastrzezenia.setSingleLine(false);
        inputTrescZastrzezenia.setHint("Wpisz treść zastrzeżenia");
        // Setting lines and maxLines to the same 5 keeps the box at a fixed five-row height
        // however much is typed.
        inputTrescZastrzezenia.setLines(5);
        inputTrescZastrzezenia.setMaxLines(5);
        inputTrescZastrzezenia.setHorizontalScrollBarEnabled(false);


        layout.addView(inputTrescZastrzezenia, params);

        final EditText inputZrodlo = new EditText(context);
        inputZrodlo.setSingleLine(true);
        inputZrodlo.setHint("Wpisz źródło (opcjonalnie)");


        layout.addView(inputZrodlo, params);
        Log.d("artykulID", String.valueOf(artykulId));
        builder.setView(layout);
        builder.setPositiveButton(
                "Wyślij",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Requires more than five characters. Five characters are rejected with a
                        // message dialog; six pass. Spaces count toward the length. The form
                        // closes in both branches because positive buttons dismiss the dialog, so
                        // after a rejection the user has to open it again.
                        if(inputTrescZastrzezenia.getText().length() > 5) {
                            // Each send builds its own RetrofitHelper. The source text is sent as
                            // typed, even when the optional field was left blank.
                            RetrofitHelper helper = new RetrofitHelper();
                            String trescZastrzezenia = inputTrescZastrzezenia.getText().toString();
                            String zrodlo = inputZrodlo.getText().toString();

                            helper.zglosZastrzezenieDoArtykuluServer(context, sekcja, artykulId, trescZastrzezenia, zrodlo);
                        }
                        else
                        {
                            createDialog("Treść zastrzeżenia musi być dłuższa niż 5 znaków.",context).show();
                        }
                    }
                });

        builder.setNegativeButton(
                "Anuluj",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        return builder;
    }

    /**
     * Shows either a confirmation or a connection-error dialog on the context the caller supplies,
     * so the message appears on whatever screen sent the objection. The Boolean flag is unboxed in
     * the if, so a null flag throws NullPointerException.
     */
    @Override
    public void zglosZastrzezenieDoArtykuluServerCallback(Boolean zgloszenioWyslanePrawidlowo, Context context) {
        if(zgloszenioWyslanePrawidlowo)
        {
            Alert.createDialog("Zgłoszenie zostało wysłane",context).show();
        }
        else
        {
            Alert.createDialog("Błąd podczas wysyłania zgłoszenia. Sprawdz swoje połączenie z Internetem.", context).show();
        }
    }

    /**
     * Offers account creation to a user whose service is already active but who has no account.
     * Tak opens the Logowanie screen and the button's default handling closes the dialog. Nie only
     * cancels.
     */
    public static MaterialAlertDialogBuilder createDialogZalozKonto(Context context)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        String message = "Twoja usługa jest już aktywna ale za zauważyliśmy, że nie masz założonego konta. Gdy założysz" +
                " konto Twoje wykupione usługi zsynchronzują się - uzyskasz dostęp do testów z podziałem na kategorie na stronie app-shop.example." +
                " Czy chcesz założyc konto(czas założenia: ok. 20 sekund)?";
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent myIntent = new Intent(context, Logowanie.class);
                        context.startActivity(myIntent);
                    }
                });

        builder.setNegativeButton(
                "Nie",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        return builder;
    }

    /**
     * Unlike the builders above, returns a created androidx AlertDialog whose whole content is the
     * inflated rate_app_dialog layout, with no dialog buttons. Any controls inside that layout get
     * no listeners here, so the caller must wire them.
     */
    public static AlertDialog createDialogOcenAplikacje(Context context)
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//create a custom layout for your dialog box
        // Inflating with a null parent means the layout's root LayoutParams from XML are not
        // applied; the dialog window sizes the view.
        View view=inflater.inflate(R.layout.rate_app_dialog,null);
        builder.setView(view);
        return builder.create();
    }

    /**
     * Asks a satisfied user to rate the app. Tak first tries the store app through a market: URI
     * built from this package name. If no activity handles that URI, it falls back to the store's
     * web page for the same package.
     */
    public static MaterialAlertDialogBuilder createDialogOcenAplikacjeWGooglePlay(final Context context)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        String message = "Cieszymy się, że podoba Ci się nasza aplikacja. Czy poświecisz chwilę na jej ocenę w sklepie Google Play? Dzięki :)";
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak, chętnie!",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // NO_HISTORY keeps the store screen off the back stack. NEW_DOCUMENT with
                        // MULTIPLE_TASK opens it as a separate task, so leaving the store returns
                        // to this app in its previous state.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            context.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            // Runs only when ActivityNotFoundException shows that no store app is
                            // installed. This second startActivity has no catch of its own.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                });

        builder.setNegativeButton(
                "Nie, dziękuję. ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        return builder;
    }

    /**
     * Offers to send written feedback by e-mail after a rating. answerValue is put into the
     * subject as a float, so a rating of 3.5 gives a subject ending in "(3.5)" and 4 gives
     * "(4.0)".
     */
    public static MaterialAlertDialogBuilder createDialogOcenAplikacjeWyslijEmail(final Context context, final float answerValue)
    {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        String message = "Dziękujemy za Twoją opinię. Czy poświęcisz chwilę i napiszesz, co moglibyśmy poprawic w aplikacji?";
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak, chętnie!",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent mailClient = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that handle mail, and
                        // the recipient, subject and starter body arrive prefilled.
                        mailClient.setType("message/rfc822");
                        mailClient.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app-shop.example" });
                        mailClient.putExtra(Intent.EXTRA_SUBJECT, "Uwagi dotyczące  aplikacji Egzamin LEK (" +answerValue+")");
                        mailClient.putExtra(Intent.EXTRA_TEXT, "Wpisz poniżej swoje uwagi dotyczące aplikacji:\n");
                        try {
                            context.startActivity(Intent.createChooser(mailClient, "Wyślij email..."));
                        } catch (ActivityNotFoundException ex)
                        {
                            // If no app can take the send intent, a short toast says no mail
                            // client is installed and the dialog is already gone.
                            Toast.makeText(context, "Nie zainstalowano klienta poczty email.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder.setNegativeButton(
                "Nie, dziękuję. ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

        return builder;
    }

    /**
     * Builds the end-of-test dialog from a custom layout with four buttons: finish and save to
     * statistics, keep as unfinished, finish and discard, or go back. Save and discard write to
     * the server or to Realm depending on isOfflineSource, then open the results screen or
     * MainActivity. The dialog is returned created but not shown, and of the four buttons only nie
     * dismisses it in its handler.
     */
    public static AlertDialog showZakonczTestAlertBox(
            Context context,
            int iloscPytanBezOdpowiedzi,
            Integer iloscPoprawnieRozwiazanychPytan,
            Integer iloscWszystkichPytan,
            List<PytanieRozwiazane> listaPytanRozwiazanych,
            List<Integer> pytaniaIds,
            String kategoria,
            String rodzajTestu,
            String timeStampRozpoczecia,
            List<Pytanie> pytania,
            Boolean isOfflineSource,
            String idTestu
    )
    {
        final AlertDialog zakonczTestAlert;

        AlertDialog.Builder dialogBuilder = new MaterialAlertDialogBuilder(context);
        // The dialog is created from the builder first and the inflated view is set on the
        // AlertDialog itself. That works because setView on the dialog is allowed until it is
        // shown.
        zakonczTestAlert = dialogBuilder.create();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.zakoncz_test_dialog, null);


        zakonczTestAlert.setView(dialogView);

        //interactive elements
        TextView iloscPytanBezOdpowiedziTextView = (TextView) dialogView.findViewById(R.id.iloscPytanBezOdpowiedzi);
        Button zakonczIDodajDoStatystykButton = (Button) dialogView.findViewById(R.id.zakonczIDodajDoStatystyk);
        Button zakonczIDodajDoNiedokonczonychButton = (Button) dialogView.findViewById(R.id.zakonczIDodajDoNiedokonczonych);
        Button zakonczIUsunButton = (Button) dialogView.findViewById(R.id.zakonczIUsun);
        Button nieButton = (Button) dialogView.findViewById(R.id.nie);

        // The unanswered-question line appears only for a positive count. With 0 it is set to
        // GONE, so it takes no space in the layout.
        if(iloscPytanBezOdpowiedzi > 0)
        {
            iloscPytanBezOdpowiedziTextView.setVisibility(View.VISIBLE);
            iloscPytanBezOdpowiedziTextView.setText("Liczba pytań, na które nie udzielono odpowiedzi: "+String.valueOf(iloscPytanBezOdpowiedzi));
        }
        else
        {
            iloscPytanBezOdpowiedziTextView.setVisibility(View.GONE);
        }

        zakonczIDodajDoStatystykButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("zakoncz i dodaj", "kliknieto");
                // Online, the score, answers, question ids, category, test type, start timestamp
                // and test id all go to RetrofitHelper in one call. Offline, the matching
                // unfinished Realm entry is removed first and the finished result is stored next,
                // so the test is not left in both lists.
                if(!isOfflineSource) {
                    new RetrofitHelper().dodajTestDoZakonczonychServer(
                            context,
                            iloscPoprawnieRozwiazanychPytan,
                            iloscWszystkichPytan,
                            listaPytanRozwiazanych,
                            pytaniaIds,
                            kategoria,
                            rodzajTestu,
                            timeStampRozpoczecia,
                            idTestu
                    );
                }
                else
                {
                    Log.d("aaaa", "hesyem w zakoncz ");
                    Integer listaPytanRozwiazanychSize = listaPytanRozwiazanych.size();
                    RealmCommunication realmCommunication = new RealmCommunication(context);
                    // The unfinished entry is looked up not by id but from four values: the
                    // answered-question count, the total count, the category and the test type.
                    // For example, 12 answered out of 40 is passed as 12 and 40 along with the
                    // category and type strings.
                    realmCommunication.removeTestFromNiedokonczoneRealm(realmCommunication.getNiedokonczonyTestRealmId(listaPytanRozwiazanychSize, iloscWszystkichPytan, kategoria, rodzajTestu));
                    realmCommunication.dodajDoZakonczonychTestowRealm(iloscPoprawnieRozwiazanychPytan, iloscWszystkichPytan, kategoria, pytaniaIds, rodzajTestu, listaPytanRozwiazanych);
                }
                // Wyniki receives the answers and the question ids as Gson JSON strings in the
                // extras, together with the source flags, and has to parse them back with matching
                // types.
                Intent myIntent = new Intent(context, Wyniki.class);
                Gson gson = new Gson();
                String pytaniaJson = gson.toJson(pytania);
                String listaPytanRozwiaznychJson = gson.toJson(listaPytanRozwiazanych);
                String pytaniaIdsJson = gson.toJson(pytaniaIds);
                myIntent.putExtra("isTestLekSource", true);
                myIntent.putExtra("listaPytanRozwiaznychJson", listaPytanRozwiaznychJson);
                myIntent.putExtra("pytaniaIdsJson", pytaniaIdsJson);
                myIntent.putExtra("isOfflineSource", isOfflineSource);

                context.startActivity(myIntent);
            }
        });

        zakonczIDodajDoNiedokonczonychButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This handler writes nothing. It only opens the unfinished-tests list, passing
                // isTestSource and the data-source flag in the intent.
                Intent myIntent = new Intent(context, NiedokonczoneTesty.class);
                myIntent.putExtra("isTestSource", true);
                myIntent.putExtra("isOfflineSource", isOfflineSource);

                context.startActivity(myIntent);
            }
        });

        zakonczIUsunButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!isOfflineSource) {
                    // Online discard identifies the entry by its start timestamp and passes 0 in
                    // the id slot, the reverse of showUsunNiedokonczonyTestAlert, which passes an
                    // id.
                    new RetrofitHelper().removeFromNiedokonczoneServer(0, timeStampRozpoczecia);
                }
                else
                {
                    RealmCommunication realmCommunication = new RealmCommunication(context);
                    Integer listaPytanRozwiazanychSize = listaPytanRozwiazanych.size();


                    // Offline discard reuses the same four-value lookup as the save path to find
                    // the Realm entry before deleting it.
                    realmCommunication.removeTestFromNiedokonczoneRealm(realmCommunication.getNiedokonczonyTestRealmId(listaPytanRozwiazanychSize,iloscWszystkichPytan, kategoria, rodzajTestu));
                }
                // After the discard the app goes straight to MainActivity. No intent flags are
                // set, so the back stack is left as it is.
                Intent myIntent = new Intent(context, MainActivity.class);
                context.startActivity(myIntent);
            }
        });

        nieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("nie", "kliknieto");
                zakonczTestAlert.dismiss();
            }
        });

        return zakonczTestAlert;


    }

    /**
     * List screens implement this. removeEntryCallback receives the position that was passed to
     * the delete dialog, so the screen can drop that row after the record is deleted.
     */
    public interface removeEntryListener{
        void removeEntryCallback(int position);
    }
    /**
     * Confirms deletion of a saved test result. On Tak the record is removed from the server or
     * from Realm, depending on isOfflineSource, and the listener is then called with the position
     * as soon as that delete call returns.
     */
    public static MaterialAlertDialogBuilder showUsunZakonczonyTestAlert(final Context context, final Integer zakonczonyTestId, final int position, final Boolean isOfflineSource)
    {
        final removeEntryListener listener = (Alert.removeEntryListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Czy na pewno chcesz usunąć wynik?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(!isOfflineSource) {
                            new RetrofitHelper().removeTestFromZakonczoneServer(zakonczonyTestId);
                        }
                        else
                        {
                            RealmCommunication realmCommunication = new RealmCommunication(context);
                            realmCommunication.removeTestFromZakonczoneRealm(zakonczonyTestId);

                        }
                        listener.removeEntryCallback(position);
                    }
                });
        // A null listener on Nie means the button only dismisses the dialog, and nothing is
        // deleted.
        builder.setNegativeButton("Nie", null);


        return builder;
    }

    /**
     * Same confirm-then-delete pattern for an unfinished test, this time identified by its id for
     * both the server and the Realm store.
     */
    public static MaterialAlertDialogBuilder showUsunNiedokonczonyTestAlert(final Context context, final Integer niedokonczonyTestId, final int position, final Boolean isOfflineSource)
    {
        final removeEntryListener listener = (Alert.removeEntryListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Czy na pewno chcesz usunąć niedokończony test?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(!isOfflineSource) {
                            // Here the server call gets the test id, with an empty string in the
                            // timestamp slot that the discard path fills.
                            new RetrofitHelper().removeFromNiedokonczoneServer(niedokonczonyTestId, "");
                        }
                        else
                        {
                            RealmCommunication realmCommunication = new RealmCommunication(context);
                            realmCommunication.removeTestFromNiedokonczoneRealm(niedokonczonyTestId);

                        }
                        listener.removeEntryCallback(position);
                    }
                });
        builder.setNegativeButton("Nie", null);

        return builder;
    }

    /**
     * Removing a star goes through gwiazdkaClickedServer or gwiazdkaClickedRealm with the starred
     * entry's id rather than through a separate delete call. The listener is then told the
     * position.
     */
    public static MaterialAlertDialogBuilder showUsunOznaczoneGwiazdkaAlert(final Context context, final Integer oznaczoneGwiazdkaId, final int position, final Boolean isOfflineSource)
    {
        final removeEntryListener removeEntryListener = (Alert.removeEntryListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Czy na pewno chcesz usunąć pytanie onzaczone gwiazdką?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(!isOfflineSource) {
                            new RetrofitHelper().gwiazdkaClickedServer(oznaczoneGwiazdkaId);
                        }
                        else
                        {
                            RealmCommunication realmCommunication = new RealmCommunication(context);
                            realmCommunication.gwiazdkaClickedRealm(oznaczoneGwiazdkaId);
                        }
                        removeEntryListener.removeEntryCallback(position);
                    }
                });
        builder.setNegativeButton("Nie", null);

        return builder;
    }

    /**
     * Notes take no isOfflineSource argument, so they are always deleted through RetrofitHelper,
     * even when other lists are running offline.
     */
    public static MaterialAlertDialogBuilder showUsunNotatkeAlert(Context context, Integer notatkaId, final int position)
    {
        final removeEntryListener removeEntryListener = (Alert.removeEntryListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Czy na pewno chcesz usunąć notatkę?");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new RetrofitHelper().removeNotatkaFromServer(notatkaId);
                        removeEntryListener.removeEntryCallback(position);
                    }
                });
        builder.setNegativeButton("Nie", null);
        return builder;
    }

    /**
     * Implemented by the screen that posts comments. It is called only from the Ok button of
     * showDodanoKomentarzAlert.
     */
    public interface DodajKomentarzListener{
        void dodajKomentarzCallback();
    }
    /**
     * The listener fires only on Ok. The dialog is cancelable with no cancel listener, so back or
     * a tap outside closes it without calling dodajKomentarzCallback.
     */
    public static MaterialAlertDialogBuilder showDodanoKomentarzAlert(Context context)
    {
        final DodajKomentarzListener listener = (Alert.DodajKomentarzListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Twój komentarz został dodany. Za chwilę się pojawi :)");
        builder.setCancelable(true);
        builder.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.dodajKomentarzCallback();
                    }
                });
        return builder;
    }

    public interface PobierzBazeDanychOfflineListener{
        void pobierdzBazeDanychOfflineCallback();
    }
    /**
     * Asks before the long offline database download. Only Tak calls the listener, where the
     * caller does the work. Nie and cancelling simply close the dialog.
     */
    public static MaterialAlertDialogBuilder showAlertCzychceszpobracBazaDanychOffline(Context context)
    {
        final PobierzBazeDanychOfflineListener listener = (Alert.PobierzBazeDanychOfflineListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Czy na pewno chcesz pobrać bazę offline?");
        builder.setMessage("Ta czynność może zająć kilka minut. Zadbaj o szybkie połączenie z Internetem.");
        builder.setNegativeButton("Nie", null);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.pobierdzBazeDanychOfflineCallback();
                    }
                });
        return builder;
    }

    public interface UsunBazeDanychOfflineListener{
        void usunBazeDanychOfflineCallback();
    }
    /**
     * Same confirm pattern for deleting the offline database. The listener runs only on Tak, and
     * Nie or cancelling leaves everything as it was.
     */
    public static MaterialAlertDialogBuilder showAlertCzychceszUsunacBazaDanychOffline(Context context)
    {
        final UsunBazeDanychOfflineListener listener = (Alert.UsunBazeDanychOfflineListener) context;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setTitle("Czy na pewno chcesz usunąć bazę offline?");
        builder.setNegativeButton("Nie", null);
        builder.setPositiveButton(
                "Tak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        listener.usunBazeDanychOfflineCallback();
                    }
                });
        return builder;
    }
}
