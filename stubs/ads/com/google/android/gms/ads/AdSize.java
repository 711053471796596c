// Stand-in for the Google Mobile Ads SDK, which this project cannot have: only the members the
// app calls. There is no ad network here, so every load fails.
package com.google.android.gms.ads;

/**
 * The size of a banner.
 */
public final class AdSize {
    /** A banner as wide as the screen. */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
