/*
 * Plain holder of three public strings set by its package-private constructor.
 */
package com.ralmeria.egzaminlek.Niedokonczone;

public class NiedokonczonyTestObject {

    public String id;
    public String termin;
    public String data;

    NiedokonczonyTestObject(String id, String termin, String data){
        this.id = id;
        this.termin = termin;
        this.data = data;
    }
}
