/*
 * Keeps one Realm instance on the default configuration and uses it to store the offline question
 * bank, unfinished and finished tests, and starred questions. Sections and terms are written
 * straight from JSON. Questions are parsed with Gson and linked by id to section, term, tag and
 * subtag rows already in the database, so createKategorieRealm and createTerminyRealm must run
 * before createPytaniaRealm, or those links come out empty. Test and star records get the next id
 * as the current maximum plus one. Each write opens and commits its own transaction on the shared
 * instance.
 */
package com.ralmeria.egzaminlek.Offline.HelperClasses;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmeria.egzaminlek.Offline.RealmModels.DzialRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.NiedokonczonyTestRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.OdpowiedzRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.OznaczoneGwiazdkaRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.PytanieRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.SubTagRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.TagRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.TerminRealm;
import com.ralmeria.egzaminlek.Offline.RealmModels.ZakonczonyTestRealm;
import com.ralmeria.egzaminlek.Retrofit.models.PytanieRozwiazane;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RealmCommunication {

    /**
     * Shared by every method. Realm instances are bound to the thread that opened them, so this
     * object must be used on the thread that constructed it.
     */
    Realm realm;

    public RealmCommunication(Context context) {
        Realm.init(context);
        // With deleteRealmIfMigrationNeeded, a change to any model class's schema wipes the whole
        // stored database instead of migrating it. Downloaded questions, test history and stars
        // are all lost after such a change.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder().deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(realmConfiguration);
        realm = Realm.getDefaultInstance();
    }

    public void createKategorieRealm(String kategorieJsonString) {
        Log.d("where", "createKategorieRealm przed");
        realm.beginTransaction();
        // createOrUpdateAllFromJson reads a JSON array and updates any row whose primary key
        // already exists, so downloading again refreshes sections instead of duplicating them.
        realm.createOrUpdateAllFromJson(DzialRealm.class, kategorieJsonString);
        realm.commitTransaction();
        Log.d("where", "createKategorieRealm po");
    }

    public void createTerminyRealm(String terminyJsonString) {
        Log.d("where", "createTerminyRealm przed");
        realm.beginTransaction();
        // Same upsert-by-primary-key behaviour as for sections, applied to terms.
        realm.createOrUpdateAllFromJson(TerminRealm.class, terminyJsonString);
        realm.commitTransaction();
        Log.d("where", "createTerminyRealm po");
    }

    public void createPytaniaRealm(final String pytaniaJsonString) {

        Log.d("where", "createPytaniaRealm przed");

        Gson gson = new Gson();
        Type listType = new TypeToken<List<PytanieParse>>(){}.getType();
        // Gson fills PytanieParse by matching JSON keys to field names, so the payload must use
        // exactly the keys declared there (id, pytanie, termin, dzial_id, tags_id, subtags_id,
        // pytania and so on).
        List<PytanieParse> pytania = gson.fromJson(pytaniaJsonString, listType);

        for (final PytanieParse pytanieParse : pytania) {
            // These lookups run before the write transaction. findFirst returns null when no row
            // has the id, and the null is then stored as the question's term or section link.
            final TerminRealm terminRealm = realm.where(TerminRealm.class).equalTo("id", pytanieParse.termin).findFirst();
            final DzialRealm dzialRealm = realm.where(DzialRealm.class).equalTo("id", pytanieParse.dzial_id).findFirst();
            final RealmResults<TagRealm> tagRealmResults = realm.where(TagRealm.class).in("id", pytanieParse.tags_id).findAll();
            final RealmResults<SubTagRealm> subTagRealmResults = realm.where(SubTagRealm.class).in("id", pytanieParse.subtags_id).findAll();

            // Each question gets its own transaction, so if one question fails, the questions
            // before it stay committed.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {

                    OdpowiedzRealm odpowiedzRealm_tmp = new OdpowiedzRealm();
                    // Only the first element of the pytania list becomes the answer row. An empty
                    // list throws IndexOutOfBoundsException from get(0).
                    odpowiedzRealm_tmp.setId(pytanieParse.pytania.get(0).id);
                    odpowiedzRealm_tmp.setOdp_a(pytanieParse.pytania.get(0).odp_a);
                    odpowiedzRealm_tmp.setOdp_b(pytanieParse.pytania.get(0).odp_b);
                    odpowiedzRealm_tmp.setOdp_c(pytanieParse.pytania.get(0).odp_c);
                    odpowiedzRealm_tmp.setOdp_d(pytanieParse.pytania.get(0).odp_d);
                    odpowiedzRealm_tmp.setOdp_e(pytanieParse.pytania.get(0).odp_e);
                    odpowiedzRealm_tmp.setOdp_poprawna(pytanieParse.pytania.get(0).odp_poprawna);
                    // The managed object returned here, not the temporary one, is linked to the
                    // question, so the question points at the stored answer row keyed by its id.
                    OdpowiedzRealm odpowiedzRealm = realm.copyToRealmOrUpdate(odpowiedzRealm_tmp);

                    PytanieRealm pytanieRealm_tmp = new PytanieRealm();
                    pytanieRealm_tmp.setId(pytanieParse.id);
                    pytanieRealm_tmp.setPytanie(pytanieParse.pytanie);
                    pytanieRealm_tmp.setOmowienie_egzaminlek(pytanieParse.omowienie_egzaminlek);
                    pytanieRealm_tmp.setOmowienie_zrodlo(pytanieParse.omowienie_zrodlo);
                    pytanieRealm_tmp.setDzial(dzialRealm);
                    pytanieRealm_tmp.setTermin(terminRealm);

                    pytanieRealm_tmp.setOdpowiedz(odpowiedzRealm);

                    RealmList<TagRealm> tagiRealm_tmp = new RealmList<TagRealm>();
                    // subList(0, size) copies every matched tag into a standalone RealmList that
                    // can be attached to the unmanaged question. Ids with no matching tag row are
                    // simply absent.
                    tagiRealm_tmp.addAll(tagRealmResults.subList(0, tagRealmResults.size()));
                    pytanieRealm_tmp.setTagi(tagiRealm_tmp);

                    RealmList<SubTagRealm> subtagiRealm_tmp = new RealmList<SubTagRealm>();
                    subtagiRealm_tmp.addAll(subTagRealmResults.subList(0, subTagRealmResults.size()));
                    pytanieRealm_tmp.setSubtagi(subtagiRealm_tmp);

                    // insertOrUpdate replaces any stored question with the same id, including its
                    // tag and subtag lists.
                    realm.insertOrUpdate(pytanieRealm_tmp);
                }
            });

        }

        Log.d("where", "createPytaniaRealm po");

    }

    /**
     * Like the other find methods, this returns live RealmResults that follow later changes to the
     * table. They stay usable only while this instance is open.
     */
    public RealmResults<DzialRealm> getDzialyRealm() {
        return realm.where(DzialRealm.class).findAll();
    }

    /**
     * pytaniaId must be a numeric string, otherwise parseInt throws. pytaniaIdsString is parsed as
     * a JSON integer array on every call, but only "egzamin" uses it. For example, source
     * "egzamin", id "3" and ids "[1,4]" return the questions of term 3 that belong to section 1 or
     * 4. An unrecognised source returns null.
     */
    public RealmResults<PytanieRealm> getPytaniaRealm(String pytaniaSource, String pytaniaId, String pytaniaIdsString) {
        RealmResults<PytanieRealm> pytaniaRealm = null;
        int pytaniaIdParsed = Integer.parseInt(pytaniaId);
        Integer[] pytaniaIdsArray = new Gson().fromJson(pytaniaIdsString, Integer[].class);

        switch (pytaniaSource) {
            case "egzamin":
                pytaniaRealm = realm.where(PytanieRealm.class).equalTo("termin.id", pytaniaIdParsed).in("dzial.id", pytaniaIdsArray).findAll();
                break;
            case "dzial":
                pytaniaRealm = realm.where(PytanieRealm.class).equalTo("dzial.id", pytaniaIdParsed).findAll();
                break;
            case "tag":
                // Filtering on a list field matches a question if any of its tags has that id. The
                // same applies to subtagi below.
                pytaniaRealm = realm.where(PytanieRealm.class).equalTo("tagi.id", pytaniaIdParsed).findAll();
                break;
            case "subtag":
                pytaniaRealm = realm.where(PytanieRealm.class).equalTo("subtagi.id", pytaniaIdParsed).findAll();
                break;
        }

        return pytaniaRealm;
    }

    public RealmResults<PytanieRealm> getPytaniaByIdsRealm(List<Integer> pytaniaIds) {
        // Converted to an array because the query's in() takes an array of values.
        Integer[] pytaniaIdsArray = pytaniaIds.toArray(new Integer[pytaniaIds.size()]);
        return realm.where(PytanieRealm.class).in("id", pytaniaIdsArray).findAll();
    }

    /**
     * The caller supplies the primary key. An id that already exists replaces that record; a new
     * id adds a record. The timestamp uses local time with a numeric zone offset such as +0100.
     */
    public void dodajDoNiedokonczonychTestowRealm(int realmPrimarykey, int iloscRozwiazanychPytan, int iloscWszystkichPytan, String kategoria, String pytaniaIdsJsonString, String rodzajTestu, String rozwiazanePytaniaJsonString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String currentDateAndTime = sdf.format(new Date());

        Log.d("gdzie jestem", "dodajDoNiedokonczonychTestowRealm");

        realm.beginTransaction();

        NiedokonczonyTestRealm niedokonczonyTestRealm = new NiedokonczonyTestRealm();
        niedokonczonyTestRealm.setId(realmPrimarykey);
        niedokonczonyTestRealm.setDataOstatniegoRozwiazania(currentDateAndTime);
        niedokonczonyTestRealm.setIloscRozwiazanychPytan(iloscRozwiazanychPytan);
        niedokonczonyTestRealm.setIloscWszystkichPytan(iloscWszystkichPytan);
        niedokonczonyTestRealm.setKategoria(kategoria);
        niedokonczonyTestRealm.setPytaniaIds(pytaniaIdsJsonString);
        niedokonczonyTestRealm.setRodzajTestu(rodzajTestu);
        niedokonczonyTestRealm.setRozwiazanePytania(rozwiazanePytaniaJsonString);

        realm.copyToRealmOrUpdate(niedokonczonyTestRealm);

        realm.commitTransaction();
    }

    /**
     * max returns null on an empty table, so the first id is 1. Ids are reused when the highest
     * record is deleted: with ids 1, 2, 3 and 3 removed, the next id is 3 again.
     */
    public int getRealmPrimaryKeyForNiedokonczonyTestClass() {
        Number currentMaxId = realm.where(NiedokonczonyTestRealm.class).max("id");
        int nextId = 1;
        if (currentMaxId != null) {
            nextId = currentMaxId.intValue() + 1;
        }

        return nextId;
    }

    public RealmResults<NiedokonczonyTestRealm> getNiedokonczoneTestyRealm() {
        return realm.where(NiedokonczonyTestRealm.class).findAll();
    }

    /**
     * The answered count is taken from rozwiazanePytaniaList.size(), while the total and correct
     * counts come from the caller. Both lists are stored as JSON strings made by Gson.
     */
    public void dodajDoZakonczonychTestowRealm(int iloscPoprawnychPytan, int iloscPytanWTescie, String kategoria, List<Integer> pytaniaIdsList, String rodzajTestu, List<PytanieRozwiazane> rozwiazanePytaniaList) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        String currentDateAndTime = sdf.format(new Date());

        // The key is read before the transaction opens, using the same max-plus-one rule as the
        // other key methods.
        int realmPrimarykey = getRealmPrimaryKeyForZakonczonyTestClass();
        String rozwiazanePytaniaJsonString = new Gson().toJson(rozwiazanePytaniaList);
        String pytaniaIdsJsonString = new Gson().toJson(pytaniaIdsList);
        Integer iloscRozwiazanychPytan = rozwiazanePytaniaList.size();

        realm.beginTransaction();

        ZakonczonyTestRealm zakonczonyTestRealm = new ZakonczonyTestRealm();
        zakonczonyTestRealm.setId(realmPrimarykey);
        zakonczonyTestRealm.setDataOstatniegoRozwiazania(currentDateAndTime);
        zakonczonyTestRealm.setIloscRozwiazanychPytan(iloscRozwiazanychPytan);
        zakonczonyTestRealm.setIloscPoprawnieRozwiazanychPytan(iloscPoprawnychPytan);
        zakonczonyTestRealm.setIloscWszystkichPytan(iloscPytanWTescie);
        zakonczonyTestRealm.setKategoria(kategoria);
        zakonczonyTestRealm.setPytaniaIds(pytaniaIdsJsonString);
        zakonczonyTestRealm.setRodzajTestu(rodzajTestu);
        zakonczonyTestRealm.setRozwiazanePytania(rozwiazanePytaniaJsonString);

        realm.copyToRealmOrUpdate(zakonczonyTestRealm);

        realm.commitTransaction();
    }

    public int getRealmPrimaryKeyForZakonczonyTestClass() {
        Number currentMaxId = realm.where(ZakonczonyTestRealm.class).max("id");
        int nextId = 1;
        if (currentMaxId != null) {
            nextId = currentMaxId.intValue() + 1;
        }

        return nextId;
    }

    /**
     * "egzamin" returns exam tests only. Any other value returns every test that is not an exam.
     */
    public RealmResults<ZakonczonyTestRealm> getZakonczoneTestyRealm(String zakonczonyTestWidoc) {
        RealmResults<ZakonczonyTestRealm> zakonczoneTestyRealm = null;
        if (zakonczonyTestWidoc.equals("egzamin")) {
            zakonczoneTestyRealm = realm.where(ZakonczonyTestRealm.class).equalTo("rodzajTestu", zakonczonyTestWidoc).findAll();
        }
        else {
            zakonczoneTestyRealm = realm.where(ZakonczonyTestRealm.class).notEqualTo("rodzajTestu", "egzamin").findAll();
        }
        return zakonczoneTestyRealm;
    }

    /**
     * Toggles the star. If no star row points at the question, one is created. Otherwise every
     * star row for that question is deleted, which also clears duplicates. If the question id is
     * unknown, the new star is stored with a null question link.
     */
    public void gwiazdkaClickedRealm(int pytanieId) {
        RealmResults<OznaczoneGwiazdkaRealm> oznaczoneGwiazdkaRealm = realm.where(OznaczoneGwiazdkaRealm.class).equalTo("pytanie.id", pytanieId).findAll();
        realm.beginTransaction();
        if (oznaczoneGwiazdkaRealm.size() == 0) {
            PytanieRealm pytanieRealm = realm.where(PytanieRealm.class).equalTo("id", pytanieId).findFirst();
            // This query runs inside the open write transaction, so it sees the current maximum
            // id.
            Integer gwiazdkaId = getRealmPrimaryKeyForOznaczonaGwiazdkaClass();
            OznaczoneGwiazdkaRealm oznaczonaGwiazdkaRealm_tmp = new OznaczoneGwiazdkaRealm();
            oznaczonaGwiazdkaRealm_tmp.setId(gwiazdkaId);
            oznaczonaGwiazdkaRealm_tmp.setPytanie(pytanieRealm);
            realm.copyToRealm(oznaczonaGwiazdkaRealm_tmp);
        }
        else {
            oznaczoneGwiazdkaRealm.deleteAllFromRealm();
        }
        realm.commitTransaction();
    }

    /**
     * Same rule as the test key methods: 1 on an empty table, otherwise the maximum id plus one.
     */
    public int getRealmPrimaryKeyForOznaczonaGwiazdkaClass() {
        Number currentMaxId = realm.where(OznaczoneGwiazdkaRealm.class).max("id");
        int nextId = 1;
        if (currentMaxId != null) {
            nextId = currentMaxId.intValue() + 1;
        }

        return nextId;
    }

    public RealmResults<OznaczoneGwiazdkaRealm> getOznaczoneGwiazdkaRealm() {
        return realm.where(OznaczoneGwiazdkaRealm.class).findAll();
    }

    public void removeTestFromZakonczoneRealm(int id) {
        Log.d("removeTestFrooneRealm", "tre");
        // The record must exist. findFirst returns null for an unknown id, and deleteFromRealm on
        // null throws NullPointerException.
        ZakonczonyTestRealm zakonczonyTestRealm = realm.where(ZakonczonyTestRealm.class).equalTo("id", id).findFirst();
        realm.beginTransaction();
        zakonczonyTestRealm.deleteFromRealm();
        realm.commitTransaction();
    }

    public void removeTestFromNiedokonczoneRealm(int id) {
        Log.d("niedokonczonyTestId", "tre");
        NiedokonczonyTestRealm niedokonczonyTestRealm = realm.where(NiedokonczonyTestRealm.class).equalTo("id", id).findFirst();
        realm.beginTransaction();
        niedokonczonyTestRealm.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Finds an unfinished test by its counts, category and test kind, not by id. If several
     * records match, the first one is used. A match must exist, or getId throws
     * NullPointerException.
     */
    public int getNiedokonczonyTestRealmId(int iloscRozwiazanychPytan, int iloscWszystkichPytan, String kategoria, String rodzajTestu) {
        NiedokonczonyTestRealm niedokonczonyTestRealm = realm.where(NiedokonczonyTestRealm.class)
                .equalTo("iloscRozwiazanychPytan", iloscRozwiazanychPytan)
                .equalTo("iloscWszystkichPytan", iloscWszystkichPytan)
                .equalTo("kategoria", kategoria)
                .equalTo("rodzajTestu", rodzajTestu).findFirst();
        return niedokonczonyTestRealm.getId();
    }

    /**
     * deleteAll removes every object of every model class: the questions, and also saved tests and
     * stars.
     */
    public void usunBazeOffline() {
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
    }

    public RealmResults<TerminRealm> getTerminyRealm() {
        return realm.where(TerminRealm.class).findAll();
    }


    // helper class for parsing pytania to realm
    private class PytanieParse {
        public int id;
        public String pytanie;
        public String omowienie_egzaminlek;
        public String omowienie_zrodlo;
        /**
         * Id of the term, matched against TerminRealm's id when the question is linked.
         */
        public int termin;
        public int dzial_id;
        /**
         * Tag ids used with in() against TagRealm. Ids with no stored tag are dropped from the
         * question's list.
         */
        public Integer tags_id[];
        public Integer subtags_id[];
        /**
         * A list of answer sets, of which createPytaniaRealm reads only the first.
         */
        public List<OdpowiedzParse> pytania;

        public PytanieParse(int id, String pytanie, String omowienie_egzaminlek, String omowienie_zrodlo, int termin, int dzial_id, Integer[] tags_id, Integer[] subtags_id, List<OdpowiedzParse> pytania) {
            this.id = id;
            this.pytanie = pytanie;
            this.omowienie_egzaminlek = omowienie_egzaminlek;
            this.omowienie_zrodlo = omowienie_zrodlo;
            this.termin = termin;
            this.dzial_id = dzial_id;
            this.tags_id = tags_id;
            this.subtags_id = subtags_id;
            this.pytania = pytania;
        }

        private class OdpowiedzParse {
            public int id;
            public String odp_a;
            public String odp_b;
            public String odp_c;
            public String odp_d;
            public String odp_e;
            /**
             * Copied unchanged into the answer row's correct-answer field.
             */
            public String odp_poprawna;

            public OdpowiedzParse(int id, String odp_a, String odp_b, String odp_c, String odp_d, String odp_e, String odp_poprawna) {
                this.id = id;
                this.odp_a = odp_a;
                this.odp_b = odp_b;
                this.odp_c = odp_c;
                this.odp_d = odp_d;
                this.odp_e = odp_e;
                this.odp_poprawna = odp_poprawna;
            }
        }
    }
}
