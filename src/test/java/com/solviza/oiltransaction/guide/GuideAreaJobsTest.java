/*
 * Opens the area selection screen from the home activity and checks its grid of seven areas, each
 * with a name and an icon in a fixed order. Tapping the last cell must store its area id in the
 * app's private preferences, start the home activity, and finish the selection screen.
 */
package com.solviza.oiltransaction.guide;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.splash.SelectAreaActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GuideAreaJobsTest extends AppTestBase {

    @Test
    public void areaListShowsTheSevenMarketsAndATapSavesItsIdAndOpensHome() throws Exception {
        MainActivity main = start(MainActivity.class);
        SelectAreaActivity.startActivity(main);
        // openStarted takes the activity that main launched, so the grid is read from the real
        // selection screen.
        Activity areas = openStarted(main);
        RecyclerView grid = areas.findViewById(R.id.act_select_area_rv);
        // idle lets the grid lay out, so all seven cells exist as children before they are read.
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

        // The seventh cell is tapped; its id is then read back from the oiltransaction_in
        // preferences file under selected_area.
        grid.getChildAt(6).performClick();
        assertEquals("T5", areas.getSharedPreferences("oiltransaction_in", Context.MODE_PRIVATE)
                .getString("selected_area", null));
        // The selection screen must both open home and finish itself, so the user cannot return to
        // it.
        assertTrue(openStarted(areas) instanceof MainActivity);
        assertTrue(areas.isFinishing());
    }
}
