/*
 * Read-only pair of an id and a termin string, set in the constructor and exposed through getters
 * only.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class Termin {
    Integer id;
    String termin;

    public Termin(Integer id, String termin) {
        this.id = id;
        this.termin = termin;
    }

    public Integer getId() {
        return id;
    }

    public String getTermin() {
        return termin;
    }
}
