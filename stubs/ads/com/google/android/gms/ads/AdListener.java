/*
 * Stand-in for the ad service's listener (the real ad SDK is not served here). The service has
 * no ads to give, so only onAdFailedToLoad is ever called, by InterstitialAd.loadAd.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
