// Stand-in for the Play Billing library's class of the same name: see BillingClient.
package com.android.billingclient.api;

public class BillingFlowParams {

    String mSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        /**
         * The type is dropped here, whereas the library keeps it with the SKU.
         */
        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
