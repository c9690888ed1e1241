/*
 * Carries only a rodzajTestu string, set once in the constructor.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class GetZakonczonyTestRequest {
    String rodzajTestu;
    public GetZakonczonyTestRequest(String rodzajTestu) {
        this.rodzajTestu = rodzajTestu;
    }
}
