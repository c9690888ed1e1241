/*
 * Holds one item made of an Integer id, dzial, a boolean flag, omowienie_egzaminlek, pytanie and
 * termin. Each field has a getter and a setter, so an instance can be changed in place after
 * construction.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class OznaczoneGwiazdkaResponse {

    public OznaczoneGwiazdkaResponse(Integer id,
                                     String dzial,
                                     boolean isOznaczoneGwiazdka,
                                     String omowienie_egzaminlek,
                                     String pytanie,
                                     String termin) {
        this.id = id;
        this.dzial = dzial;
        this.isOznaczoneGwiazdka = isOznaczoneGwiazdka;
        this.omowienie_egzaminlek = omowienie_egzaminlek;
        this.pytanie = pytanie;
        this.termin = termin;
    }


    /**
     * Boxed Integer id, so it may be null, unlike the primitive boolean flag below.
     */
    Integer id;
    String dzial;
    /**
     * Primitive boolean, so it cannot be null. Its getter keeps the name isOznaczoneGwiazdka,
     * while its setter drops the is prefix.
     */
    boolean isOznaczoneGwiazdka;
    String omowienie_egzaminlek;
    /**
     * pytanie is a String here, while Odpowiedz stores a field of the same name as an Integer, so
     * the name alone does not tell the type across these classes.
     */
    String pytanie;
    String termin;

    public Integer getId() {
        return id;
    }

    public String getDzial() {
        return dzial;
    }

    public boolean isOznaczoneGwiazdka() {
        return isOznaczoneGwiazdka;
    }

    public String getOmowienie_egzaminlek() {
        return omowienie_egzaminlek;
    }

    public String getPytanie() {
        return pytanie;
    }

    public String getTermin() {
        return termin;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDzial(String dzial) {
        this.dzial = dzial;
    }

    /**
     * No this. prefix is needed here, because the parameter oznaczoneGwiazdka has a different name
     * from the field and does not shadow it.
     */
    public void setOznaczoneGwiazdka(boolean oznaczoneGwiazdka) {
        isOznaczoneGwiazdka = oznaczoneGwiazdka;
    }

    public void setOmowienie_egzaminlek(String omowienie_egzaminlek) {
        this.omowienie_egzaminlek = omowienie_egzaminlek;
    }

    public void setPytanie(String pytanie) {
        this.pytanie = pytanie;
    }

    public void setTermin(String termin) {
        this.termin = termin;
    }
}
