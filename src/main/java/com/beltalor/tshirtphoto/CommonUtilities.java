/*
 * Holds app-wide static state and the ad helpers the screens share. SplashScreen fills the font,
 * screen size and both id arrays, then screens call ShowAds and ShowFullScreenAds, which read only
 * index 0 of their array. The id arrays are also kept in private shared preferences as JSON text,
 * so a later launch can fall back to them when fetching fails.
 */
package com.beltalor.tshirtphoto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;

public class CommonUtilities {
    /**
     * Stays zero until SplashScreen measures the display; StartUP sizes its about image from
     * screenHeight.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Typeface fontSegoeui;
    public static String folderName = "tshirt_photo_editor";
    /**
     * Replaced on each ShowFullScreenAds call; the load listener reads this field to show the ad.
     */
    private static InterstitialAd interstitial;
    /**
     * Indexes 0 to 3 are filled from the server reply, or the whole array is replaced, possibly by
     * null, with the saved copy.
     */
    static JSONArray bannerIds = new JSONArray();
    static JSONArray fullScreenIds = new JSONArray();
    static String companyName = "©2016-2017 PhotoApp";
    static String websiteName = "";
    public static String adListUrl = "http://ads.example/photo_editor/api/adList";
    private static String AUTHENTICATION_PREF = "AuthPref";

    /**
     * A new banner view is added to the given layout, which is shown when an ad loads and hidden
     * when it closes or fails. If bannerIds is null or has no index 0, the exception is printed
     * and no view is added.
     */
    public static void ShowAds(final LinearLayout adViewLayout, Context mContext) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            final AdListener listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    adViewLayout.setVisibility(View.VISIBLE);
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    adViewLayout.setVisibility(View.GONE);
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adViewLayout.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };

            AdView adView = new AdView(mContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(bannerIds.getString(0));
            adViewLayout.addView(adView);
            // An empty id skips the request, so the layout keeps whatever visibility it already
            // had.
            if (!adView.getAdUnitId().equals(""))
                adView.loadAd(adRequest);
            adView.setAdListener(listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call requests a fresh interstitial that shows itself as soon as it loads. The empty-id
     * and missing-index rules of ShowAds apply here too.
     */
    public static void ShowFullScreenAds(Context mContext) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial = new InterstitialAd(mContext);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }
            });
            interstitial.setAdUnitId(fullScreenIds.getString(0));
            if (!interstitial.getAdUnitId().equals(""))
                interstitial.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each non-null array is stored as JSON text under its own key through apply, which writes in
     * the background. A null argument leaves the earlier saved value in place.
     */
    static void saveAdsId(Context context, JSONArray bannerIds, JSONArray fullscreenIds) {
        if (bannerIds != null)
            context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("bannerIds", bannerIds.toString()).apply();
        if (fullscreenIds != null)
            context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).edit().putString("fullscreenIds", fullscreenIds.toString()).apply();
    }

    /**
     * Returns null when nothing was saved or the text does not parse, because every exception is
     * swallowed.
     */
    static JSONArray getBannerIds(Context context) {
        JSONArray array = null;
        try {
            array = new JSONArray(context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("bannerIds", null));
        } catch (Exception e) {
        }
        return array;
    }

    static JSONArray getFullscreenIds(Context context) {
        JSONArray array = null;
        try {
            array = new JSONArray(context.getSharedPreferences(AUTHENTICATION_PREF, Context.MODE_PRIVATE).getString("fullscreenIds", null));
        } catch (Exception e) {
        }
        return array;
    }
}
