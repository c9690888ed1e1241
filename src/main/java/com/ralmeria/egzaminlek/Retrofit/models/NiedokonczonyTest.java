/*
 * Read-only record of one test, with eleven fields set by the constructor and returned by getters,
 * and no setters. Compared with DodajDoNiedokonczonychRequest, it adds id, two date strings and
 * user, and lacks the correct-answer count and testId.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class NiedokonczonyTest {
    Integer id;
     String dataOstatniegoRozwiazania;
     String dataRozpoczecia;
     /**
      * Counts are boxed Integers, so any ratio built from them needs a null check and a zero check
      * on iloscWszystkichPytan. For example, 5 answered of 20 gives 0.25 only with floating
      * division, while int division 5/20 gives 0.
      */
     Integer iloscRozwiazanychPytan;
     Integer iloscWszystkichPytan;
     String kategoria;
    /**
     * pytaniaIds and rozwiazanePytania are plain strings, not parsed lists, so any decoding is up
     * to the caller.
     */
    String pytaniaIds;
    String rodzajTestu;
    String rozwiazanePytania;
     String timeStampRozpoczecia;
     /**
      * user is an Integer only, not an object, so no user details travel with this record.
      */
     Integer user;

    public NiedokonczonyTest(Integer id,
                             String dataOstatniegoRozwiazania,
                             String dataRozpoczecia,
                             Integer iloscRozwiazanychPytan,
                             Integer iloscWszystkichPytan,
                             String kategoria,
                             String pytaniaIds,
                             String rodzajTestu,
                             String rozwiazanePytania,
                             String timeStampRozpoczecia,
                             Integer user) {
        this.id = id;
        this.dataOstatniegoRozwiazania = dataOstatniegoRozwiazania;
        this.dataRozpoczecia = dataRozpoczecia;
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
        this.iloscWszystkichPytan = iloscWszystkichPytan;
        this.kategoria = kategoria;
        this.pytaniaIds = pytaniaIds;
        this.rodzajTestu = rodzajTestu;
        this.rozwiazanePytania = rozwiazanePytania;
        this.timeStampRozpoczecia = timeStampRozpoczecia;
        this.user = user;
    }

    public Integer getId() {
        return id;
    }

    public String getDataOstatniegoRozwiazania() {
        return dataOstatniegoRozwiazania;
    }

    public String getDataRozpoczecia() {
        return dataRozpoczecia;
    }

    public Integer getIloscRozwiazanychPytan() {
        return iloscRozwiazanychPytan;
    }

    public Integer getIloscWszystkichPytan() {
        return iloscWszystkichPytan;
    }

    public String getKategoria() {
        return kategoria;
    }

    public String getPytaniaIds() {
        return pytaniaIds;
    }

    public String getRodzajTestu() {
        return rodzajTestu;
    }

    public String getRozwiazanePytania() {
        return rozwiazanePytania;
    }

    public String getTimeStampRozpoczecia() {
        return timeStampRozpoczecia;
    }

    public Integer getUser() {
        return user;
    }
}
