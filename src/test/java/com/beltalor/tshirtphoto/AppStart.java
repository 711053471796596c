package com.beltalor.tshirtphoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaStore;

import java.time.Duration;

import stubs.AdListServer;
import stubs.MediaStoreProvider;

/**
 * The start: Robolectric, the app's host here, launches the manifest's launcher activity with the
 * host stand-ins in place and runs it until it opens the home screen. The tests start the app the
 * same way. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    static final String AD_IDS = "{\"status\":\"success\",\"data\":{\"banner_1\":\"b1\",\"banner_2\":\"b2\","
            + "\"banner_3\":\"b3\",\"banner_4\":\"b4\",\"full_1\":\"f1\",\"full_2\":\"f2\",\"full_3\":\"f3\",\"full_4\":\"f4\"}}";

    /** Registers the media store stand-in as the device would have it. */
    static void installMediaStore() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
    }

    /** Creates the launcher activity, with the ad-list setting at url, and runs it until it opens another. */
    static ActivityController<? extends Activity> launch(String url) throws Exception {
        CommonUtilities.adListUrl = url;
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        awaitStarted(splash.get());
        return splash;
    }

    /** Runs the main looper, and lets background work go on, until activity starts another. */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Creates the activity that an intent names, as the host would on startActivity. */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        AdListServer server = new AdListServer(AD_IDS);
        installMediaStore();
        Activity splash = launch(server.url()).get();
        Activity home = open(shadowOf(splash).getNextStartedActivity());
        server.stop();
        System.out.println(splash.getClass().getSimpleName() + " opened " + home.getClass().getSimpleName()
                + (splash.isFinishing() ? " and finished" : ""));
    }
}
