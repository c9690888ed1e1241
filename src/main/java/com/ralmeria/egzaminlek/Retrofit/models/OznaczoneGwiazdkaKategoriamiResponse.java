/*
 * Summarises one dzial: an int id, its name, an int count and a list of question ids, read through
 * getters only with no setters.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import java.util.List;

public class OznaczoneGwiazdkaKategoriamiResponse {
    /**
     * Primitive int, so unlike the boxed ids in the other classes here, this id can never be null.
     */
    int id;
    String dzial;
    /**
     * The count is stored apart from pytania_ids, and nothing keeps it equal to
     * pytania_ids.size(). For example, a count of 3 with a two-element list is accepted as given.
     */
    int liczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika;
    List<Integer> pytania_ids;

    public OznaczoneGwiazdkaKategoriamiResponse(int id, String dzial, int liczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika, List<Integer> pytania_ids) {
        this.id = id;
        this.dzial = dzial;
        this.liczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika = liczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika;
        this.pytania_ids = pytania_ids;
    }

    public int getId() {
        return id;
    }

    public String getDzial() {
        return dzial;
    }

    public int getLiczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika() {
        return liczba_pytan_oznaczonych_gwiazdka_dla_uzytkownika;
    }

    public List<Integer> getPytania_ids() {
        return pytania_ids;
    }
}
