/*
 * Editor screen: shows the picture held by the application object, and its save button asks for
 * the storage-write permission before writing the picture out. askCompactPermission answers
 * through one of three callbacks. Only the granted one saves. A plain denial does nothing, so the
 * user can tap again. A lasting denial sends the user to the app's settings page. saveWork writes
 * the file first and registers it in the media store only after the write succeeded.
 */
package com.beltalor.tshirtphoto;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.beltalor.tshirtphoto.codeagent.photocutpaste.Global;
import com.beltalor.tshirtphoto.permissionhelper.ActivityManagePermission;
import com.beltalor.tshirtphoto.permissionhelper.PermissionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor. Shows the photo from Global on the shirt; save writes it as a JPEG into the works folder
 * and adds it to the media store, where My Work finds it.
 */
public class MainActivity extends ActivityManagePermission {
    /**
     * The application object, cast once; its bitmap is the one Crop writes and saveWork reads.
     */
    private Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, as Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        global = (Global) getApplicationContext();
        ((ImageView) findViewById(R.id.imgPhoto)).setImageBitmap(global.getBitmapBackground());

        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is already held, or the platform is older than M,
                // permissionGranted runs at once inside this click.
                askCompactPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        saveWork();
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {
                        // The system will not prompt again, so only the settings page can grant
                        // the permission.
                        openSettingsApp(MainActivity.this);
                    }
                });
            }
        });
    }

    /**
     * StartUP finished when it opened this screen, so Back opens it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartUP.class));
        finish();
    }

    private void saveWork() {
        File dir = new File(Environment.getExternalStorageDirectory(), CommonUtilities.folderName);
        //noinspection ResultOfMethodCallIgnored
        dir.mkdirs();
        // One timestamp names the file and fills DATE_TAKEN, so both agree; two saves in the same
        // millisecond name the same file.
        long now = System.currentTimeMillis();
        File file = new File(dir, "IMG_" + now + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            global.getBitmapBackground().compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write, including one that follows a failed mkdirs, leaves no media-store
            // row and shows no toast.
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, now);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
    }
}
