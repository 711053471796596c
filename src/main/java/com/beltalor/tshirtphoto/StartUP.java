/*
 * Acts as the home menu. On creation it requests a banner and an interstitial, styles the labels
 * with the shared font and wires seven buttons. Camera and gallery first ask for a runtime
 * permission through the base class, then start an external activity. onActivityResult decodes the
 * chosen picture into the Global application object, which the next screen reads, and opens
 * MainActivity for a camera shot or Crop for a gallery pick. The camera path needs the same temp
 * file path in the click handler and in the result handler.
 */
package com.beltalor.tshirtphoto;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltalor.tshirtphoto.codeagent.photocutpaste.BitmapScalingUtil;
import com.beltalor.tshirtphoto.codeagent.photocutpaste.Crop;
import com.beltalor.tshirtphoto.codeagent.photocutpaste.Global;
import com.beltalor.tshirtphoto.codeagent.photocutpaste.MyWorkActivity;
import com.beltalor.tshirtphoto.permissionhelper.ActivityManagePermission;
import com.beltalor.tshirtphoto.permissionhelper.PermissionResult;

import java.io.File;
import java.io.IOException;

public class StartUP extends ActivityManagePermission {
    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_GALLERY = 2;
    /**
     * Set in onActivityResult and read by LoadGalleryImage on a worker thread.
     */
    private Uri selectedImageUri;
    private Global global;
    /**
     * A field so the background task's onPreExecute and onPostExecute share one dialog.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_start_up);

        // The adView element must be a LinearLayout: the inferred cast happens here, outside the
        // try in ShowAds, so another type would throw.
        CommonUtilities.ShowAds(findViewById(R.id.adView), this);
        // An interstitial is requested each time this activity is created and shows itself once
        // loaded.
        CommonUtilities.ShowFullScreenAds(this);

        // The application object must be a Global or this cast throws; pictures for later screens
        // are passed through it.
        global = (Global) getApplicationContext();

        ImageView imgCamera = findViewById(R.id.imgCamera);
        ImageView imgGallery = findViewById(R.id.imgGallery);
        ImageView imgWork = findViewById(R.id.imgWork);
        ImageView imgExit = findViewById(R.id.imgExit);
        ImageView imgRate = findViewById(R.id.imgRate);
        ImageView imgShare = findViewById(R.id.imgShare);
        ImageView imgAbout = findViewById(R.id.imgAbout);

        TextView txtCamera = findViewById(R.id.txtCamera);
        txtCamera.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        TextView txtGallery = findViewById(R.id.txtGallery);
        txtGallery.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        TextView txtWork = findViewById(R.id.txtWork);
        txtWork.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        TextView txtShare = findViewById(R.id.txtShare);
        txtShare.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        TextView txtRate = findViewById(R.id.txtRate);
        txtRate.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        TextView txtExit = findViewById(R.id.txtExit);
        txtExit.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        TextView txtAbout = findViewById(R.id.txtAbout);
        txtAbout.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);


        imgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                askCompactPermission(Manifest.permission.CAMERA, new PermissionResult() {
                    @Override
                    public void permissionGranted() {

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File filepath = Environment.getExternalStorageDirectory();

                        // The photo goes to tempDemo/temp.jpg under external storage.
                        // onActivityResult rebuilds this exact path, so the two must change
                        // together.
                        File dir = new File(filepath.getAbsolutePath() + "/tempDemo/");

                        if (!dir.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            dir.mkdirs();
                        }
                        File file = new File(dir, "temp.jpg");
                        // EXTRA_OUTPUT asks the camera app to write the full-size picture to this
                        // file. The same URI is also kept in Global.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        global.setMyURI(Uri.fromFile(file));
                        try {
                            intent.putExtra("return-data", true);
                            startActivityForResult(intent, PICK_FROM_CAMERA);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {
                        openSettingsApp(StartUP.this);
                    }
                });
            }
        });

        // The exit button and the back key open the same confirmation dialog.
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        imgAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAboutDialog();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text holding the store listing address built from this app's
                // package name, offered through a chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Via");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Have a look at this amazing app,\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        imgRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the store listing address; any failure, such as no app to handle it,
                    // is printed and ignored.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        imgGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storage read permission is requested before picking so the chosen image can be
                // read.
                askCompactPermission(Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionResult() {
                    @Override
                    public void permissionGranted() {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_PICK);
                        try {
                            intent.putExtra("return-data", true);
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_GALLERY);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void permissionDenied() {

                    }

                    @Override
                    public void permissionForeverDenied() {
                        openSettingsApp(StartUP.this);
                    }
                });
            }
        });

        imgWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens saved work with isFromCrop set to true.
                Intent intent = new Intent(StartUP.this, MyWorkActivity.class);
                intent.putExtra("isFromCrop", true);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file is decoded scaled down to the screen. If it is missing or unreadable, this
        // screen stays open.
        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            // Must match the path handed to the camera in the camera click handler.
            String filePath = Environment.getExternalStorageDirectory() + "/tempDemo/temp.jpg";
            Bitmap bitmap = BitmapScalingUtil.bitmapFromFile(filePath);
            if (bitmap == null)
                return;
            // MainActivity receives the picture through Global, not through the intent.
            global.setBitmapBackground(bitmap);
            Intent intent = new Intent(StartUP.this, MainActivity.class);
            intent.putExtra("isFromCrop",true);
            startActivity(intent);
            finish();
        } if (requestCode == PICK_FROM_GALLERY && resultCode == RESULT_OK) {
            // The picked URI is kept in a field because decoding happens on a worker thread.
            selectedImageUri = data.getData();
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it behind other
            // tasks on the default serial executor.
            new LoadGalleryImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation instead of leaving at once.
        showExitDialog();
    }

    private void showExitDialog() {
        final Dialog dialog = new Dialog(StartUP.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_home_dialog);
        // Not cancelable, so only the two buttons close it; back and taps outside are ignored.
        dialog.setCancelable(false);

        TextView textView = dialog.findViewById(R.id.textView);
        textView.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        textView.setText(R.string.exit_message);

        // The layout's btnShare view is used as the confirm button here.
        TextView txtYes = dialog.findViewById(R.id.btnShare);
        txtYes.setText(R.string.exit);
        txtYes.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        txtYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        TextView txtNo = dialog.findViewById(R.id.txtNo);
        txtNo.setText(R.string.cancel);
        txtNo.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        txtNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showAboutDialog() {
        final Dialog dialog = new Dialog(StartUP.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_about);
        // Cancelable, unlike the exit dialog.
        dialog.setCancelable(true);

        // The banner goes into the dialog's own adView element, under the same LinearLayout rule
        // as the home screen.
        CommonUtilities.ShowAds(dialog.findViewById(R.id.adView), this);

        TextView txtHeader = dialog.findViewById(R.id.txtHeader);
        txtHeader.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        txtHeader.setText(R.string.about_us);

        TextView txtName = dialog.findViewById(R.id.txtName);
        txtName.setTypeface(CommonUtilities.fontSegoeui, Typeface.BOLD);
        txtName.setText(getString(R.string.app_name));

        TextView txtWebsite = dialog.findViewById(R.id.txtWebsite);
        txtWebsite.setTypeface(CommonUtilities.fontSegoeui, Typeface.NORMAL);
        txtWebsite.setText(CommonUtilities.websiteName);
        // The website line stays hidden whatever websiteName holds.
        txtWebsite.setVisibility(View.GONE);

        TextView txtVersion = dialog.findViewById(R.id.txtVersion);
        txtVersion.setTypeface(CommonUtilities.fontSegoeui, Typeface.NORMAL);
        // The version name comes from the installed package info; if the lookup fails, a fixed
        // text is shown.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            txtVersion.setText("Version " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            txtVersion.setText("Version 1.0.0");
        }

        TextView txtCompanyName = dialog.findViewById(R.id.txtCompanyName);
        txtCompanyName.setTypeface(CommonUtilities.fontSegoeui, Typeface.NORMAL);
        txtCompanyName.setText(CommonUtilities.companyName);

        TextView txtRights = dialog.findViewById(R.id.txtRights);
        txtRights.setTypeface(CommonUtilities.fontSegoeui, Typeface.NORMAL);
        txtRights.setText("All rights reserved.");

        ImageView imageView = dialog.findViewById(R.id.imageView);
        // A square one quarter of the screen height, for example 480 by 480 when the height is
        // 1920. If screenHeight is still zero, the image gets zero size.
        imageView.getLayoutParams().height = CommonUtilities.screenHeight / 4;
        imageView.getLayoutParams().width = CommonUtilities.screenHeight / 4;

        dialog.show();
    }

    /**
     * Resolves a URI to a file path by reading the MediaStore DATA column of the first row. If the
     * resolver returns no cursor, the URI's own path is used; a null URI gives null.
     */
    public String getPath(Uri uri) {
        String path = null;

        if (uri != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);

            if (cursor != null) {

                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                path = cursor.getString(column_index);
                cursor.close();

            } else
                path = uri.getPath();
        }
        return path;
    }

    /**
     * Decodes the picked image into Global behind a blocking progress dialog. Crop is opened
     * afterwards only if decoding gave a picture.
     */
    private class LoadGalleryImage extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // setCancelable(false) keeps back from hiding the dialog while decoding runs.
            progress = ProgressDialog.show(StartUP.this, "", "Please wait...");
            progress.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Any exception from dismissing, such as the window being gone, is printed so the
            // result is still handled.
            try {
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!result)
                return;

            Intent intent = new Intent(StartUP.this, Crop.class);
            startActivity(intent);
            // StartUP is finished after Crop starts, so it leaves the back stack.
            finish();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Before KitKat the URI is resolved to a file path and the file is decoded; from
            // KitKat on, the picture is decoded straight from the URI.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String selectedImagePath = getPath(selectedImageUri);
                Bitmap bitmap = BitmapScalingUtil.bitmapFromFile(selectedImagePath);
                global.setBitmapBackground(bitmap);
            } else {
                ParcelFileDescriptor parcelFileDescriptor;
                try {
                    // The descriptor is opened and closed at once to check that the URI is
                    // readable. An IOException skips the decode, leaves Global's bitmap
                    // unchanged and keeps this screen open.
                    parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
                    assert parcelFileDescriptor != null;
                    parcelFileDescriptor.close();
                    Bitmap bitmap = BitmapScalingUtil.bitmapFromUri(StartUP.this, selectedImageUri);
                    global.setBitmapBackground(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            // The result is read back from Global rather than from the local bitmap.
            return global.getBitmapBackground() != null;
        }
    }
}
