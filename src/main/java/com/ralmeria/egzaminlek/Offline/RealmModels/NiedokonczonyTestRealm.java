/*
 * Flat persisted record with an integer key, two question counters and four free-form strings, all
 * defaulting to empty or zero. Nothing links it to other Realm classes, so the question ids and
 * answers kept in the string fields carry no relation to PytanieRealm rows, and the class puts no
 * format on those strings.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NiedokonczonyTestRealm extends RealmObject {
    /**
     * Set the key before the object is first stored, because Realm refuses to change a primary key
     * on a managed object; storing with an id already in use replaces that row when done with an
     * update copy.
     */
    @PrimaryKey
    private int id;
    private String dataOstatniegoRozwiazania;
    private int iloscRozwiazanychPytan;
    private int iloscWszystkichPytan;
    private String kategoria;
    private String pytaniaIds;
    private String rodzajTestu;
    private String rozwiazanePytania;

    /**
     * Realm needs this public no-argument constructor; the empty-string defaults keep the getters
     * from returning null on a fresh instance.
     */
    public NiedokonczonyTestRealm() {
        this.id = 0;
        this.dataOstatniegoRozwiazania = "";
        this.iloscRozwiazanychPytan = 0;
        this.iloscWszystkichPytan = 0;
        this.kategoria = "";
        this.pytaniaIds = "";
        this.rodzajTestu = "";
        this.rozwiazanePytania = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataOstatniegoRozwiazania() {
        return dataOstatniegoRozwiazania;
    }

    public void setDataOstatniegoRozwiazania(String dataOstatniegoRozwiazania) {
        this.dataOstatniegoRozwiazania = dataOstatniegoRozwiazania;
    }

    public int getIloscRozwiazanychPytan() {
        return iloscRozwiazanychPytan;
    }

    /**
     * Nothing here keeps this count at or below iloscWszystkichPytan, so callers must hold that
     * order themselves.
     */
    public void setIloscRozwiazanychPytan(int iloscRozwiazanychPytan) {
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
    }

    public int getIloscWszystkichPytan() {
        return iloscWszystkichPytan;
    }

    public void setIloscWszystkichPytan(int iloscWszystkichPytan) {
        this.iloscWszystkichPytan = iloscWszystkichPytan;
    }

    public String getKategoria() {
        return kategoria;
    }

    public void setKategoria(String kategoria) {
        this.kategoria = kategoria;
    }

    public String getPytaniaIds() {
        return pytaniaIds;
    }

    /**
     * On a managed object this and every other setter must run inside a Realm write transaction.
     */
    public void setPytaniaIds(String pytaniaIds) {
        this.pytaniaIds = pytaniaIds;
    }

    public String getRodzajTestu() {
        return rodzajTestu;
    }

    public void setRodzajTestu(String rodzajTestu) {
        this.rodzajTestu = rodzajTestu;
    }

    public String getRozwiazanePytania() {
        return rozwiazanePytania;
    }

    public void setRozwiazanePytania(String rozwiazanePytania) {
        this.rozwiazanePytania = rozwiazanePytania;
    }
}
