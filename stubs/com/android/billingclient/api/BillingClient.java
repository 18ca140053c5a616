// Stand-in for the Play Billing library (com.android.billingclient:billing), which no registry here
// serves. It connects at once and answers on the main thread, unpaid: a purchase flow ends with
// USER_CANCELED and makes no purchase, so a query finds none. Only a test may set sPaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private static boolean sPaid;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Purchase> mPurchases = new ArrayList<>();
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored here, whereas the library binds its billing service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(BillingResponse.OK);
        });
    }

    public void endConnection() {
        mReady = false;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = !mReady ? BillingResponse.SERVICE_DISCONNECTED
                : sPaid ? BillingResponse.OK : BillingResponse.USER_CANCELED;
        if (code == BillingResponse.OK) {
            mPurchases.add(new Purchase(params.mSku));
        }
        mMainHandler.post(() -> mListener.onPurchasesUpdated(code, code == BillingResponse.OK ? mPurchases : null));
        return code;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Purchases live only in this client and are lost with it, whereas the library's query
        // returns those the store holds for the account.
        return new Purchase.PurchasesResult(mReady ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED, mPurchases);
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
