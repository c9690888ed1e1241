/*
 * Realm-stored record keyed by an int primary key, holding three int counters and five strings,
 * each with a plain getter and setter. Callers fill it through the setters before storing it; the
 * class does no conversion or checking of its own.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ZakonczonyTestRealm extends RealmObject {

    /**
     * Realm primary key: ids must be unique among stored objects, and since the constructor starts
     * it at 0, setId has to be called before a second record is stored.
     */
    @PrimaryKey
    private int id;
    private String dataOstatniegoRozwiazania;
    private int iloscRozwiazanychPytan;
    private int iloscPoprawnieRozwiazanychPytan;
    private int iloscWszystkichPytan;
    private String kategoria;
    private String pytaniaIds;
    private String rodzajTestu;
    private String rozwiazanePytania;

    /**
     * Realm needs this no-argument constructor; it starts every string as "" rather than null, so
     * a record stored without some setter calls still reads back empty strings.
     */
    public ZakonczonyTestRealm() {
        this.id = 0;
        this.dataOstatniegoRozwiazania = "";
        this.iloscRozwiazanychPytan = 0;
        this.iloscPoprawnieRozwiazanychPytan = 0;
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

    /**
     * Setters store values as given; nothing here keeps the three counters consistent with one
     * another, so callers must do that.
     */
    public int getIloscRozwiazanychPytan() {
        return iloscRozwiazanychPytan;
    }

    public void setIloscRozwiazanychPytan(int iloscRozwiazanychPytan) {
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
    }

    public int getIloscPoprawnieRozwiazanychPytan() {
        return iloscPoprawnieRozwiazanychPytan;
    }

    public void setIloscPoprawnieRozwiazanychPytan(int iloscPoprawnieRozwiazanychPytan) {
        this.iloscPoprawnieRozwiazanychPytan = iloscPoprawnieRozwiazanychPytan;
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
