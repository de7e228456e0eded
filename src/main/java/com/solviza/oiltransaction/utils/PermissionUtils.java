/*
 * Helpers for Android runtime permissions. findDeniedPermissions picks out the ungranted
 * permissions for an Activity or support Fragment, requestPermissions asks only for those, and
 * checkPermission tests whether all are held. Each path checks isOverMarshmallow first, since
 * below Android 6.0 permissions are granted at install time and checkSelfPermission does not
 * exist. The request codes come back in the caller's onRequestPermissionsResult to tell requests
 * apart.
 */
package com.solviza.oiltransaction.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Kept distinct so one result handler can tell which request answered; JumpUtils uses
     * REQUEST_CODE_EXTERNAL_CALL for phone calls.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_ALBUM = 101;
    public static final int REQUEST_CODE_EXTERNAL_STORAGE = 102;
    public static final int REQUEST_CODE_EXTERNAL_CALL = 103;

    /**
     * 申请权限
     *
     * @param object       the object who wants to request permission, Only supports Activity or Fragment.
     * @param requestCode  Can be used in onRequestPermissionsResult().
     * @param permissions  Request permissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(final Object object, final int requestCode, final String[] permissions) {
        if (!isOverMarshmallow()) {
            return;
        }
        List<String> deniedPermissions = findDeniedPermissions(object, permissions);
        // If everything is already granted, no dialog is shown and no result callback arrives.
        if (deniedPermissions.size() > 0) {
            if (object instanceof Activity) {
                ((Activity) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else if (object instanceof Fragment) {
                ((Fragment) object).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), requestCode);
            } else {
                ToastUtils.showShort("获取本次操作权限失败");
                throw new IllegalArgumentException(object.getClass().getName() + " is not supported");
            }
        }
    }

    /**
     * Only untested permission will be request
     *
     * @param object      the object who wants to request permission, Only supports Activity or Fragment.
     * @param permissions Request permissions.
     * @return Untested permissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(Object object, String... permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        Activity activity = null;
        if (object instanceof Activity) {
            activity = (Activity) object;
        } else if (object instanceof Fragment) {
            // A Fragment not attached to an activity, or any other object, leaves activity null
            // and yields an empty list.
            activity = ((Fragment) object).getActivity();
        }
        if (activity == null) {
            return deniedPermissions;
        }
        // Input order is kept, so asking for camera and storage with only storage granted returns
        // just camera.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Determines whether is over android marshmallow(6.0).
     *
     * @return true if over M, false otherwise.
     */
    public static boolean isOverMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 是否是android5.0 , 安卓5.0以下不需要动态申请权限
     */
    public static boolean isFive() {
        // True only for API 21 and 22, that is Android 5.0 and 5.1.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * 判断是否已获得全部权限
     */
    public static boolean checkPermission(Activity activity, String... permissions) {
        // A null activity, a pre-6.0 device or an empty permission list all count as granted; the
        // loop returns at the first ungranted permission.
        if (null != activity && isOverMarshmallow()) {
            for (String p : permissions) {
                int result = activity.checkSelfPermission(p);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
