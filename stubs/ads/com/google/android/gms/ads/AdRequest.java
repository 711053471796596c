// Stand-in for the Google Mobile Ads SDK, which this project cannot have: only the members the
// app calls. There is no ad network here, so every load fails.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing here.
 */
public class AdRequest {
    /** The code a load reports when the network has no ad to fill it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
