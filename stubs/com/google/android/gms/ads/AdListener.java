/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which these machines lack: callbacks of an
 * AdView, empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
