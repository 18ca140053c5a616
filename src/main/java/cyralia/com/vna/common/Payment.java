/*
 * Serves as the billing client's purchase listener and turns each purchase-flow result into
 * exactly one callback, passing the raw response code through. setmCallback replaces the target,
 * so whichever callback was set last receives the next result.
 */
package cyralia.com.vna.common;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

/**
 * Receives the outcome of each purchase flow and reports it to its callback.
 */
public class Payment implements PurchasesUpdatedListener {

    private OnCallback mCallback;

    public Payment(Activity activity, OnCallback callback) {
        mCallback = callback;
    }

    public void setmCallback(OnCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only OK counts as success; USER_CANCELED (1), for example, goes to onFail with 1.
        if (responseCode == BillingClient.BillingResponse.OK) {
            // The purchases list is not read, so the callback learns only the outcome code.
            mCallback.onSuccess(responseCode);
        } else {
            mCallback.onFail(responseCode);
        }
    }

    /**
     * requestID is the billing response code.
     */
    public interface OnCallback {
        void onSuccess(int requestID);

        void onFail(int requestID);
    }
}
