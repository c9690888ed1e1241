/*
 * Shows one tab of finished exams or tests as a list, loaded either from the local Realm database
 * or from a server call through Retrofit, depending on the "isOfflineSource" extra of the hosting
 * activity's intent. newInstance puts the page number into the arguments, and onCreate reads it
 * back. onCreateView inflates the layout, reads the intent flag, adds a centred progress bar and
 * then starts the load: page 1 asks for "egzamin" rows and any other page asks for "test" rows.
 * Both load paths end in createListView, which binds the rows, opens the results screen on a tap
 * and opens a delete dialog on a long press.
 */
package com.ralmeria.egzaminlek.Statystyka;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ralmeria.egzaminlek.HelperFunctions.Alert;
import com.ralmeria.egzaminlek.Offline.HelperClasses.RealmCommunication;
import com.ralmeria.egzaminlek.Offline.RealmModels.ZakonczonyTestRealm;
import com.ralmeria.egzaminlek.R;
import com.ralmeria.egzaminlek.Retrofit.RetrofitCommunication;
import com.ralmeria.egzaminlek.Retrofit.RetrofitHelper;
import com.ralmeria.egzaminlek.Retrofit.models.GetZakonczonyTestRequest;
import com.ralmeria.egzaminlek.Retrofit.models.ZakonczonyTest;
import com.ralmeria.egzaminlek.Wyniki;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PageFragment extends Fragment implements Alert.removeEntryListener, Alert.TimeOutListener {
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    ListView listview;
    List wynikObjectList;
    ZakonczonyTestAdapter adapter;

    Boolean isOfflineSource; // czy pobieramy z realm czy z retrofit

    // Retrofit
    RetrofitCommunication retrofitCommunication;
    RetrofitHelper retrofitHelper;

    // Views
    ProgressBar progressBar;

    /**
     * Only logs; this fragment takes no action when the timeout dialog reports back.
     */
    @Override
    public void timeOutListenerCallback() {
        Log.i("timeOutListenerCallback", "xsss");
    }

    /**
     * Must run before getTestyOffline or getTestyOnline, because both of them use progressBar.
     */
    public void setViews(View rootView) {
        //ProgressBar
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.activity_main_container);
        // A newly built view is VISIBLE by default, so the bar shows from the moment it is added
        // until a load path hides it.
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleLarge);
        // These sizes are raw pixels, not dp, so the bar's physical size varies with screen
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(progressBar, params);
    }

    public void showAlertTimeOut() {
        // A reply that comes after the screen was left or turned has no activity to show on.
        if (getActivity() == null) {
            return;
        }
        Alert.createDialogTimeOut(getActivity()).show();
    }

    public void enableInteractionAndHideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public void disableInteractionAndShowProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Only logs; the list is not changed here.
     */
    public void removeEntryCallback(int position) {
        Log.d("Fragment", "remove enry");
    }

    public void createListView(List<ZakonczonyTest> zakonczoneTesty) {
        // A reply that comes after the screen was left or turned is dropped; a turned screen loads
        // its own.
        if (getActivity() == null) {
            return;
        }
        // The adapter wraps the same list that both listeners below index, so a row's position is
        // also its index in zakonczoneTesty.
        adapter = new ZakonczonyTestAdapter(getActivity(), zakonczoneTesty);
        listview.setAdapter(adapter);

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View v,
                                           int position, long arg3) {
                Log.i("long clied", String.valueOf(position));
                ZakonczonyTest zakonczonyTest = zakonczoneTesty.get(position);
                Integer zakonczonyTestId = zakonczonyTest.getId();
                Log.i("id zakonczonyTestId to:", String.valueOf(zakonczonyTestId));
                // Hands the dialog the row's id, its position and the source flag.
                Alert.showUsunZakonczonyTestAlert(getContext(), zakonczonyTestId, position, isOfflineSource).show();
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same touch.
                return true;
            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View v, int position,
                                    long arg3) {
                ZakonczonyTest zakonczonyTest = zakonczoneTesty.get(position);
                Intent intent = new Intent(getActivity().getApplicationContext(), Wyniki.class);
                // The results screen receives the stored JSON strings of answered questions and
                // question ids, plus the source flag.
                intent.putExtra("isTestLekSource", false);
                intent.putExtra("id", zakonczonyTest.getId());
                intent.putExtra("listaPytanRozwiaznychJson", zakonczonyTest.getRozwiazanePytania());
                intent.putExtra("pytaniaIdsJson", zakonczonyTest.getPytaniaIds());
                intent.putExtra("isOfflineSource", isOfflineSource);
                startActivity(intent);
            }
        });

    }


    /**
     * Keeping the page in the arguments Bundle lets it survive when the framework re-creates the
     * fragment through its no-argument constructor.
     */
    public static PageFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        PageFragment fragment = new PageFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for fragments built through newInstance.
        mPage = getArguments().getInt(ARG_PAGE);


    }


    public void getIntentValues() {
        Intent intent = getActivity().getIntent();
        // When the extra is absent this falls back to false, which selects the online path.
        isOfflineSource = intent.getBooleanExtra("isOfflineSource", false);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout resource that'll be returned
        View rootView = inflater.inflate(R.layout.fragment_page, container, false);
        Log.i("onCreateVie, page:", String.valueOf(mPage));
        wynikObjectList = new ArrayList<>();
        listview = (ListView) rootView.findViewById(R.id.wynikiListView);
        getIntentValues();
        setViews(rootView);

        // The pager passes 1 and 2, so page 1 shows exams and page 2 shows tests.
        if (mPage == 1) {
            // pobierz informacje o egzaminach
            if (isOfflineSource) {
                getTestyOffline("egzamin");
            } else {
                getTestyOnline("egzamin");
            }
        } else {
            // pobierz informacje o testach
            if (isOfflineSource) {
                getTestyOffline("test");
            } else {
                getTestyOnline("test");
            }
        }

        return rootView;

    }


    /**
     * Copies each Realm row into a plain ZakonczonyTest, keeping row order. The last two
     * constructor arguments are the fixed values "0" and 0 for every row. An empty result gives an
     * empty list.
     */
    public List<ZakonczonyTest> convertZakonczonyTestRealmToObject(RealmResults<ZakonczonyTestRealm> realmResult) {
        List<ZakonczonyTest> zakonczoneTestyObject = new ArrayList<>();

        for (ZakonczonyTestRealm zakonczonyTestRealm : realmResult) {
            ZakonczonyTest zakonczonyTestObject =
                    new ZakonczonyTest(zakonczonyTestRealm.getId(),
                            zakonczonyTestRealm.getDataOstatniegoRozwiazania(),
                            zakonczonyTestRealm.getIloscPoprawnieRozwiazanychPytan(),
                            zakonczonyTestRealm.getIloscRozwiazanychPytan(),
                            zakonczonyTestRealm.getIloscWszystkichPytan(),
                            zakonczonyTestRealm.getKategoria(),
                            zakonczonyTestRealm.getPytaniaIds(),
                            zakonczonyTestRealm.getRodzajTestu(),
                            zakonczonyTestRealm.getRozwiazanePytania(),
                            "0",
                            0);
            zakonczoneTestyObject.add(zakonczonyTestObject);
        }

        return zakonczoneTestyObject;
    }


    /**
     * Runs synchronously on the calling thread, so the bar, which started out visible, is hidden
     * right away and the list is built at once.
     */
    public void getTestyOffline(String rodzajTestu) {

        RealmCommunication realmCommunication = new RealmCommunication(getActivity());
        RealmResults<ZakonczonyTestRealm> zakonczoneTestyRealm = realmCommunication.getZakonczoneTestyRealm(rodzajTestu);
        Log.d("zakoncz off", String.valueOf(zakonczoneTestyRealm));
        List<ZakonczonyTest> zakonczonyTestObjectList = convertZakonczonyTestRealmToObject(zakonczoneTestyRealm);

        enableInteractionAndHideProgressBar();
        createListView(zakonczonyTestObjectList);

    }


    public void createRetrofitCommunication() {
        // A new helper and service are created on each online load.
        retrofitHelper = new RetrofitHelper();
        retrofitCommunication = retrofitHelper.getRetrofitCommunication();
    }

    public void getTestyOnline(String rodzajTestu) {
        // przygotuj wszytkie potrzebne informacje zeby pobrac zakonczone testy

        createRetrofitCommunication();

        GetZakonczonyTestRequest getZakonczonyTestRequest = new GetZakonczonyTestRequest(rodzajTestu);

        // The bar stays visible until one of the two callbacks below hides it.
        disableInteractionAndShowProgressBar();
        // enqueue returns at once. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so they can touch views directly.
        retrofitCommunication.getAllFromZakonczone(getZakonczonyTestRequest).enqueue(new Callback<List<ZakonczonyTest>>() {
            public void onResponse(Call<List<ZakonczonyTest>> call, Response<List<ZakonczonyTest>> response) {
                // wywola gdy response sie powiedzie
                List<ZakonczonyTest> listaTestow;
                listaTestow = response.body();
                // For a non-2xx reply Retrofit's body() is null. That case is handled the same way
                // as a network failure.
                if (listaTestow == null) {
                    // odpowiedz bledu serwera nie ma tresci
                    enableInteractionAndHideProgressBar();
                    showAlertTimeOut();
                    return;
                }
                Log.d("retrofir comm status", String.valueOf(listaTestow.size()));

                // If the fragment was detached, createListView returns early, but the next line
                // still hides the bar.
                createListView(listaTestow);
                enableInteractionAndHideProgressBar();
            }

            // Called for network errors and timeouts, when no HTTP reply arrived at all.
            public void onFailure(Call<List<ZakonczonyTest>> call, Throwable t) {
                // wywola gdy response sie nie powiedzie
                Log.d("retrofir comm status", "get all not sukceso");

                List<String> wynikiRozwiazanePytaniaList = new ArrayList<>();

                enableInteractionAndHideProgressBar();
                showAlertTimeOut();
            }

        });
    }
}
