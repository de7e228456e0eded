/*
 * Shows toasts from anywhere through the application context. Every variant ends in show, and they
 * differ only in duration and whether the toast is centred.
 */
package com.solviza.oiltransaction.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.solviza.oiltransaction.application.BaseApplication;

/**
 * 无需 Context 的 Toast，在主线程调用。
 */
public class ToastUtils {

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    public static void showShort(int resId) {
        // The resource is resolved before showing, so an unknown id throws
        // Resources.NotFoundException here.
        showShort(BaseApplication.getContext().getString(resId));
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG, false);
    }

    /**
     * 仅在 LogUtil.DEBUG 时显示
     */
    public static void showShortDebug(String msg) {
        if (LogUtil.DEBUG) {
            showShort(msg);
        }
    }

    /**
     * 屏幕居中显示
     */
    public static void showCenter(String msg) {
        show(msg, Toast.LENGTH_SHORT, true);
    }

    public static void showCenter(int resId) {
        showCenter(BaseApplication.getContext().getString(resId));
    }

    private static void show(String msg, int duration, boolean center) {
        Toast toast = Toast.makeText(BaseApplication.getContext(), msg, duration);
        if (center) {
            // CENTER with zero offsets replaces the default position near the bottom of the
            // screen.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
