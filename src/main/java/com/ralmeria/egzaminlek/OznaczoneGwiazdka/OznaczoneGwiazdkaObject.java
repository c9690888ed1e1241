/*
 * Holds three package-visible strings, pytanieId, pytanie and termin, set by its package-private
 * constructor.
 */
package com.ralmeria.egzaminlek.OznaczoneGwiazdka;

public class OznaczoneGwiazdkaObject {


    String pytanieId;
    String pytanie;
    String termin;

    OznaczoneGwiazdkaObject(String pytanieId,String pytanie,String termin){

        this.pytanieId = pytanieId;
        this.pytanie = pytanie;
        this.termin = termin;
    }
}
