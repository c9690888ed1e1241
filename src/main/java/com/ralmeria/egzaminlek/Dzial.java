/*
 * Holds one list row's title, id, question count and child flag. DzialyAdapter capitalizes the
 * title and shows an arrow when the flag is set.
 */
package com.ralmeria.egzaminlek;

class Dzial {

    String dzial;
    int liczba_pytan;
    String dzialId;
    boolean dzialChild;


    Dzial(String dzial, String dzialId, int liczba_pytan, boolean dzialChild){
        this.dzial = dzial;
        this.dzialId = dzialId;
        this.liczba_pytan = liczba_pytan;
        this.dzialChild = dzialChild;
    }
}
