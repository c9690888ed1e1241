/*
 * Holds five option strings, odp_a to odp_e, two strings odp_poprawna and odp_poprawna_2016, and
 * an Integer pytanie, along with an id. Every field has a getter and a setter, so any of them can
 * be replaced after construction.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class Odpowiedz {
    /**
     * Seven of the parameters are Strings in a row, so swapping two options still compiles. Keep
     * the a to e order, followed by odp_poprawna and then odp_poprawna_2016.
     */
    public Odpowiedz(Integer id,
                     String odp_a,
                     String odp_b,
                     String odp_c,
                     String odp_d,
                     String odp_e,
                     String odp_poprawna,
                     String odp_poprawna_2016,
                     Integer pytanie) {
        this.id = id;
        this.odp_a = odp_a;
        this.odp_b = odp_b;
        this.odp_c = odp_c;
        this.odp_d = odp_d;
        this.odp_e = odp_e;
        this.odp_poprawna = odp_poprawna;
        this.odp_poprawna_2016 = odp_poprawna_2016;
        this.pytanie = pytanie;
    }

    Integer id;
    String odp_a;
    String odp_b;
    String odp_c;
    String odp_d;
    String odp_e;
    /**
     * The two odp_poprawna fields are independent. Nothing here checks that either one matches one
     * of odp_a to odp_e, so the caller decides which field to compare against.
     */
    String odp_poprawna;
    String odp_poprawna_2016;
    /**
     * pytanie holds only an Integer, unlike OznaczoneGwiazdkaResponse, where a field with the same
     * name is a String.
     */
    Integer pytanie;

    public Integer getId() {
        return id;
    }

    public String getOdp_a() {
        return odp_a;
    }

    public String getOdp_b() {
        return odp_b;
    }

    public String getOdp_c() {
        return odp_c;
    }

    public String getOdp_d() {
        return odp_d;
    }

    public String getOdp_e() {
        return odp_e;
    }

    public String getOdp_poprawna() {
        return odp_poprawna;
    }

    public String getOdp_poprawna_2016() {
        return odp_poprawna_2016;
    }

    public Integer getPytanie() {
        return pytanie;
    }

    /**
     * Every setter accepts null, including setId, so a later reader cannot assume a field stays as
     * the constructor left it.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setOdp_a(String odp_a) {
        this.odp_a = odp_a;
    }

    public void setOdp_b(String odp_b) {
        this.odp_b = odp_b;
    }

    public void setOdp_c(String odp_c) {
        this.odp_c = odp_c;
    }

    public void setOdp_d(String odp_d) {
        this.odp_d = odp_d;
    }

    public void setOdp_e(String odp_e) {
        this.odp_e = odp_e;
    }

    public void setOdp_poprawna(String odp_poprawna) {
        this.odp_poprawna = odp_poprawna;
    }

    public void setOdp_poprawna_2016(String odp_poprawna_2016) {
        this.odp_poprawna_2016 = odp_poprawna_2016;
    }

    public void setPytanie(Integer pytanie) {
        this.pytanie = pytanie;
    }
}
