/*
 * Read-only pair of an id and a uniwersytet string; both are set by the constructor and exposed
 * through getters only.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class Uniwersytet {
    Integer id;
    String uniwersytet;

    public Uniwersytet(Integer id, String uniwersytet) {
        this.id = id;
        this.uniwersytet = uniwersytet;
    }

    public Integer getId() {
        return id;
    }

    public String getUniwersytet() {
        return uniwersytet;
    }
}
