/*
 * Turns stored questions into the Pytanie objects the rest of the app uses, one for one and in
 * result order. Offline-only fields come from the stored row, and the fields the store does not
 * hold are filled with empty strings, false and an empty list.
 */
package com.ralmeria.egzaminlek.Offline.HelperClasses;

import com.ralmeria.egzaminlek.Offline.RealmModels.PytanieRealm;
import com.ralmeria.egzaminlek.Retrofit.models.Pytanie;

import io.realm.RealmResults;

import java.util.ArrayList;

public class RealmModelsConverter {

    public RealmModelsConverter() { }

    public ArrayList<Pytanie> convertPytanieRealmToPytanie(RealmResults<PytanieRealm> pytaniaRealm) {
        ArrayList<Pytanie> pytania = new ArrayList<Pytanie>();

        for (PytanieRealm pytanieRealm: pytaniaRealm) {
            // The question's term and section are dereferenced here, so a question stored without
            // either link throws NullPointerException during conversion.
            pytania.add(new Pytanie(
                    pytanieRealm.getId(),
                    pytanieRealm.checkIfPytanieIsOznaczoneGwiazdka(),
                    pytanieRealm.getOmowienie_egzaminlek(),
                    pytanieRealm.getPytanie(),
                    pytanieRealm.getTermin().getTermin(),
                    pytanieRealm.getDzial().getDzial(),
                    pytanieRealm.getOdpowiedzConverted(),
                    "",
                    pytanieRealm.getOmowienie_zrodlo(),
                    "",
                    false,
                    new ArrayList<>(),
                    false,
                    false
            ));
        }

        return pytania;

    }
}
