/*
 * Holds account data: a nested UserRetrofit with a username and email, a separate top-level email,
 * a list of DostepRetrofit entries, a data_waznosci_dostepu_do_omowien string and two boolean
 * access flags. All values come from the constructor and are exposed only through getters, with no
 * setters. Both nested classes are inner classes, so creating either with new needs an enclosing
 * RestUserRetrofit.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

import java.util.ArrayList;

public class RestUserRetrofit {
    UserRetrofit user;
    String email;
    ArrayList<DostepRetrofit> dostep;
    /**
     * Kept as the raw String passed in; this class neither parses nor validates it, so callers
     * must handle its format themselves.
     */
    String data_waznosci_dostepu_do_omowien;
    boolean hasDostepDoPytan;
    boolean hasDostepDoOmowienIArtykulow;

    public boolean isHasDostepDoPytan() {
        return hasDostepDoPytan;
    }

    public boolean isHasDostepDoOmowienIArtykulow() {
        return hasDostepDoOmowienIArtykulow;
    }

    public RestUserRetrofit(UserRetrofit user, String email, ArrayList<DostepRetrofit> dostep, String data_waznosci_dostepu_do_omowien, boolean hasDostepDoPytan, boolean hasDostepDoOmowienIArtykulow) {
        this.user = user;
        this.email = email;
        this.dostep = dostep;
        this.data_waznosci_dostepu_do_omowien = data_waznosci_dostepu_do_omowien;
        this.hasDostepDoPytan = hasDostepDoPytan;
        this.hasDostepDoOmowienIArtykulow = hasDostepDoOmowienIArtykulow;
    }

    public UserRetrofit getUser() {
        return user;
    }

    /**
     * Returns the stored list itself, so additions or removals by a caller change this object's
     * list.
     */
    public ArrayList<DostepRetrofit> getDostep() {
        return dostep;
    }

    public String getData_waznosci_dostepu_do_omowien() {
        return data_waznosci_dostepu_do_omowien;
    }

    public class UserRetrofit {
        String username;
        String email;

        public UserRetrofit(String username, String email) {
            this.username = username;
            this.email = email;
        }

        public String getUsername() {
            return username;
        }

        public String getEmail() {
            return email;
        }
    }

    public class DostepRetrofit {
        Integer id;
        String dostep;

        public DostepRetrofit(Integer id, String dostep) {
            this.id = id;
            this.dostep = dostep;
        }

        public Integer getId() {
            return id;
        }

        public String getDostep() {
            return dostep;
        }
    }
}
