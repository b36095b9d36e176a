/*
 * Checks and requests one runtime permission for an activity; the result reaches that activity's
 * onRequestPermissionsResult with request code 101.
 */
package com.milevel.camu.mycamuapp.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionRequester {
    private static final int PERMISSION_REQUEST_CODE = 101;

    private Activity activity;
    private String permissionString;
    private int permission;

    public PermissionRequester(Activity activity, String permission) {
        this.permissionString = permission;
        this.activity = activity;
    }

    public boolean hasPermission() {
        permission = ContextCompat.checkSelfPermission(activity, permissionString);
        // Only PERMISSION_GRANTED yields true, and the value is re-read on every call.
        return permission != PackageManager.PERMISSION_DENIED && permission == PackageManager.PERMISSION_GRANTED;
    }

    public void openGetPermissiondialog() {
        permission = ContextCompat.checkSelfPermission(activity,permissionString);
        // Once the permission is granted, repeated calls show no system dialog.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permissionString}, PERMISSION_REQUEST_CODE);
        }
    }
}
