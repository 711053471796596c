/*
 * Tests the picture flow through the shared application object. A camera photo and a gallery pick
 * are both scaled to the stored screen size before the editor or Crop opens. Crop keeps the marked
 * part or the whole picture, and save writes a JPEG and a media-store row. grantAll grants every
 * permission first, so each permission check passes straight through inside the click; writeJpeg
 * and shown are also used by MyWorkTest.
 */
package com.beltalor.tshirtphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltalor.tshirtphoto.codeagent.photocutpaste.Crop;
import com.beltalor.tshirtphoto.codeagent.photocutpaste.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * The same application object the activities cast, so tests can set and read the shared
     * bitmap.
     */
    private final Global global = (Global) RuntimeEnvironment.getApplication();

    static File writeJpeg(File file, int width, int height) throws IOException {
        // Creates missing folders, such as the works folder or DCIM, before writing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static Bitmap shown(Activity activity, int id) {
        // Throws ClassCastException if the view's drawable is not a bitmap drawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Before
    public void grantAll() {
        shadowOf(global).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void cameraPhotoIsScaledToTheScreenAndOpensInTheEditor() throws Exception {
        // The camera output address is a media-store row, so the provider must be registered
        // first.
        AppStart.installMediaStore();
        // A 300 by 400 screen makes the 1000 by 600 photo below scale down.
        CommonUtilities.screenWidth = 300;
        CommonUtilities.screenHeight = 400;
        StartUP home = Robolectric.buildActivity(StartUP.class).setup().get();
        home.findViewById(R.id.imgCamera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The host hands the camera the media-store row of the file that the app named.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        String path;
        try (Cursor row = home.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            path = row.getString(0);
        }
        assertEquals(new File(Environment.getExternalStorageDirectory(), "tempDemo/temp.jpg").getPath(), path);

        // Written after the capture request, where the camera would write it.
        writeJpeg(new File(path), 1000, 600);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Fitting 1000 by 600 into 300 by 400 needs a power-of-two sample of 4: at 2 the width is
        // still 500, and at 4 it is 250 with a height of 150.
        assertEquals(250, global.getBitmapBackground().getWidth());
        assertEquals(150, global.getBitmapBackground().getHeight());
        Activity editor = AppStart.open(shadowOf(home).getNextStartedActivity());
        assertEquals(MainActivity.class, editor.getClass());
        // assertSame: the editor shows the very bitmap object, not a copy.
        assertSame(global.getBitmapBackground(), shown(editor, R.id.imgPhoto));
        // Home finishes once the editor is started.
        assertTrue(home.isFinishing());
    }

    @Test
    public void galleryPictureIsScaledToTheScreenAndOpensInCrop() throws Exception {
        CommonUtilities.screenWidth = 300;
        CommonUtilities.screenHeight = 400;
        StartUP home = Robolectric.buildActivity(StartUP.class).setup().get();
        home.findViewById(R.id.imgGallery).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The pick intent is wrapped inside a chooser.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"), 1000, 600);
        // The result goes to the chooser's request, with the file address as its data.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait...", shadowOf(progress).getMessage().toString());
        // The pick is decoded while the progress dialog shows, so the test pumps the looper until
        // Crop starts instead of checking at once.
        Intent crop = AppStart.awaitStarted(home);
        assertEquals(Crop.class.getName(), crop.getComponent().getClassName());
        assertEquals(250, global.getBitmapBackground().getWidth());
        assertEquals(150, global.getBitmapBackground().getHeight());
        assertTrue(home.isFinishing());
    }

    private void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // CropView counts any event after ACTION_DOWN as marking and takes the end point from the
        // last one, so down, move and up give one rectangle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cropKeepsTheMarkedPartOrTheWholePicture() throws Exception {
        global.setBitmapBackground(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        Activity crop = Robolectric.buildActivity(Crop.class).setup().get();
        // Back starts StartUP, but the activity is not destroyed, so Done can still be clicked.
        crop.onBackPressed();
        assertEquals(StartUP.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        // Nothing is marked, so getSelection gives null and the picture stays 200 wide.
        crop.findViewById(R.id.btnDone).performClick();
        assertEquals(200, global.getBitmapBackground().getWidth());
        shadowOf(crop).getNextStartedActivity();

        crop = Robolectric.buildActivity(Crop.class).setup().get();
        View picture = ((ViewGroup) crop.findViewById(R.id.cropFrame)).getChildAt(0);
        // Repeats CropView's fitting math to turn picture pixels into view coordinates.
        float scale = Math.min(picture.getWidth() / 200f, picture.getHeight() / 100f);
        float left = (picture.getWidth() - 200 * scale) / 2, top = (picture.getHeight() - 100 * scale) / 2;
        // From picture pixel (150, 75) back to (50, 25): the marked part is 100 x 50 pixels.
        drag(picture, left + 150 * scale, top + 75 * scale, left + 50 * scale, top + 25 * scale);
        // The drag runs backwards; getSelection orders the corners with min and max, so a left of
        // 50 and a right of 150 give a width of 100.
        crop.findViewById(R.id.btnDone).performClick();
        assertEquals(100, global.getBitmapBackground().getWidth());
        assertEquals(50, global.getBitmapBackground().getHeight());
        Intent editor = shadowOf(crop).getNextStartedActivity();
        // The editor is told it came from Crop.
        assertTrue(editor.getBooleanExtra("isFromCrop", false));
        assertSame(global.getBitmapBackground(), shown(AppStart.open(editor), R.id.imgPhoto));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void saveWritesTheWorkAndAddsItToTheMediaStore() throws Exception {
        AppStart.installMediaStore();
        global.setBitmapBackground(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With write permission granted, saveWork runs inside the click and shows the toast.
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        File[] works = new File(Environment.getExternalStorageDirectory(), CommonUtilities.folderName).listFiles();
        // One save makes exactly one file in the works folder.
        assertEquals(1, works.length);
        assertTrue(works[0].getName().endsWith(".jpg") && works[0].length() > 0);
        try (Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertNotNull(row);
            assertTrue(row.moveToFirst());
            // The row's path is the saved file's absolute path, as put into DATA.
            assertEquals(works[0].getAbsolutePath(), row.getString(0));
        }
        editor.onBackPressed();
        assertEquals(StartUP.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
