/*
 * Plain holder of a tag's id, name, question count and subtags, set once by the constructor and
 * read back through getters; nothing checks the values, and the list is kept and returned as the
 * same object.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import java.util.List;

/**
 * A tag of a section with its question count and its subtags.
 */
public class Tag {

    Integer id;
    String tag;
    Integer tag_liczba_pytan;
    List<Subtag> tagdzial_related;

    public Tag(Integer id, String tag, Integer tag_liczba_pytan, List<Subtag> tagdzial_related) {
        this.id = id;
        this.tag = tag;
        this.tag_liczba_pytan = tag_liczba_pytan;
        this.tagdzial_related = tagdzial_related;
    }

    public Integer getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public Integer getTag_liczba_pytan() {
        return tag_liczba_pytan;
    }

    public List<Subtag> getTagdzial_related() {
        return tagdzial_related;
    }
}
