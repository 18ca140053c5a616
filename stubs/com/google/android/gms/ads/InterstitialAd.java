// Stand-in for the ads SDK's interstitial (com.google.android.gms:play-services-ads), which no
// registry here serves. An ad loads on the main thread at once; showing it puts up a toast in its
// place, after which the ad counts as closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class InterstitialAd {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private AdListener mAdListener = new AdListener();
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * Ignores the request and needs no ad unit ID, whereas the SDK throws when none was set.
     */
    public void loadAd(AdRequest request) {
        mMainHandler.post(() -> mLoaded = true);
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Toast.makeText(mContext, "Interstitial ad", Toast.LENGTH_SHORT).show();
        mMainHandler.post(() -> mAdListener.onAdClosed());
    }
}
