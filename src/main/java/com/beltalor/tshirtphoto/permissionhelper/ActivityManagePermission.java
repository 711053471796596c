package com.beltalor.tshirtphoto.permissionhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Asks one runtime permission at a time and reports the answer to its PermissionResult.
 */
public class ActivityManagePermission extends Activity {
    private static final int KEY_PERMISSION = 200;
    private PermissionResult permissionResult;
    private String permissionAsk;

    /**
     * Calls permissionGranted at once when the permission is already held; otherwise asks for it
     * and answers in onRequestPermissionsResult.
     */
    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            permissionResult.permissionGranted();
            return;
        }
        this.permissionResult = permissionResult;
        this.permissionAsk = permission;
        requestPermissions(new String[]{permission}, KEY_PERMISSION);
    }

    /**
     * A denial after which no rationale is to be shown any more was made with "don't ask again".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != KEY_PERMISSION || permissionResult == null)
            return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            permissionResult.permissionGranted();
        else if (shouldShowRequestPermissionRationale(permissionAsk))
            permissionResult.permissionDenied();
        else
            permissionResult.permissionForeverDenied();
    }

    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
