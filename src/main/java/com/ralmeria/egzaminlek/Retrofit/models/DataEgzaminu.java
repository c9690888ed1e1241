/*
 * Pairs an Integer id with a date held as a plain string. Both are set only in the constructor and
 * read through getters.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class DataEgzaminu {
    public DataEgzaminu(Integer id, String data_egzaminu) {
        this.id = id;
        this.data_egzaminu = data_egzaminu;
    }

    Integer id;
    String data_egzaminu;

    public Integer getId() {
        return id;
    }

    public String getData_egzaminu() {
        return data_egzaminu;
    }
}
