/*
 * Persisted tag that owns a list of SubTagRealm rows and gets, through a backlink, every
 * PytanieRealm that lists it in tagi. DzialRealm calls getTagdzial_related_converted while
 * building each Tag, so a tag's subtags go out with their own question counts.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import com.ralmeria.egzaminlek.Retrofit.models.Subtag;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class TagRealm extends RealmObject {
    @PrimaryKey
    private int id;
    private String tag;
    private RealmList<SubTagRealm> tagdzial_related; // Subtagi
    @LinkingObjects("tagi")
    private RealmResults<PytanieRealm> pytania;

    public TagRealm(){
        this.id = 0;
        this.tag = "";
        this.pytania = null;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public RealmResults<PytanieRealm> getPytania() {
        return pytania;
    }

    public RealmList<SubTagRealm> getTagdzial_related() {
        return tagdzial_related;
    }

    /**
     * Each count is the subtag's full backlink size, not limited to questions that also carry this
     * tag: a subtag listed in four questions, one of which has this tag, still reports 4.
     */
    public ArrayList<Subtag> getTagdzial_related_converted(){
        ArrayList<Subtag> subtagi = new ArrayList<Subtag>();
        for (SubTagRealm st : this.tagdzial_related){
            Subtag newSubtag = new Subtag(st.getId(),st.getSubtag(),st.getPytania().size());
            subtagi.add(newSubtag);
        }
        return subtagi;
    }
}
