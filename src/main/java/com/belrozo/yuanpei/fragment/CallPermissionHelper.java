/*
 * Checks and requests CALL_PHONE for UserFragment and reports the outcome back to it.
 * requestCallPermission calls onCallPermissionGranted at once if the permission is held, and
 * otherwise requests it with code 4. handlePermissionResult is fed by UserFragment's
 * onRequestPermissionsResult and ignores other codes. It calls onCallPermissionGranted, or
 * showPermissionDeniedTip after a denial with no rationale to show.
 */
package com.belrozo.yuanpei.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * 封装单独拨打电话权限类
 */
final class CallPermissionHelper {

    private static final String[] CALL_PERMISSIONS = {
            Manifest.permission.CALL_PHONE};

    static void requestCallPermission(UserFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CALL_PERMISSIONS)) {
            // 已有拨打电话权限,直接拨号
            fragment.onCallPermissionGranted();
        } else {
            // 未授予拨打电话权限,申请权限
            fragment.requestPermissions(CALL_PERMISSIONS, 4);
        }
    }

    static void handlePermissionResult(UserFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 4) {
            // When the target SDK is below 23 and the permission is not held, the result is
            // dropped without any callback.
            if (PermissionUtils.getTargetSdkVersion(fragment.getActivity()) < 23
                    && !PermissionUtils.hasSelfPermissions(fragment.getActivity(), CALL_PERMISSIONS)) {
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                // 权限被允许
                fragment.onCallPermissionGranted();
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment.getActivity(), CALL_PERMISSIONS)) {
                    // 用户选择了"不再提示"按钮,或者系统设置禁止该权限
                    fragment.showPermissionDeniedTip();
                }
            }
        }
    }
}
