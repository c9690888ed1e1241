/*
 * Holds a single date string with a setter and a getter, and the getter replaces a null value with
 * an empty string.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class DataWaznosci {
    public DataWaznosci(String data_waznosci_dostepu_do_omowien) {
        this.data_waznosci_dostepu_do_omowien = data_waznosci_dostepu_do_omowien;
    }

    String data_waznosci_dostepu_do_omowien;

    public String getData_waznosci_dostepu_do_omowien() {
        // The empty string is written back into the field, not only returned. Later reads skip
        // this branch, and callers never get null from the getter even after setting null.
        if(data_waznosci_dostepu_do_omowien==null){
            data_waznosci_dostepu_do_omowien = "";
        }
        return data_waznosci_dostepu_do_omowien;
    }

    public void setData_waznosci_dostepu_do_omowien(String data_waznosci_dostepu_do_omowien) {
        this.data_waznosci_dostepu_do_omowien = data_waznosci_dostepu_do_omowien;
    }
}
