/*
 * Holds an Integer id and two strings, all given together to the constructor and read back through
 * one getter each; the class has no setters.
 */
package com.ralmeria.egzaminlek.Logowanie.models;

public class Dostep {

    Integer id;
    String dostep;
    String opis;

    public Dostep(Integer id, String dostep, String opis) {
        this.id = id;
        this.dostep = dostep;
        this.opis = opis;
    }

    public String getDostep() {
        return dostep;
    }

    public Integer getId() {
        return id;
    }

    public String getOpis() {
        return opis;
    }

}
