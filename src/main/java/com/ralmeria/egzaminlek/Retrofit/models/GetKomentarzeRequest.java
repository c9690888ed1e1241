/*
 * Wraps one pytanieId string, set in the constructor and replaceable through a setter. The class
 * has no getter.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class GetKomentarzeRequest {
    public GetKomentarzeRequest(String pytanieId){
        this.pytanieId = pytanieId;
    }
    private String pytanieId;
    public void setPytanieId(String pytanieId) {
        this.pytanieId = pytanieId;
    }
}
