/*
 * Persisted question holding its text, two discussion strings, one answer set, one section, one
 * termin and lists of tags and subtags. DzialRealm, TagRealm and SubTagRealm count questions
 * through backlinks on the dzial, tagi and subtagi fields, and OznaczoneGwiazdkaRealm rows mark a
 * question through their pytanie field. Renaming any of these fields therefore breaks the matching
 * @LinkingObjects names, and getOdpowiedzConverted turns the stored answer into the Retrofit
 * model.
 */
package com.ralmeria.egzaminlek.Offline.RealmModels;

import com.ralmeria.egzaminlek.Retrofit.models.Odpowiedz;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;

public class PytanieRealm extends RealmObject {
    @PrimaryKey
    private int id;
    private String pytanie;
    private OdpowiedzRealm odpowiedz;
    private String omowienie_egzaminlek;
    private String omowienie_zrodlo;
    /**
     * The tag and subtag lists are the fields that TagRealm and SubTagRealm backlinks read, so
     * only membership here counts a question for them.
     */
    public RealmList<TagRealm> tagi;
    public RealmList<SubTagRealm> subtagi;
    private DzialRealm dzial;
    private TerminRealm termin;

    /**
     * Holds every OznaczoneGwiazdkaRealm whose pytanie is this question; Realm fills it only on
     * managed objects.
     */
    @LinkingObjects("pytanie")
    private RealmResults<OznaczoneGwiazdkaRealm> pytanieOznaczoneGwiazdkaLinking;

    public PytanieRealm(){
        this.id = 0;
        this.pytanie = "";
        this.omowienie_egzaminlek = "";
        this.omowienie_zrodlo = "";
        this.pytanieOznaczoneGwiazdkaLinking = null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPytanie(String pytanie) {
        this.pytanie = pytanie;
    }

    public void setOmowienie_egzaminlek(String omowienie_egzaminlek) {
        this.omowienie_egzaminlek = omowienie_egzaminlek;
    }

    public void setOmowienie_zrodlo(String omowienie_zrodlo) {
        this.omowienie_zrodlo = omowienie_zrodlo;
    }

    public void setDzial(DzialRealm dzial) {
        this.dzial = dzial;
    }

    public void setTermin(TerminRealm termin) {
        this.termin = termin;
    }

    public void setOdpowiedz(OdpowiedzRealm odpowiedz) {
        this.odpowiedz = odpowiedz;
    }

    public void setTagi(RealmList<TagRealm> tagi) { this.tagi = tagi; }

    public void setSubtagi(RealmList<SubTagRealm> subtagi) { this.subtagi = subtagi; }

    public RealmResults<OznaczoneGwiazdkaRealm> getPytanieOznaczoneGwiazdkaLinking() {
        return pytanieOznaczoneGwiazdkaLinking;
    }

    /**
     * Returns true when at least one marker row points here, so two markers for the same question
     * still give just true; on an unmanaged instance the backlink is null and this throws.
     */
    public Boolean checkIfPytanieIsOznaczoneGwiazdka(){
        Boolean flag = false;
        if(!pytanieOznaczoneGwiazdkaLinking.isEmpty()){
            flag = true;
        }
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getPytanie() {
        return pytanie;
    }

    public String getOmowienie_egzaminlek() {
        return omowienie_egzaminlek;
    }

    public String getOmowienie_zrodlo() {
        return omowienie_zrodlo;
    }

    public DzialRealm getDzial() {
        return dzial;
    }

    public TerminRealm getTermin() {
        return termin;
    }

    public OdpowiedzRealm getOdpowiedz() {
        return odpowiedz;
    }

    public RealmList<TagRealm> getTagi() {
        return tagi;
    }

    public RealmList<SubTagRealm> getSubtagi() {
        return subtagi;
    }

    /**
     * Wraps the single stored answer set in a one-element list, passing an empty string and 0 for
     * the last two Odpowiedz arguments; odpowiedz must be set or this dereferences null.
     */
    public ArrayList<Odpowiedz> getOdpowiedzConverted(){
        ArrayList<Odpowiedz> odpowiedzi = new ArrayList<Odpowiedz>();
        OdpowiedzRealm or = getOdpowiedz();
        Odpowiedz newOr = new Odpowiedz(or.getId(),
                                        or.getOdp_a(),
                                        or.getOdp_b(),
                                        or.getOdp_c(),
                                        or.getOdp_d(),
                                        or.getOdp_e(),
                                        or.getOdp_poprawna(),
                                        "",
                                        0);
        odpowiedzi.add(newOr);
        return odpowiedzi;
    }
}
