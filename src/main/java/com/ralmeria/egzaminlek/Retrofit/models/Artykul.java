/*
 * Holds one article record made of a content string, a Boolean flag, an id and a temat string,
 * each read through a getter, with no setters and no other way to change the fields.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class Artykul {
    String content;
    /**
     * Boxed Boolean, so the getter can return null instead of false when no value is held.
     */
    Boolean hasWykupionyDostepDoOmowien;
    Integer id;

    public Artykul(int id, String temat, String content, Boolean hasWykupionyDostepDoOmowien) {
    }

    String temat;
    public Integer getId() {
        return id;
    }

    public String getTemat() {
        return temat;
    }

    public String getContent() {
        return content;
    }
    public Boolean getHasWykupionyDostepDoOmowien() {
        return hasWykupionyDostepDoOmowien;
    }
}
