package com.belrozo.yuanpei.activitys.user;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * The CALL_PHONE permission flow for PersonalDataActivity. Request code 2 ties the request to its
 * result.
 */
final class CallPhonePermission {
    private static final String[] callPermissions = {
            Manifest.permission.CALL_PHONE};

    static void requestCallPermission(final PersonalDataActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, callPermissions)) {
            // Call permission has been granted, the call dialog can be shown
            activity.onCallPermissionGranted();
        } else {
            // 2 must match the check in onCallPermissionResult. StoragePermission uses 3, so the
            // two never collide.
            ActivityCompat.requestPermissions(activity, callPermissions, 2);
        }
    }


    static void onCallPermissionResult(PersonalDataActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 2) {
            // For apps targeting below API 23, the result counts only if the permission is
            // actually held; otherwise nothing happens.
            if ((PermissionUtils.getTargetSdkVersion(activity) < 23
                    && !PermissionUtils.hasSelfPermissions(activity, callPermissions))) {
                return;
            }

            // Check if the only required permission has been granted
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.onCallPermissionGranted();
            } else {
                // Permission is denied and will no longer be asked for
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, callPermissions)) {
                    activity.showPermissionDeniedTip();
                }
            }
        }
    }
}
