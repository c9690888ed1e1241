/*
 * Holds no state or behaviour; its constructor does nothing.
 */
package com.ralmeria.egzaminlek.Logowanie;

public class LogowanieAlert {

    public LogowanieAlert(){

    }
}
