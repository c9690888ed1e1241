/*
 * Wraps one username string, fixed at construction because the field is private and has no setter.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class User_related {
    private String username;

    public User_related(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
