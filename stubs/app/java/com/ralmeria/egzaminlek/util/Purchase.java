package com.ralmeria.egzaminlek.util;

/**
 * Stand-in for the billing helper's purchase: the product bought.
 */
public class Purchase {
    String mSku;

    Purchase(String sku) { mSku = sku; }

    public String getSku() { return mSku; }
}
