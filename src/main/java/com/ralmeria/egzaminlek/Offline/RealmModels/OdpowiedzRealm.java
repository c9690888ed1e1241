/*
 * Persisted answer set for one question, holding five option strings and a separate odp_poprawna
 * string. PytanieRealm points at one of these through its odpowiedz field and copies every field
 * into a Retrofit Odpowiedz in getOdpowiedzConverted, so any field added here must also be passed
 * there.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OdpowiedzRealm extends RealmObject{

    @PrimaryKey
    private int id;
    private String odp_a;
    private String odp_b;
    private String odp_c;
    private String odp_d;
    private String odp_e;
    private String odp_poprawna;

    /**
     * Empty strings stand in for every option, so a question with fewer than five options keeps
     * the unused ones empty rather than null.
     */
    public OdpowiedzRealm(){
        this.id = 0;
        this.odp_a = "";
        this.odp_b = "";
        this.odp_c = "";
        this.odp_d = "";
        this.odp_e = "";
        this.odp_poprawna = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOdp_a() {
        return odp_a;
    }

    public void setOdp_a(String odp_a) {
        this.odp_a = odp_a;
    }

    public String getOdp_b() {
        return odp_b;
    }

    public void setOdp_b(String odp_b) {
        this.odp_b = odp_b;
    }

    public String getOdp_c() {
        return odp_c;
    }

    public void setOdp_c(String odp_c) {
        this.odp_c = odp_c;
    }

    public String getOdp_d() {
        return odp_d;
    }

    public void setOdp_d(String odp_d) {
        this.odp_d = odp_d;
    }

    public String getOdp_e() {
        return odp_e;
    }

    public void setOdp_e(String odp_e) {
        this.odp_e = odp_e;
    }

    public String getOdp_poprawna() {
        return odp_poprawna;
    }

    /**
     * No check ties this value to one of odp_a to odp_e.
     */
    public void setOdp_poprawna(String odp_poprawna) {
        this.odp_poprawna = odp_poprawna;
    }
}
