/*
 * Mutable record of an id, a subtag string and a subtag_liczba_pytan value, each with a getter and
 * a setter. All three fields are reference types, so any may be null, and callers that unbox the
 * two Integers must check first.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class Subtag {

    Integer id;
    String subtag;
    Integer subtag_liczba_pytan;

    public Subtag(Integer id, String subtag, Integer subtag_liczba_pytan) {
        this.id = id;
        this.subtag = subtag;
        this.subtag_liczba_pytan = subtag_liczba_pytan;
    }

    public Integer getId() {
        return id;
    }

    public String getSubtag() {
        return subtag;
    }

    public Integer getSubtag_liczba_pytan() {
        return subtag_liczba_pytan;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSubtag(String subtag) {
        this.subtag = subtag;
    }

    public void setSubtag_liczba_pytan(Integer subtag_liczba_pytan) {
        this.subtag_liczba_pytan = subtag_liczba_pytan;
    }
}
