package com.solviza.oiltransaction.widget;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Restyles a tab title: the selected tab is bold and drawn 15% larger, a normal tab is plain at
 * its own size. The tab's colour is left to the tab layout.
 */
public class TabAnimationUtil {

    private static final float SCALE_SELECT = 1.15f;
    private static final long DURATION = 200;

    /**
     * @param animate true to scale over a short animation, false to apply the size at once
     */
    public static void changeTabNormal(TextView tabView, String title, boolean animate) {
        restyle(tabView, title, false, 1f, animate);
    }

    /**
     * @param animate true to scale over a short animation, false to apply the size at once
     */
    public static void changeTabSelect(TextView tabView, String title, boolean animate) {
        restyle(tabView, title, true, SCALE_SELECT, animate);
    }

    private static void restyle(TextView tabView, String title, boolean bold, float scale, boolean animate) {
        tabView.setText(title);
        tabView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        // A new scale animation on the same view replaces one still running.
        if (animate) {
            tabView.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
        } else {
            tabView.animate().cancel();
            tabView.setScaleX(scale);
            tabView.setScaleY(scale);
        }
    }
}
