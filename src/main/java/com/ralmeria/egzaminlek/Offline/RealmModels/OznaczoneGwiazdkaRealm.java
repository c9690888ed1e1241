/*
 * Persisted marker row pointing at one question; PytanieRealm's backlink on the pytanie field
 * treats any such row as marking that question.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OznaczoneGwiazdkaRealm extends RealmObject {
    @PrimaryKey
    private int id;
    private PytanieRealm pytanie;

    public OznaczoneGwiazdkaRealm(){
        this.id = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id){
        this.id = id;
    }

    public PytanieRealm getPytanie() {
        return pytanie;
    }

    /**
     * Both helpers need pytanie set, and the second also its termin, or they dereference null.
     */
    public String getPytanieString() {
        return pytanie.getPytanie();
    }

    public void setPytanie(PytanieRealm pytanie) {
        this.pytanie = pytanie;
    }

    public String getOznaczoneGwiazdkaRealmTermin(){
        return pytanie.getTermin().getTermin();
    }
}
