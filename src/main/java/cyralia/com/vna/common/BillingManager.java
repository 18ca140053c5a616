/*
 * Wraps one billing client for an activity. The constructor starts connecting and
 * onBillingSetupFinished records the result; buyItem launches a purchase flow, queryPurchases
 * reports owned in-app items, and destroy ends the connection. Callers check
 * getBillingClientResponseCode for OK before querying, and setmCallback must run before
 * queryPurchases, which calls mCallback directly.
 */
package cyralia.com.vna.common;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;

/**
 * Holds the billing connection. A purchase's outcome reaches the Payment; a query's, mCallback.
 */
public class BillingManager implements BillingClientStateListener {

    /**
     * buyItem's index selects from this array, so 0 ("donate") is the only valid value.
     */
    private static final String[] SKU_IDS = {"donate"};

    private final Activity mActivity;
    private final BillingClient mBillingClient;
    private Payment.OnCallback mCallback;
    /**
     * Stays SERVICE_DISCONNECTED until setup answers, and destroy sets it back, so OK means a live
     * connection.
     */
    private int mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;

    public BillingManager(Activity activity, Payment payment) {
        mActivity = activity;
        mBillingClient = BillingClient.newBuilder(activity).setListener(payment).build();
        // The setup result arrives later through onBillingSetupFinished on this object, not as a
        // return value here.
        mBillingClient.startConnection(this);
    }

    public void setmCallback(Payment.OnCallback callback) {
        mCallback = callback;
    }

    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        // Failure codes are stored as well, so any value other than OK means there is no usable
        // connection.
        mBillingClientResponseCode = responseCode;
    }

    public void buyItem(int index) {
        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder()
                .setSku(SKU_IDS[index]).setType(BillingClient.SkuType.INAPP).build());
    }

    // Finding nothing is not reported.
    public void queryPurchases() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        if (result.getResponseCode() != BillingClient.BillingResponse.OK) {
            // A disconnected client, for example, reports SERVICE_DISCONNECTED (-1) here.
            mCallback.onFail(result.getResponseCode());
        } else if (!result.getPurchasesList().isEmpty()) {
            // Passes the response code, not the purchases, so onSuccess learns only that at least
            // one purchase exists.
            mCallback.onSuccess(result.getResponseCode());
        }
    }

    public void destroy() {
        mBillingClient.endConnection();
        mBillingClientResponseCode = BillingClient.BillingResponse.SERVICE_DISCONNECTED;
    }
}
