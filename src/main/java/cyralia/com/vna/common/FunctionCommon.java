/*
 * Cycles one interstitial. The close listener reloads after each showing, so onShowInterstitial
 * finds an ad ready again once that load completes. A call made before any load finishes shows
 * nothing and queues nothing.
 */
package cyralia.com.vna.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads an interstitial ad as soon as it is created, and the next one each time one is closed.
 */
public class FunctionCommon {

    private final InterstitialAd mInterstitialAd;

    public FunctionCommon(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        // The listener is set before the first load, so every closed ad, the first one included,
        // starts the next request.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onLoadInterstitial();
            }
        });
        onLoadInterstitial();
    }

    private void onLoadInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void onShowInterstitial() {
        // When no ad is loaded, the call does nothing, so an ad that is still loading is never
        // shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
