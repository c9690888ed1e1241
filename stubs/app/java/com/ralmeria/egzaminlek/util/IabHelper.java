package com.ralmeria.egzaminlek.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Google Play in-app billing helper (there is no Play store here). Setup succeeds, the
 * inventory holds what this process bought, and a purchase ends in a failure result: it answers unpaid.
 * Only test code (same package, under src/test) may accept payments by setting {@link #paymentAccepted}.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    static boolean paymentAccepted = false;
    static final Set<String> ownedSkus = new HashSet<>();

    public IabHelper(Context context, String base64PublicKey) {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        Inventory inventory = new Inventory();
        for (String sku : ownedSkus) {
            inventory.addPurchase(new Purchase(sku));
        }
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Unlike the Play helper, which opens the purchase screen and reports back later, this stub
     * answers at once. Unless paymentAccepted is set, it returns a USER_CANCELED result with no
     * Purchase.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) throws IabAsyncInProgressException {
        if (!paymentAccepted) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Płatność nie została przyjęta."), null);
            return;
        }
        ownedSkus.add(sku);
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        if (purchase == null || !ownedSkus.remove(purchase.getSku())) {
            listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Item not owned."));
            return;
        }
        listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
    }

    /**
     * Always false here, whereas the Play helper handles its own purchase result and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
