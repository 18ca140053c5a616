// Stand-in for the Play Billing library's class of the same name: see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    final String mSku;

    /**
     * Built from the SKU alone here, whereas the library builds a Purchase from the purchase JSON
     * and its signature.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public static class PurchasesResult {
        private final int mResponseCode;
        private final List<Purchase> mPurchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            mResponseCode = responseCode;
            mPurchasesList = purchasesList;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public List<Purchase> getPurchasesList() {
            return mPurchasesList;
        }
    }
}
