/*
 * One row of BazaWiedzyTag's list. It holds an id, a display name, and a flag telling whether the
 * row is an article or a tag. For tags it also holds their linked articles; articles pass null.
 */
package com.ralmeria.egzaminlek.BazaWiedzy;

import java.util.List;

public class TagArtykulHelper {

    Integer id;
    String nazwa;

    Boolean isArtykul;

    List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> artykul_tagi_related;

    public TagArtykulHelper(Integer id, String nazwa, Boolean isArtykul, List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> artykul_tagi_related){
        this.id = id;
        this.nazwa = nazwa;
        this.isArtykul = isArtykul;
        this.artykul_tagi_related = artykul_tagi_related;
    }

    public Integer getId() {
        return id;
    }

    public String getNazwa() {
        return nazwa;
    }

    public Boolean getArtykul() {
        return isArtykul;
    }

    public List<com.ralmeria.egzaminlek.Retrofit.models.Artykul> getArtykul_tagi_related() {
        return artykul_tagi_related;
    }


}
