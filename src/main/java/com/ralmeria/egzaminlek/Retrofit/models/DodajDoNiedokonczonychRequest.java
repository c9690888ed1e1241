/*
 * Bundles a test's progress into one object: three Integer counts, two strings named as JSON,
 * kategoria, rodzajTestu, a start time stamp and testId. All nine fields are set once in the
 * constructor, and the class has no getters or setters, so an instance cannot be changed after it
 * is built.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class DodajDoNiedokonczonychRequest {
    Integer iloscRozwiazanychPytan;
    Integer iloscWszystkichPytan;
    Integer iloscPoprawnieRozwiazanychPytan;
    /**
     * Kept as a String rather than a list, so any structure must already be encoded as text before
     * construction.
     */
    String listaPytanRozwiazanychJson;
    String kategoria;
    String rodzajTestu;
    String pytaniaIdsJson;
    String timeStampRozpoczecia;
    String testId;

    /**
     * Parameter order differs from field order. iloscPoprawnieRozwiazanychPytan is the second
     * argument, but the second declared field is iloscWszystkichPytan. Callers must follow this
     * parameter list, not the field list.
     */
    public DodajDoNiedokonczonychRequest(Integer iloscRozwiazanychPytan,
                                         Integer iloscPoprawnieRozwiazanychPytan,
                                         Integer iloscWszystkichPytan,
                                         String listaPytanRozwiazanychJson,
                                         String kategoria,
                                         String rodzajTestu,
                                         String pytaniaIdsJson,
                                         String timeStampRozpoczecia,
                                         String testId
                                         ) {
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
        this.iloscWszystkichPytan = iloscWszystkichPytan;
        this.iloscPoprawnieRozwiazanychPytan = iloscPoprawnieRozwiazanychPytan;
        this.listaPytanRozwiazanychJson = listaPytanRozwiazanychJson;
        this.kategoria = kategoria;
        this.rodzajTestu = rodzajTestu;
        this.pytaniaIdsJson = pytaniaIdsJson;
        this.timeStampRozpoczecia = timeStampRozpoczecia;
        this.testId = testId;
    }
}
