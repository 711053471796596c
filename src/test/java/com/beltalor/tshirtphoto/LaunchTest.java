/*
 * Tests the launcher screen end to end through AppStart.launch against a local AdListServer. A
 * good answer must fill and save the ad id lists, and any failed answer must fall back to the
 * saved lists. The ad helpers must place the first ids. CommonUtilities holds these lists in
 * static fields that outlive each test, so newProcess resets them first.
 */
package com.beltalor.tshirtphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.AdListServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A new process starts with empty lists. */
    @Before
    public void newProcess() {
        // Without the reset, ids left by an earlier test would satisfy later assertions.
        CommonUtilities.bannerIds = new JSONArray();
        CommonUtilities.fullScreenIds = new JSONArray();
    }

    /** Launches against a server that answers json, and checks that StartUP opens. */
    private Intent launchWith(String json) throws Exception {
        AdListServer server = new AdListServer(json);
        // A null answer means no server: stopping it before the launch makes the request fail.
        if (json == null)
            server.stop();
        Activity splash = AppStart.launch(server.url()).get();
        server.stop();
        Intent home = shadowOf(splash).getNextStartedActivity();
        // The home screen opens whether the request worked or not.
        assertEquals(StartUP.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return home;
    }

    @Test
    public void successAnswerFillsAndSavesTheAdIds() throws Exception {
        AdListServer server = new AdListServer(AppStart.AD_IDS);
        Activity splash = AppStart.launch(server.url()).get();
        server.stop();
        // The form body that the splash posted to the server.
        assertEquals("app_id=YOUR_APP_ID", server.lastForm());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress).getVisibility());
        assertNotNull(CommonUtilities.fontSegoeui);
        assertTrue(CommonUtilities.screenWidth > 0 && CommonUtilities.screenHeight > 0);
        // The ids come in key order, banner_1 to banner_4 and full_1 to full_4.
        assertEquals("[\"b1\",\"b2\",\"b3\",\"b4\"]", CommonUtilities.bannerIds.toString());
        assertEquals("[\"f1\",\"f2\",\"f3\",\"f4\"]", CommonUtilities.fullScreenIds.toString());
        // These getters read the saved copy, proving the answer was also stored.
        assertEquals("[\"b1\",\"b2\",\"b3\",\"b4\"]", CommonUtilities.getBannerIds(context).toString());
        assertEquals("[\"f1\",\"f2\",\"f3\",\"f4\"]", CommonUtilities.getFullscreenIds(context).toString());
        assertEquals(StartUP.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedRequestsFallBackToTheSavedIds() throws Exception {
        // Nothing saved and no server: both lists are null, and the home screen still opens.
        Intent home = launchWith(null);
        // With nothing saved, the fallback leaves null, not an empty list.
        assertNull(CommonUtilities.bannerIds);
        assertNull(CommonUtilities.fullScreenIds);
        // The home screen must still open with both lists null.
        AppStart.open(home);

        CommonUtilities.saveAdsId(context, new JSONArray("[\"saved-b\"]"), new JSONArray("[\"saved-f\"]"));
        // Renaming one key makes an otherwise good answer incomplete, and the assertions below
        // expect the whole answer, banners included, to be dropped in favour of the saved ids.
        String missingKey = AppStart.AD_IDS.replace("\"full_4\"", "\"full_5\"");
        for (String json : new String[]{null, "{\"status\":\"fail\",\"data\":{}}", missingKey}) {
            // Reset each round so the saved ids must be read back again rather than left over.
            newProcess();
            launchWith(json);
            // The json is the failure message, naming which of the three answers broke.
            assertEquals(json, "[\"saved-b\"]", CommonUtilities.bannerIds.toString());
            assertEquals(json, "[\"saved-f\"]", CommonUtilities.fullScreenIds.toString());
        }
    }

    @Test
    public void bannerGoesIntoItsContainerWhichHidesWhenNoAdLoads() throws Exception {
        CommonUtilities.bannerIds = new JSONArray("[\"b1\",\"b2\"]");
        CommonUtilities.fullScreenIds = new JSONArray("[\"f1\"]");
        LinearLayout container = new LinearLayout(context);
        CommonUtilities.ShowAds(container, context);
        CommonUtilities.ShowFullScreenAds(context);
        // Runs the posted ad work; no ad loads here, so the banner container hides.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("b1", ((AdView) container.getChildAt(0)).getAdUnitId());
        assertEquals(View.GONE, container.getVisibility());
        // The interstitial is a private static field, read by reflection.
        Field interstitial = CommonUtilities.class.getDeclaredField("interstitial");
        interstitial.setAccessible(true);
        assertEquals("f1", ((InterstitialAd) interstitial.get(null)).getAdUnitId());

        // An empty id adds the view but loads nothing, so the container is left as it was.
        CommonUtilities.bannerIds = new JSONArray("[\"\"]");
        container = new LinearLayout(context);
        CommonUtilities.ShowAds(container, context);
        shadowOf(Looper.getMainLooper()).idle();
        // The AdView is still added for the empty id.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
    }
}
