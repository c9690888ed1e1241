package com.ralmeria.egzaminlek.util;

/**
 * Test code alone: the billing stand-in accepts payments, as for a buyer with a working card.
 */
public class Platnosci {

    public static void przyjmuj(boolean przyjmuj) {
        IabHelper.paymentAccepted = przyjmuj;
        IabHelper.ownedSkus.clear();
    }
}
