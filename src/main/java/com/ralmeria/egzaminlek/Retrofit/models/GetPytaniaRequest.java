/*
 * Bundles four strings (rodzajTestu, idTestu, switchArray, ilosc_pytan) and a boolean flag into
 * one object.
 */
package com.ralmeria.egzaminlek.Retrofit.models;

public class GetPytaniaRequest {
    String rodzajTestu;
    String idTestu;
    /**
     * switchArray and ilosc_pytan are plain strings, so any array or number must be turned into
     * text by the caller first.
     */
    String switchArray;
    String ilosc_pytan;
    boolean isBazaPytanSource;
    public GetPytaniaRequest(String rodzajTestu, String idTestu, String switchArray, String ilosc_pytan, boolean isBazaPytanSource){
        this.rodzajTestu = rodzajTestu;
        this.idTestu = idTestu;
        this.switchArray = switchArray;
        this.ilosc_pytan = ilosc_pytan;
        this.isBazaPytanSource = isBazaPytanSource;
    }
    /**
     * This setter is named setRodzajTest but writes rodzajTestu. ilosc_pytan and isBazaPytanSource
     * have no setters.
     */
    public void setRodzajTest(String rodzajTest){
        this.rodzajTestu = rodzajTest;
    }
    public void setIdTestu(String idTestu){
        this.idTestu = idTestu;
    }
    public void setSwitchArray(String switchArray){
        this.switchArray = switchArray;
    }
}
