/*
 * Checks and requests camera and external-storage-read runtime permissions for
 * OffLinePaymentActivity, using PermissionsDispatcher's PermissionUtils helpers. requestCamera and
 * requestStorage call the activity's granted callback at once when the permission is already held;
 * otherwise they ask the system with request code 0 or 1. The activity must pass its permission
 * result to onPermissionResult, which maps those codes back to the matching granted callback or
 * tip.
 */
package com.belrozo.yuanpei.activitys.cart;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PaymentPermissions {
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };

    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Request code 0 ties this request to the camera branch of onPermissionResult.
     */
    static void requestCamera(OffLinePaymentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.onCameraPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, 0);
        }
    }

    /**
     * Request code 1 ties this request to the storage branch of onPermissionResult.
     */
    static void requestStorage(OffLinePaymentActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onAlbumPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
        }
    }

    /**
     * Request codes other than 0 and 1 fall through the switch and do nothing.
     */
    static void onPermissionResult(OffLinePaymentActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Below target SDK 23, permissions are fixed at install time, so a missing
                // permission here ends handling with no callback and no tip.
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
                    activity.showPermissionTip();
                }

                break;
            case 1:
                if (PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    return;
                }

                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onAlbumPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.showStoragePermissionTip();
                }

                break;
        }
    }
}
