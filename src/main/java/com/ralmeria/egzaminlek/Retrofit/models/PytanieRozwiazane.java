/*
 * Pairs a pytanieId with a wybranaOdpowiedz String, with a getter and a setter for each field.
 * Nothing here checks the answer's content or whether the id is null.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class PytanieRozwiazane {

    Integer pytanieId;
    String wybranaOdpowiedz;

    public PytanieRozwiazane(Integer pytanieId, String wybranaOdpowiedz) {
        this.pytanieId = pytanieId;
        this.wybranaOdpowiedz = wybranaOdpowiedz;
    }

    public Integer getPytanieId() {
        return pytanieId;
    }

    public String getWybranaOdpowiedz() {
        return wybranaOdpowiedz;
    }

    public void setPytanieId(Integer pytanieId) {
        this.pytanieId = pytanieId;
    }

    public void setWybranaOdpowiedz(String wybranaOdpowiedz) {
        this.wybranaOdpowiedz = wybranaOdpowiedz;
    }
}
