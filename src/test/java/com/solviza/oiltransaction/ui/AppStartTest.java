package com.solviza.oiltransaction.ui;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.splash.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensHomeWithMarketAndTabsAskForLoginWhenLoggedOut() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        assertTrue(splash.isFinishing());
        final Activity main = openStarted(splash);
        assertTrue(main instanceof MainActivity);

        waitFor(() -> main.findViewById(R.id.b_home_title_blt_tv_price) != null
                && main.findViewById(R.id.b_resource_list_rv) != null);
        assertEquals("82.36", text(main, R.id.b_home_title_blt_tv_price));
        assertEquals("78.05", text(main, R.id.b_home_title_wti_tv_price));
        assertEquals("布伦特原油", text(main, R.id.b_home_title_blt_tv_name));
        assertTrue(main.findViewById(R.id.b_home_title_banner).isShown());
        RecyclerView grid = main.findViewById(R.id.b_resource_list_rv);
        assertTrue(grid.getAdapter().getItemCount() > 0);

        for (int tab : new int[]{R.id.act_main_rb_purchase, R.id.act_main_rb_pick, R.id.act_main_rb_mine}) {
            tap(main, tab);
            assertTrue(openStarted(main) instanceof LoginActivity);
            assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_home)).isChecked());
        }
    }
}
