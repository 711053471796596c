// Stand-in for the Google Mobile Ads SDK, which this project cannot have: only the members the
// app calls. There is no ad network here, so every load fails.
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad. Every callback does nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
