/*
 * Tests the home screen's buttons on a fresh StartUP each time. Share and rate must carry the
 * store page address, about must fill its dialog, and exit must confirm first. A refused camera
 * permission must do nothing unless it was refused for good, in which case the settings page
 * opens.
 */
package com.beltalor.tshirtphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The store page address that share and rate must both use.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.beltalor.tshirtphoto";
    private StartUP home;

    @Before
    public void openHome() {
        // setup() runs create, start and resume, so the views and their click listeners exist.
        home = Robolectric.buildActivity(StartUP.class).setup().get();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void shareOffersTheStoreLinkInAChooser() {
        home.findViewById(R.id.imgShare).performClick();
        // Pops the most recently started intent; it is null when the click started nothing.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // endsWith, since the shared text may carry words before the address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));
    }

    @Test
    public void rateOpensTheStoreLink() {
        home.findViewById(R.id.imgRate).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(STORE, view.getDataString());
    }

    @Test
    public void aboutShowsNameVersionCompanyAndASquareImage() {
        // Set before the click because the about image is sized from the screen height: with 800
        // it must come out 200 by 200.
        CommonUtilities.screenHeight = 800;
        home.findViewById(R.id.imgAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("T-Shirt Photo", text(about, R.id.txtName));
        assertEquals("Version 1.0", text(about, R.id.txtVersion));
        assertEquals(CommonUtilities.companyName, text(about, R.id.txtCompanyName));
        assertEquals(View.GONE, about.findViewById(R.id.txtWebsite).getVisibility());
        View image = about.findViewById(R.id.imageView);
        assertEquals(200, image.getLayoutParams().width);
        assertEquals(200, image.getLayoutParams().height);
    }

    @Test
    public void exitAsksFirstAndOnlyExitFinishes() {
        home.findViewById(R.id.imgExit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_message), text(confirm, R.id.textView));
        // No only closes the dialog; the activity keeps running.
        confirm.findViewById(R.id.txtNo).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(home.isFinishing());

        // Back shows the same confirmation as the exit button, and its btnShare is the button that
        // finishes.
        home.onBackPressed();
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btnShare).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void deniedPermissionDoesNothingUnlessDeniedForever() {
        home.findViewById(R.id.imgCamera).performClick();
        // Camera is not granted in this test, so the click records a permission request.
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        shadowOf(home).getNextStartedActivity(); // the host's permission prompt

        // With a rationale still to be shown, the refusal counts as plain, so nothing starts.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        home.onRequestPermissionsResult(requestCode, asked, denied);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], false);
        // Without a rationale it counts as refused for good, which opens the app details settings
        // for this package.
        home.onRequestPermissionsResult(requestCode, asked, denied);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.beltalor.tshirtphoto", settings.getDataString());
    }
}
