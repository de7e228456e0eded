package com.solviza.oiltransaction.guide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.splash.NavigationActivity;
import com.solviza.oiltransaction.ui.activities.splash.SelectAreaActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideAreaJobsTest extends AppTestBase {

    @Test
    public void guidePagesMoveTheirDotAndTheLastPageRecordsTheGuideAndEntersTheApp() throws Exception {
        MainActivity main = start(MainActivity.class);
        NavigationActivity.startActivity(main);
        NavigationActivity guide = (NavigationActivity) openStarted(main);
        ViewPager pager = guide.findViewById(R.id.activity_navigation_vp);
        LinearLayout dots = guide.findViewById(R.id.activity_navigation_ll_dot);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.guide_1, shadowOf(((ImageView) pager.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertDots(dots, 0);

        pager.setCurrentItem(1);
        assertDots(dots, 1);
        pager.setCurrentItem(2);
        assertDots(dots, 2);
        idle();
        ViewGroup last = (ViewGroup) pager.getChildAt(pager.getChildCount() - 1);
        assertEquals(R.drawable.guide_3, shadowOf(last.getBackground()).getCreatedFromResId());
        TextView enter = (TextView) last.getChildAt(0);
        assertEquals("立即体验", enter.getText().toString());

        enter.performClick();
        assertFalse(guide.getSharedPreferences("oiltransaction_in", Context.MODE_PRIVATE).getBoolean("1.0.0", true));
        assertTrue(openStarted(guide) instanceof MainActivity);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void areaListShowsTheSevenMarketsAndATapSavesItsIdAndOpensHome() throws Exception {
        MainActivity main = start(MainActivity.class);
        SelectAreaActivity.startActivity(main);
        Activity areas = openStarted(main);
        RecyclerView grid = areas.findViewById(R.id.act_select_area_rv);
        idle();
        String[] names = {"华北", "东北", "华东", "华中", "西南", "西北", "华南"};
        int[] icons = {R.drawable.icon_huabei, R.drawable.icon_dongbei, R.drawable.icon_huadong,
                R.drawable.icon_zhongnan, R.drawable.icon_xinan, R.drawable.icon_xibei, R.drawable.icon_huanan};
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.item_area_tv_name)).getText().toString());
            assertEquals(icons[i], shadowOf(((ImageView) cell.findViewById(R.id.item_are_iv_area)).getDrawable())
                    .getCreatedFromResId());
        }

        grid.getChildAt(6).performClick();
        assertEquals("T5", areas.getSharedPreferences("oiltransaction_in", Context.MODE_PRIVATE)
                .getString("selected_area", null));
        assertTrue(openStarted(areas) instanceof MainActivity);
        assertTrue(areas.isFinishing());
    }

    private static void assertDots(LinearLayout dots, int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals(i == current ? R.drawable.shape_dot_blue : R.drawable.shape_dot_light,
                    shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }
}
