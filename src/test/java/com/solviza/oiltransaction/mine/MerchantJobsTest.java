/*
 * Tests the seed member's merchant screens. One test switches the default enterprise in the
 * switcher and checks that AccountManager and Mine's storage grid follow. The other test reads the
 * merchant list's statuses, gets a toast for a passed enterprise, and opens a rejected one in a
 * filled step 1 whose save shows as a draft after a pull to refresh. Both build on the JoinScreens
 * helpers, plus ticked, which reads a row's tick icon, and pullDown, which sends a drag gesture.
 */
package com.solviza.oiltransaction.mine;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.join.JoinScreens;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.mine.MerchantListActivity;
import com.solviza.oiltransaction.ui.activities.mine.SwitchMerchantActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MerchantJobsTest extends JoinScreens {

    @Test
    public void switchMerchantMakesAnotherPassedEnterpriseTheDefault() throws Exception {
        MainActivity main = launchLoggedIn(MEMBER, MEMBER_PWD);
        tap(main, R.id.act_main_rb_mine);
        waitFor(() -> main.findViewById(R.id.f_mine_tv_switch).isShown());
        tap(main, R.id.f_mine_tv_switch);
        SwitchMerchantActivity switcher = (SwitchMerchantActivity) openStarted(main);
        RecyclerView list = switcher.findViewById(R.id.act_switch_merchant_rv);
        // This member has four switcher rows: the two enterprises checked next come first, and the
        // 商户列表 link is among the later rows.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("沈阳和平恒通加油站有限公司", "大连西岗润丰石化贸易有限公司"),
                Arrays.asList(text(row(list, 0), R.id.b_switch_merchant_tv_name), text(row(list, 1), R.id.b_switch_merchant_tv_name)));
        // Exactly one row is ticked, and it is the current default.
        assertTrue(ticked(list, 0) && !ticked(list, 1));

        tap(row(list, 1));
        // After the tap the tick moves, and the old row loses it.
        waitFor(() -> ticked(list, 1) && !ticked(list, 0));
        // The account's member info changes only after the switch call returns, so this waits for
        // the name; the enterprise id is then checked directly.
        waitFor(() -> "大连西岗润丰石化贸易有限公司".equals(AccountManager.getInstance().getUserInfo().getMemberInfo().getEnterpriseName()));
        assertEquals("E2002", AccountManager.getInstance().getEnterpriseId());
        // The new default has no storage: Mine's grid shows the four zero placeholders.
        GridView grid = main.findViewById(R.id.l_mine_goodinfo_gv);
        // getView with a null convertView builds a fresh cell, so the text comes from the
        // adapter's current data rather than from a view drawn earlier.
        waitFor(() -> "0".equals(text(grid.getAdapter().getView(0, null, grid), R.id.item_good_info_num)));
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("0#柴油", text(grid.getAdapter().getView(3, null, grid), R.id.item_good_info_txt));

        tap(rowWithText(list, "商户列表"));
        assertTrue(openStarted(switcher) instanceof MerchantListActivity);
    }

    @Test
    public void merchantListShowsStatusesLocksReviewedOnesAndOpensOthersFilledIn() throws Exception {
        MerchantListActivity merchants = openMerchantList();
        RecyclerView list = merchants.findViewById(R.id.act_merchant_list_rv);
        View rejected = rowWithText(list, "长春南关宏达能源有限公司");
        assertEquals("审核失败", text(rejected, R.id.b_merchant_info_tv_state));
        assertEquals("驳回原因：营业执照已过期，请重新上传", text(rejected, R.id.b_merchant_info_tv_info));
        View passed = rowWithText(list, "沈阳和平恒通加油站有限公司");
        assertEquals("审核通过", text(passed, R.id.b_merchant_info_tv_state));
        // A passed enterprise does not open its form; the tap shows only the toast checked below.
        tap(passed);
        assertEquals("审核通过，不允许修改", ShadowToast.getTextOfLatestToast());

        tap(rejected);
        JoinBaseInfoActivity step1 = (JoinBaseInfoActivity) openStarted(merchants);
        RecyclerView form = step1.findViewById(R.id.act_base_join_rv_content);
        // The next button becomes enabled once the stored values are loaded into the form, so the
        // reads below wait on it.
        waitFor(() -> next(form).isEnabled());
        assertEquals("长春南关宏达能源有限公司", text(row(form, 1), R.id.h_input_et));
        assertEquals("加油站", text(row(form, 2), R.id.h_input_tv_content));
        // For this enterprise, row 3's right-hand radio is the checked one.
        assertTrue(((RadioButton) row(form, 3).findViewById(R.id.binder_switch_rb_right)).isChecked());
        assertEquals("吉林省 长春市 南关区", text(row(form, 4), R.id.h_input_tv_content));
        assertEquals("人民大街1200号", text(row(form, 5), R.id.h_input_et));

        // Saving step 1 makes it a draft again on the stand-in; pulling the list down shows that.
        tap(next(form));
        // Step 1 starts the next screen only after the save call answers, so a started activity
        // marks the save as done.
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        // The merchant list keeps the old status until it reloads, which the pull below triggers.
        assertEquals("审核失败", text(rowWithText(list, "长春南关宏达能源有限公司"), R.id.b_merchant_info_tv_state));
        pullDown(merchants.findViewById(R.id.act_merchant_list_srl));
        waitFor(() -> "草稿".equals(text(rowWithText(list, "长春南关宏达能源有限公司"), R.id.b_merchant_info_tv_state)));
    }

    private static boolean ticked(RecyclerView list, int index) throws Exception {
        // A row counts as ticked only while its state icon is VISIBLE.
        return row(list, index).findViewById(R.id.b_switch_merchant_iv_state).getVisibility() == View.VISIBLE;
    }

    private static void pullDown(View layout) throws Exception {
        // Sends one gesture at the layout's horizontal centre: down at y 20, moves to 40, 200 and
        // 400 at 20 ms steps, and up at 100 ms, a 380-pixel downward drag.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float[] ys = {20, 40, 200, 400};
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, ys[i], 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, ys[ys.length - 1], 0));
        // idle lets the refresh that the gesture started run.
        idle();
    }
}
