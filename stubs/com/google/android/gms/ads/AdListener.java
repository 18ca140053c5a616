// Stand-in for the ads SDK's class of the same name: see InterstitialAd.
package com.google.android.gms.ads;

/**
 * Only onAdClosed is declared, whereas the SDK's AdListener also has callbacks such as onAdLoaded.
 */
public class AdListener {
    public void onAdClosed() {
    }
}
