/*
 * Carries one testId, set in the constructor and exposed by no accessor.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class RemoveTestFromZakonczoneRequest {
    Integer testId;

    public RemoveTestFromZakonczoneRequest(Integer testId) {
        this.testId = testId;
    }
}
