/*
 * Mutable holder pairing a section label with its question count and correct-answer count. The
 * getters and setters just read and write the three package-visible fields declared at the end.
 */
package com.ralmeria.egzaminlek;

class DzialAndResult{

    public void setDzial(String dzial){
        this.dzial = dzial;
    }

    public void setLiczbaPytan(int liczbaPytan){
        this.liczbaPytan = liczbaPytan;
    }

    public void setLiczbaPoprawnychPytan(int liczbaPoprawnychPytan){
        this.liczbaPoprawnychPytan = liczbaPoprawnychPytan;
    }

    public String getDzial() {
        return dzial;
    }

    public int getLiczbaPytan() {
        return liczbaPytan;
    }

    public int getLiczbaPoprawnychPytan() {
        return liczbaPoprawnychPytan;
    }

    String dzial;
    int liczbaPytan;
    int liczbaPoprawnychPytan;
}
