/*
 * Carries the same nine fields as DodajDoNiedokonczonychRequest, in the same constructor order, so
 * one argument list can build either object. Unlike that class, this one has setters for eight of
 * the fields, so an instance can be adjusted after construction. testId has no setter, and the
 * class has no getters.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class DodajTestDoZakonczonychRequest {
    Integer iloscRozwiazanychPytan;
    Integer iloscPoprawnieRozwiazanychPytan;
    Integer iloscWszystkichPytan;
    String listaPytanRozwiazanychJson;
    String kategoria;
    String rodzajTestu;
    String pytaniaIdsJson;
    String timeStampRozpoczecia;
    /**
     * testId is fixed by the constructor, since no setter below writes it.
     */
    String testId;

    /**
     * Here the declared field order matches the parameter order: iloscRozwiazanychPytan, then
     * iloscPoprawnieRozwiazanychPytan, then iloscWszystkichPytan.
     */
    public DodajTestDoZakonczonychRequest(Integer iloscRozwiazanychPytan,
                                          Integer iloscPoprawnieRozwiazanychPytan,
                                          Integer iloscWszystkichPytan,
                                          String listaPytanRozwiazanychJson,
                                          String kategoria,
                                          String rodzajTestu,
                                          String pytaniaIdsJson,
                                          String timeStampRozpoczecia,
                                          String testId) {
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
        this.iloscPoprawnieRozwiazanychPytan = iloscPoprawnieRozwiazanychPytan;
        this.iloscWszystkichPytan = iloscWszystkichPytan;
        this.listaPytanRozwiazanychJson = listaPytanRozwiazanychJson;
        this.kategoria = kategoria;
        this.rodzajTestu = rodzajTestu;
        this.pytaniaIdsJson = pytaniaIdsJson;
        this.timeStampRozpoczecia = timeStampRozpoczecia;
        this.testId = testId;
    }


    /**
     * The setters take boxed Integers, so any count can be set back to null. No setter checks that
     * one count stays within another, e.g. 12 answered out of 10 total is accepted.
     */
    public void setIloscRozwiazanychPytan(Integer iloscRozwiazanychPytan) {
        this.iloscRozwiazanychPytan = iloscRozwiazanychPytan;
    }
    public void setIloscPoprawnieRozwiazanychPytan(Integer iloscPoprawnieRozwiazanychPytan) {
        this.iloscPoprawnieRozwiazanychPytan = iloscPoprawnieRozwiazanychPytan;
    }
    public void setIloscWszystkichPytan(Integer iloscWszystkichPytan) {
        this.iloscWszystkichPytan = iloscWszystkichPytan;
    }
    public void setListaPytanRozwiazanychJson(String listaPytanRozwiazanychJson) {
        this.listaPytanRozwiazanychJson = listaPytanRozwiazanychJson;
    }
    public void setKategoria(String kategoria) {
        this.kategoria = kategoria;
    }
    public void setRodzajTestu(String rodzajTestu) {
        this.rodzajTestu = rodzajTestu;
    }
    public void setPytaniaIdsJson(String pytaniaIdsJson) {
        this.pytaniaIdsJson = pytaniaIdsJson;
    }
    public void setTimeStampRozpoczecia(String timeStampRozpoczecia) {
        this.timeStampRozpoczecia = timeStampRozpoczecia;
    }

}
