/*
 * Drives a first launch from start to finish. The splash screen finishes at once and hands off to
 * a three-page guide, and the guide's last page leads to the main screen, where home shows market
 * prices, a banner and a resource grid. While logged out, tapping a gated tab or receiving an
 * intent aimed at one starts LoginActivity, and the home tab stays checked. The steps share one
 * test because each step relies on the state the step before it left, including the guide being
 * recorded before the process restart.
 */
package com.solviza.oiltransaction.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.splash.NavigationActivity;
import com.solviza.oiltransaction.ui.activities.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends AppTestBase {

    @Test
    public void firstStartWalksTheGuideToHomeWithMarketLaterStartsGoHomeAndTabsAskForLoginWhenLoggedOut()
            throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // The splash must already be finishing when start returns, so the guide is never stacked
        // on top of it.
        assertTrue(splash.isFinishing());
        NavigationActivity guide = (NavigationActivity) openStarted(splash);
        ViewPager pager = guide.findViewById(R.id.activity_navigation_vp);
        LinearLayout dots = guide.findViewById(R.id.activity_navigation_ll_dot);
        // The page count and the dot count must match, because the loop below reads dots 0 to 2
        // for every page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.guide_1, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Only the current page's dot uses the blue shape: on page 1, dot 1 is blue and dots 0 and
        // 2 are light.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page ? R.drawable.shape_dot_blue : R.drawable.shape_dot_light,
                        shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
            }
        }
        idle();
        // The last child is read after idle(), once the page changes have settled; its guide_3
        // background marks it as the final guide page.
        ViewGroup last = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(R.drawable.guide_3, shadowOf(last.getBackground()).getCreatedFromResId());
        TextView enter = (TextView) last.getChildAt(0);
        assertEquals("立即体验", enter.getText().toString());
        // Tapping this button ends the guide, and the guide finishes before the main screen is
        // opened.
        tap(enter);
        assertTrue(guide.isFinishing());
        final MainActivity main = (MainActivity) openStarted(guide);

        // Home content is filled in later, so the test waits until both the price header and the
        // resource list exist before reading them.
        waitFor(() -> main.findViewById(R.id.b_home_title_blt_tv_price) != null
                && main.findViewById(R.id.b_resource_list_rv) != null);
        // Prices are compared as displayed text, so the two-decimal formatting is part of what is
        // checked.
        assertEquals("82.36", text(main, R.id.b_home_title_blt_tv_price));
        assertEquals("78.05", text(main, R.id.b_home_title_wti_tv_price));
        assertEquals("布伦特原油", text(main, R.id.b_home_title_blt_tv_name));
        assertTrue(main.findViewById(R.id.b_home_title_banner).isShown());
        RecyclerView grid = main.findViewById(R.id.b_resource_list_rv);
        assertTrue(grid.getAdapter().getItemCount() > 0);

        // Each gated tab starts LoginActivity while logged out and leaves the home radio button
        // checked instead of switching to that tab.
        for (int tab : new int[]{R.id.act_main_rb_purchase, R.id.act_main_rb_pick, R.id.act_main_rb_mine}) {
            tap(main, tab);
            assertTrue(openStarted(main) instanceof LoginActivity);
            assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_home)).isChecked());
        }

        // Sent to a gated tab, as a page's link does, the main page asks for login and keeps home, and so does a
        // main page that such an intent starts.
        MainActivity.startActivity(main, "5", 10000003);
        // The intent is peeked, not consumed, so it can be delivered back to this main page and
        // also used to build a new MainActivity below.
        Intent toOrders = shadowOf(main).peekNextStartedActivity();
        deliverStarted(main, main);
        assertTrue(openStarted(main) instanceof LoginActivity);
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_home)).isChecked());
        // A main page created from that intent also refuses the gated tab when it is created, and
        // the fragment tagged 10000001 stays visible.
        MainActivity started = Robolectric.buildActivity(MainActivity.class, toOrders).setup().get();
        assertTrue(openStarted(started) instanceof LoginActivity);
        assertTrue(((RadioButton) started.findViewById(R.id.act_main_rb_home)).isChecked());
        assertTrue(started.getSupportFragmentManager().findFragmentByTag("10000001").isVisible());

        // The guide is recorded for this version: a later start opens home at once.
        restartProcess();
        assertTrue(openStarted(start(SplashActivity.class)) instanceof MainActivity);
    }
}
