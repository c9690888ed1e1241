/*
 * Describes one category: an id, a dzial name, a question count and a list of Tag items. Every
 * field has both a getter and a setter, so an instance can be built empty-valued and filled or
 * changed afterwards.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import java.util.List;

public class Kategoria {
    public Kategoria(Integer id, String dzial, Integer dzial_liczba_pytan, List<Tag> dzial_related) {
        this.id = id;
        this.dzial = dzial;
        this.dzial_liczba_pytan = dzial_liczba_pytan;
        this.dzial_related = dzial_related;
    }

    Integer id;
    String dzial;
    /**
     * Boxed Integer, so the count may be null, and unboxing it to an int would then throw a
     * NullPointerException.
     */
    Integer dzial_liczba_pytan;
    /**
     * The list is stored and returned as the same reference with no copy, so edits through either
     * side are shared.
     */
    List<Tag> dzial_related;

    public Integer getId() {
        return id;
    }

    public String getDzial() {
        return dzial;
    }

    public Integer getDzial_liczba_pytan() {
        return dzial_liczba_pytan;
    }

    public List<Tag> getDzial_related() {
        return dzial_related;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDzial(String dzial) {
        this.dzial = dzial;
    }

    public void setDzial_liczba_pytan(Integer dzial_liczba_pytan) {
        this.dzial_liczba_pytan = dzial_liczba_pytan;
    }

    public void setDzial_related(List<Tag> dzial_related) {
        this.dzial_related = dzial_related;
    }
}
