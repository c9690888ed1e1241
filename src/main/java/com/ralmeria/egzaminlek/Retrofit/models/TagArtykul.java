/*
 * Links a tag id and its text to a list of Artykul objects set once in the constructor. The getter
 * returns that same list reference, so edits made by a caller show through.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import java.util.List;

public class TagArtykul {
    Integer id;
    String tag;
    List<Artykul> artykul_tagi_related;

    public TagArtykul(Integer id, String tag, List<Artykul> artykul_tagi_related) {
        this.id = id;
        this.tag = tag;
        this.artykul_tagi_related = artykul_tagi_related;
    }

    public Integer getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public List<Artykul> getArtykul_tagi_related() {
        return artykul_tagi_related;
    }
}
