/*
 * Tests the My Work grid against three pictures in the media store, two in the works folder and
 * one in DCIM. Only the two works must be listed, and a tap must open DisplayImage on the tapped
 * file. A grid opened before the read permission must fill once it arrives.
 */
package com.beltalor.tshirtphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.beltalor.tshirtphoto.codeagent.photocutpaste.DisplayImage;
import com.beltalor.tshirtphoto.codeagent.photocutpaste.MyWorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyWorkTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Index order matters: pictures[2] is the 50 by 40 work that the tap test expects.
     */
    private final File[] pictures = new File[3];

    /** Two works and one other picture, all three in the media store. */
    @Before
    public void storePictures() throws Exception {
        // Registers the media store provider before any rows are inserted.
        AppStart.installMediaStore();
        File works = new File(Environment.getExternalStorageDirectory(), CommonUtilities.folderName);
        pictures[0] = PhotoTest.writeJpeg(new File(works, "a.jpg"), 30, 20);
        // Outside the works folder, so the grid must leave it out.
        pictures[1] = PhotoTest.writeJpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/b.jpg"), 30, 20);
        pictures[2] = PhotoTest.writeJpeg(new File(works, "c.jpg"), 50, 40);
        for (File picture : pictures) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, picture.getPath());
            // Only the path column is filled for each row.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    @Test
    public void gridListsTheWorksAndATapShowsOne() throws Exception {
        // Granted before opening, so My Work can query at once instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartUP home = Robolectric.buildActivity(StartUP.class).setup().get();
        home.findViewById(R.id.imgWork).performClick();
        Activity myWork = AppStart.open(shadowOf(home).getNextStartedActivity());
        GridView grid = myWork.findViewById(R.id.gridView);
        assertEquals(2, grid.getCount());

        // Position 1 must be c.jpg, the second work inserted.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent show = shadowOf(myWork).getNextStartedActivity();
        assertEquals(DisplayImage.class.getName(), show.getComponent().getClassName());
        assertEquals(pictures[2].getPath(), show.getStringExtra("path"));
        // Width 50 tells c.jpg from the 30-wide a.jpg and shows it was decoded unscaled.
        assertEquals(50, PhotoTest.shown(AppStart.open(show), R.id.image).getWidth());
    }

    @Test
    public void gridFillsOnceThePermissionArrives() {
        // No read permission yet, so the grid starts empty and a request is recorded.
        MyWorkActivity myWork = Robolectric.buildActivity(MyWorkActivity.class).setup().get();
        GridView grid = myWork.findViewById(R.id.gridView);
        assertEquals(0, grid.getCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The request code is read back from the recorded request, so it matches whatever the
        // activity used.
        myWork.onRequestPermissionsResult(shadowOf(myWork).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grid fills from the callback alone, without recreating the activity.
        assertEquals(2, grid.getCount());
    }
}
