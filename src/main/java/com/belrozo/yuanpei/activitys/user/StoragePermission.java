package com.belrozo.yuanpei.activitys.user;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * The WRITE_EXTERNAL_STORAGE permission flow for ScanToPayActivity. Request code 3 ties the
 * request to its result.
 */
final class StoragePermission {

    private static final String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static void requestStoragePermission(final ScanToPayActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            // Storage permission has been granted, the image can be saved
            activity.onStoragePermissionGranted();
        } else {
            // 3 must match the check in onStoragePermissionResult and differ from the 2 used by
            // CallPhonePermission.
            ActivityCompat.requestPermissions(activity, storagePermissions, 3);
        }
    }


    static void onStoragePermissionResult(ScanToPayActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 3) {
            // For apps targeting below API 23, the result counts only if the permission is
            // actually held; otherwise the save is silently dropped.
            if ((PermissionUtils.getTargetSdkVersion(activity) < 23
                    && !PermissionUtils.hasSelfPermissions(activity, storagePermissions))) {
                return;
            }

            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // Storage permission has been granted, the image can be saved
                activity.onStoragePermissionGranted();
            } else {
                // Permission is denied and will no longer be asked for
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    // A denial that can still show a rationale does nothing, so tapping save asks
                    // again.
                    activity.showPermissionDeniedTip();
                }
            }
        }
    }
}
