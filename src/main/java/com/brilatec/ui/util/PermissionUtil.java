/*
 * Runtime permission helpers for the support library. isCameraGranted checks the camera permission
 * and asks for it if it is missing. verifyPermissions evaluates a grantResults array such as the
 * one Android delivers to onRequestPermissionsResult.
 */
package com.brilatec.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.velvatra.framework.util.ToastU;

public abstract class PermissionUtil {

    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            // An empty array, which Android delivers when a request is interrupted, counts as not
            // granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                // A single denial makes the whole result false.
                return false;
            }
        }
        return true;
    }

    public static boolean isCameraGranted(@NonNull Activity activity, @NonNull int permissionCode) {
        boolean permissionGranted = true;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager
                .PERMISSION_GRANTED) {
            permissionGranted = false;
            // A short toast explains the need only when Android says a rationale should be shown,
            // meaning the user has denied the permission before.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                    .CAMERA)) {
                ToastU.showShort(activity, "需要使用摄像头");
            }
            // The request is asynchronous, and the outcome arrives later in the activity's
            // onRequestPermissionsResult with this permissionCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                    .CAMERA}, permissionCode);
        }
        // It is false whenever a request was just made, even if the user then grants it, so
        // callers act on the later callback.
        return permissionGranted;
    }
}
