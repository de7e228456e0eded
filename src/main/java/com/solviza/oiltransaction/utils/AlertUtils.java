/*
 * Static helpers that build a CommonDialog1 or CommonDialog2 with the given texts and listener and
 * show it at once. A null activity makes either call return without showing anything.
 */
package com.solviza.oiltransaction.utils;

import android.app.Activity;

import com.solviza.oiltransaction.ui.dialogs.CommonDialog1;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;

public class AlertUtils {
    public static void showCommonDialog2(Activity activity, String title, String content, String cancel, String other, CommonDialog2.DialogListener listener) {
        if (activity == null) {
            return;
        }
        CommonDialog2 dialog = new CommonDialog2(activity, listener);
        dialog.setText(title, content, cancel, other);
        dialog.show();
    }

    public static void showCommonDialog1(Activity activity, String title, String content, String ok, CommonDialog1.DialogListener listener) {
        if (activity == null) {
            return;
        }
        CommonDialog1 dialog = new CommonDialog1(activity, listener);
        dialog.setText(title, content, ok);
        dialog.show();
    }
}
