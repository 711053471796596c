/*
 * Callback with one method per outcome of a permission request, as MyWorkActivity implements it.
 */
package com.beltalor.tshirtphoto.permissionhelper;

public interface PermissionResult {
    void permissionGranted();
    void permissionDenied();
    void permissionForeverDenied();
}
