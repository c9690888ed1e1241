/*
 * Immutable note record: an id, the notatka text, a pytanie_id, a dzial and a termin. All are set
 * in the constructor and read only through getters.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class NotatkaResponse {
    public NotatkaResponse(Integer id, String notatka, Integer pytanie_id, String dzial, String termin) {
        this.id = id;
        this.notatka = notatka;
        this.pytanie_id = pytanie_id;
        this.dzial = dzial;
        this.termin = termin;
    }

    private Integer id;
    private String  notatka;
    /**
     * Boxed Integer, so a missing question id reads as null rather than 0. Callers unboxing it
     * must check for null first.
     */
    private Integer pytanie_id;
    private String dzial;
    private String  termin;

    public Integer getId() {
        return id;
    }

    public String getNotatka() {
        return notatka;
    }

    public Integer getPytanie_id() {
        return pytanie_id;
    }

    public String getDzial() {
        return dzial;
    }

    public String getTermin() {
        return termin;
    }
}
