/*
 * Groups articles under one section: the constructor stores an id, a section name, a list of
 * Artykul and a list of TagArtykul, and each getter hands back the stored field unchanged.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import java.util.List;

public class ArtykulDzial {
    public ArtykulDzial(Integer id,
                        String dzial,
                        List<Artykul> artykul_dzialy_related,
                        List<TagArtykul> tag_dzial_artykul_related) {
        this.id = id;
        this.dzial = dzial;
        this.artykul_dzialy_related = artykul_dzialy_related;
        this.tag_dzial_artykul_related = tag_dzial_artykul_related;
    }
    Integer id;
    String dzial;
    /**
     * Both lists are kept as the references passed in, with no copy. Later changes the caller
     * makes to a list show through the getters, and a null argument is returned as null.
     */
    List<Artykul> artykul_dzialy_related;
    List<TagArtykul> tag_dzial_artykul_related;
    public Integer getId() {
        return id;
    }

    public String getDzial() {
        return dzial;
    }

    public List<Artykul> getArtykul_dzialy_related() {
        return artykul_dzialy_related;
    }

    public List<TagArtykul> getTag_dzial_artykul_related() {
        return tag_dzial_artykul_related;
    }
}
