/*
 * Persisted section record that owns a list of TagRealm rows and gets, through a Realm backlink,
 * every PytanieRealm whose dzial field points at it. getDzial_related_converted walks DzialRealm
 * to TagRealm to SubTagRealm and builds Retrofit Tag models with question counts taken from the
 * backlinks.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import com.ralmeria.egzaminlek.Retrofit.models.Tag;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class DzialRealm extends RealmObject {
    @PrimaryKey
    private int id;
    private String dzial;
    private RealmList<TagRealm> dzial_related;
    /**
     * Realm fills this backlink itself on managed objects; on an unmanaged instance it stays null.
     */
    @LinkingObjects("dzial")
    private RealmResults<PytanieRealm> pytania;

    public DzialRealm(){
        this.id = 0;
        this.dzial = "";
        this.pytania = null;
    }

    public int getId() {
        return id;
    }

    public String getDzial() {
        return dzial;
    }

    public RealmList<TagRealm> getDzial_related() {
        return dzial_related;
    }

    public RealmResults<PytanieRealm> getPytania() {
        return pytania;
    }

    /**
     * Needs a managed object with dzial_related set, or the loop meets null; for example, a tag
     * listed in three questions' tagi gives a Tag with count 3.
     */
    public ArrayList<Tag> getDzial_related_converted(){
        ArrayList<Tag> tagi = new ArrayList<Tag>();
        for (TagRealm t : this.dzial_related){
            Tag newTag = new Tag(t.getId(), t.getTag(), t.getPytania().size(), t.getTagdzial_related_converted());
            tagi.add(newTag);
        }

        return tagi;
    }
}
