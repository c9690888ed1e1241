/*
 * Plain data model for a Pytanie: the pytanie text, termin, dzial, a list of Odpowiedz objects, a
 * note, an image name, several boolean flags and a list of StatystykaRelated counts. Most text
 * fields have setters. The fields omowienie_zrodlo, komentarze, statystyka_related and the two
 * isIn flags have only getters here, so after the constructor they are read-only through this
 * class. StatystykaRelated recomputes its percentages from the raw counts on every read and caches
 * nothing.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import android.util.Log;

import java.util.List;

public class Pytanie {
    Integer id;
    boolean isOznaczoneGwiazdka;
    String omowienie_egzaminlek;
    String pytanie;
    String termin;
    String dzial;
    /**
     * The setter stores this list reference and the getter returns the same reference, so a caller
     * that edits the returned list also changes this object's contents.
     */
    List<Odpowiedz> pytania;
    Float procent_odp_a;
    Float procent_odp_b;
    Float procent_odp_c;
    Float procent_odp_d;
    Float procent_odp_e;
    String img_name;
    String omowienie_zrodlo;
    String notatka;
    boolean komentarze;
    List<StatystykaRelated> statystyka_related;
    boolean isInBazaWiedzy;
    boolean isInBazaPytan;

    public boolean isInBazaPytan() {
        return isInBazaPytan;
    }

    public String getOmowienie_zrodlo() {
        return omowienie_zrodlo;
    }

    public String getDzial() {
        return dzial;
    }

    public void setDzial(String dzial) {
        this.dzial = dzial;
    }

    public List<Odpowiedz> getPytania() {
        return pytania;
    }

    public void setPytania(List<Odpowiedz> pytania) {
        this.pytania = pytania;
    }

    /**
     * Takes fourteen positional arguments, including a run of four Strings, a later run of three
     * Strings and two trailing booleans. Swapping neighbours in any of these runs still compiles
     * but silently stores values in the wrong fields.
     */
    public Pytanie(Integer id, boolean isOznaczoneGwiazdka, String omowienie_egzaminlek,
                   String pytanie, String termin, String dzial,
                   List<Odpowiedz> pytania, String img_name, String omowienie_zrodlo,
                   String notatka, boolean komentarze, List<StatystykaRelated> statystyka_related,
                   boolean isInBazaWiedzy, boolean isInBazaPytan) {
        this.id = id;
        this.isOznaczoneGwiazdka = isOznaczoneGwiazdka;
        this.omowienie_egzaminlek = omowienie_egzaminlek;
        this.pytanie = pytanie;
        this.termin = termin;
        this.dzial = dzial;
        this.pytania = pytania;
        this.img_name = img_name;
        this.omowienie_zrodlo = omowienie_zrodlo;
        this.notatka = notatka;
        this.komentarze = komentarze;
        this.statystyka_related = statystyka_related;
        this.isInBazaWiedzy = isInBazaWiedzy;
        this.isInBazaPytan = isInBazaPytan;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public void setNotatka(String notatka) {
        this.notatka = notatka;
    }

    public String getImg_name() {
        return img_name;
    }

    public void setImg_name(String img_name) {
        this.img_name = img_name;
    }

    public Integer getId() {
        return id;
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

    public boolean isInBazaWiedzy() {
        return isInBazaWiedzy;
    }

    public String getNotatka() {
        return notatka;
    }

    public boolean isKomentarze() {
        return komentarze;
    }

    public List<StatystykaRelated> getStatystyka_related() {
        return statystyka_related;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing Pytanie, as in
     * pytanie.new StatystykaRelated(...). It keeps counts for options a to e plus a total, and
     * every percentage below divides by that total.
     */
    public class StatystykaRelated {
        Integer ilosc_odpowiedzi_odp_a;
        Integer ilosc_odpowiedzi_odp_b;
        Integer ilosc_odpowiedzi_odp_c;
        Integer ilosc_odpowiedzi_odp_d;
        Integer ilosc_odpowiedzi_odp_e;
        Integer ilosc_wszystkich_odpowiedzi;

        public StatystykaRelated(Integer ilosc_odpowiedzi_odp_a, Integer ilosc_odpowiedzi_odp_b,
                                 Integer ilosc_odpowiedzi_odp_c, Integer ilosc_odpowiedzi_odp_d,
                                 Integer ilosc_odpowiedzi_odp_e, Integer ilosc_wszystkich_odpowiedzi) {
            this.ilosc_odpowiedzi_odp_a = ilosc_odpowiedzi_odp_a;
            this.ilosc_odpowiedzi_odp_b = ilosc_odpowiedzi_odp_b;
            this.ilosc_odpowiedzi_odp_c = ilosc_odpowiedzi_odp_c;
            this.ilosc_odpowiedzi_odp_d = ilosc_odpowiedzi_odp_d;
            this.ilosc_odpowiedzi_odp_e = ilosc_odpowiedzi_odp_e;
            this.ilosc_wszystkich_odpowiedzi = ilosc_wszystkich_odpowiedzi;
        }

        /**
         * Returns a fraction rather than a percentage and assigns no field: 3 of 4 gives 0.75. The
         * cast makes the division floating-point, so a zero total yields Infinity, or NaN when
         * both values are zero, instead of throwing. A null argument throws NullPointerException
         * on unboxing.
         */
        public Float set_procent_odpowiedzi(Integer ilosc_poprawnych, Integer ilosc_wszystkich)
        {
            Log.d(" ilosc_poprawnych", "ziegel");
            Log.d(" ilosc_poprawnych", String.valueOf(ilosc_poprawnych));
            Log.d(" ilosc_wszystkich", String.valueOf(ilosc_wszystkich));
            return  (float)ilosc_poprawnych / ilosc_wszystkich;
        }

        public Integer getIlosc_odpowiedzi_odp_a() {
            return ilosc_odpowiedzi_odp_a;
        }

        public Integer getIlosc_odpowiedzi_odp_b() {
            return ilosc_odpowiedzi_odp_b;
        }

        public Integer getIlosc_odpowiedzi_odp_c() {
            return ilosc_odpowiedzi_odp_c;
        }

        public Integer getIlosc_odpowiedzi_odp_d() {
            return ilosc_odpowiedzi_odp_d;
        }

        public Integer getIlosc_odpowiedzi_odp_e() {
            return ilosc_odpowiedzi_odp_e;
        }

        public Integer getIlosc_wszystkich_odpowiedzi() {
            return ilosc_wszystkich_odpowiedzi;
        }

        /**
         * Returns the share of the total for option a as an integer percentage, truncated toward
         * zero: 7 of 9 gives 700 / 9 = 77, not 78. A zero total throws ArithmeticException, which
         * is swallowed, so the method returns the initial 0.
         */
        public int getProcent_odp_a()
        {
            int result = 0;
            try{
                // Multiplying before dividing keeps the result: 1 of 3 gives 100 / 3 = 33, whereas
                // dividing first would give 0 * 100 = 0. A null count or total fails unboxing with
                // NullPointerException, which this catch does not handle.
                result = ((ilosc_odpowiedzi_odp_a * 100) / ilosc_wszystkich_odpowiedzi);
            }catch(ArithmeticException e){}
            return result;
        }
        /**
         * Same computation for option b, and c, d and e follow it. Each result rounds down on its
         * own, so the five can sum to less than 100: counts 1, 1, 1 of 3 give 33 each, 99 in all.
         */
        public int getProcent_odp_b()
        {
            int result = 0;
            try{
                result = ((ilosc_odpowiedzi_odp_b * 100) / ilosc_wszystkich_odpowiedzi);
            }catch(ArithmeticException e){}
            return result;
        }public int getProcent_odp_c()
        {
            int result = 0;
            try{
                result = ((ilosc_odpowiedzi_odp_c * 100) / ilosc_wszystkich_odpowiedzi);
            }catch(ArithmeticException e){}
            return result;
        }public int getProcent_odp_d()
        {
            int result = 0;
            try{
                result = ((ilosc_odpowiedzi_odp_d * 100) / ilosc_wszystkich_odpowiedzi);
            }catch(ArithmeticException e){}
            return result;
        }public int getProcent_odp_e()
        {
            int result = 0;
            try{
                result = ((ilosc_odpowiedzi_odp_e * 100) / ilosc_wszystkich_odpowiedzi);
            }catch(ArithmeticException e){}
            return result;
        }

    }
}
