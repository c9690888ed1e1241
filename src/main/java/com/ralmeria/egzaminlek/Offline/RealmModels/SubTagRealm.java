/*
 * Persisted subtag with an id, a name and a backlink to every PytanieRealm that lists it in
 * subtagi.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

public class SubTagRealm extends RealmObject {
    @PrimaryKey
    private int id;
    private String subtag;
    /**
     * The size of this backlink is the question count that TagRealm puts into each Subtag it
     * converts.
     */
    @LinkingObjects("subtagi")
    private RealmResults<PytanieRealm> pytania;

    public SubTagRealm(){
        this.id = 0;
        this.subtag = "";
        this.pytania = null;
    }

    public int getId() {
        return id;
    }

    public String getSubtag() {
        return subtag;
    }

    public RealmResults<PytanieRealm> getPytania() {
        return pytania;
    }
}
