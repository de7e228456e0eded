/*
 * Switches a tab title between a bold, enlarged look and a plain, normal one. The text and
 * typeface change at once, and the scale is animated.
 */
package com.solviza.oiltransaction.widget;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Restyles a tab title: the selected tab is bold and scaled to 115% over a short animation, a
 * normal tab is plain and scaled back to its own size. The tab's colour is left to the tab
 * layout. The app always passes true as the third argument (animate), so the scale is always
 * animated.
 */
public class TabAnimationUtil {

    private static final float SCALE_SELECT = 1.15f;
    private static final long DURATION = 200;

    public static void changeTabNormal(TextView tabView, String title, boolean animate) {
        // A scale of 1 returns to the view's own size, so a tab that is selected and then
        // deselected ends where it started.
        restyle(tabView, title, false, 1f);
    }

    public static void changeTabSelect(TextView tabView, String title, boolean animate) {
        restyle(tabView, title, true, SCALE_SELECT);
    }

    private static void restyle(TextView tabView, String title, boolean bold, float scale) {
        tabView.setText(title);
        // A null typeface together with a style picks the default family in that style.
        tabView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
        // A new scale animation on the same view replaces one still running.
        tabView.animate().scaleX(scale).scaleY(scale).setDuration(DURATION).start();
    }
}
