/*
 * Mutable record holding an id, the dataOstatniegoRozwiazania and timeStampRozpoczecia strings,
 * three Integer counters, the kategoria and rodzajTestu strings, the pytaniaIds and
 * rozwiazanePytania strings, and an Integer user. Every field has both a getter and a setter, and
 * the eleven-argument constructor also fills every field. No method relates the counters to one
 * another or parses any string, so keeping the values consistent is left to the code that fills
 * and reads the object.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class ZakonczonyTest {
    Integer id;
    String dataOstatniegoRozwiazania;
    /**
     * The three counters are independent boxed Integers: any of them may be null, and nothing
     * enforces an order among them, so callers that unbox or compare them must check first.
     */
    Integer iloscPoprawnieRozwiazanychPytan;
    Integer iloscRozwiazanychPytan;
    Integer iloscWszystkichPytan;
    String kategoria;
    /**
     * Held as a single String rather than a list; neither this field nor rozwiazanePytania is
     * split or validated here, so their format is set by whoever builds the object.
     */
    String pytaniaIds;
    String rodzajTestu;
    String rozwiazanePytania;
    String timeStampRozpoczecia;
    Integer user;

    /**
     * Arguments are positional: three Integers in a row, then five Strings in a row. Swapping two
     * neighbours in either run still compiles and silently stores values in the wrong fields.
     */
    public ZakonczonyTest(Integer id, String dataOstatniegoRozwiazania, Integer iloscPoprawnieRozwiazanychPytan, Integer iloscRozwiazanychPytan, Integer iloscWszystkichPytan, String kategoria, String pytaniaIds, String rodzajTestu, String rozwiazanePytania, String timeStampRozpoczecia, Integer user) {
        this.id = id;
        this.dataOstatniegoRozwiazania = dataOstatniegoRozwiazania;
        this.iloscPoprawnieRozwiazanychPytan = iloscPoprawnieRozwiazanychPytan;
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

    public Integer getIloscPoprawnieRozwiazanychPytan() {
        return iloscPoprawnieRozwiazanychPytan;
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

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDataOstatniegoRozwiazania(String dataOstatniegoRozwiazania) {
        this.dataOstatniegoRozwiazania = dataOstatniegoRozwiazania;
    }

    public void setIloscPoprawnieRozwiazanychPytan(Integer iloscPoprawnieRozwiazanychPytan) {
        this.iloscPoprawnieRozwiazanychPytan = iloscPoprawnieRozwiazanychPytan;
    }

    public void setIloscRozwiazanychPytan(Integer iloscRozwiazanychPytan) {
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
    }

    public void setIloscWszystkichPytan(Integer iloscWszystkichPytan) {
        this.iloscWszystkichPytan = iloscWszystkichPytan;
    }

    public void setKategoria(String kategoria) {
        this.kategoria = kategoria;
    }

    public void setPytaniaIds(String pytaniaIds) {
        this.pytaniaIds = pytaniaIds;
    }

    public void setRodzajTestu(String rodzajTestu) {
        this.rodzajTestu = rodzajTestu;
    }

    public void setRozwiazanePytania(String rozwiazanePytania) {
        this.rozwiazanePytania = rozwiazanePytania;
    }

    public void setTimeStampRozpoczecia(String timeStampRozpoczecia) {
        this.timeStampRozpoczecia = timeStampRozpoczecia;
    }

    /**
     * Stores the Integer as given, null included; no lookup or check happens here.
     */
    public void setUser(Integer user) {
        this.user = user;
    }
}
