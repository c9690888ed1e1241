/*
 * Realm-stored record with an int primary key and one string, defaulting to 0 and an empty string,
 * with getters only.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TerminRealm extends RealmObject {

    @PrimaryKey
    private int id;

    private String termin;

    public TerminRealm() {
        id = 0;
        termin = "";
    }

    public int getId() {
        return id;
    }

    public String getTermin() {
        return termin;
    }
}
