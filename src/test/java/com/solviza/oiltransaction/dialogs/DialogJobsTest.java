/*
 * Runs the app's dialogs on live activities under Robolectric: the two alert dialogs built by
 * AlertUtils, the loading dialog shown during a login request, and the bottom selection dialog.
 * Each test opens a dialog, reads its views by id to check the texts it was given, then taps
 * buttons and checks both that it closed and which callback fired. The loading test holds the
 * backend server's monitor so the login request stays pending. It then drives the main looper by
 * hand to watch the dialog's animation while the dialog is still up.
 */
package com.solviza.oiltransaction.dialogs;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.CommonBottomDialogBean;
import com.solviza.oiltransaction.model.bean.SelectItemBean;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog1;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.ui.dialogs.LoadingDialog;
import com.solviza.oiltransaction.ui.dialogs.SelectItemDialog;
import com.solviza.oiltransaction.utils.AlertUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DialogJobsTest extends AppTestBase {

    @Test
    public void alertDialogsShowTheirTextsAndReportTheTappedButton() throws Exception {
        MainActivity main = start(MainActivity.class);
        final List<String> taps = new ArrayList<>();

        // Each tap callback appends a label to taps, so the final list shows both which buttons
        // fired and in what order.
        AlertUtils.showCommonDialog1(main, "提示", "资料已提交，请等待审核", "知道了", () -> taps.add("bottom"));
        Dialog one = showing(CommonDialog1.class);
        assertEquals("提示", text(one, R.id.dialog_common1_tv_title));
        assertEquals("资料已提交，请等待审核", text(one, R.id.dialog_common1_tv_content));
        assertEquals("知道了", text(one, R.id.dialog_common1_btn_bottom));
        one.findViewById(R.id.dialog_common1_btn_bottom).performClick();
        // Tapping the bottom button closes the dialog as well as calling the callback.
        assertFalse(one.isShowing());

        CommonDialog2.DialogListener listener = new CommonDialog2.DialogListener() {
            @Override
            public void onClickLeft() {
                taps.add("left");
            }

            @Override
            public void onClickRight() {
                taps.add("right");
            }
        };
        // An empty title hides the title view with GONE instead of showing blank text.
        AlertUtils.showCommonDialog2(main, "", "确认是否取消订单?", "再想想", "取消订单", listener);
        Dialog two = showing(CommonDialog2.class);
        assertEquals(View.GONE, two.findViewById(R.id.dialog_common2_tv_title).getVisibility());
        assertEquals("确认是否取消订单?", text(two, R.id.dialog_common2_tv_content));
        assertEquals("再想想", text(two, R.id.dialog_common2_btn_left));
        assertEquals("取消订单", text(two, R.id.dialog_common2_btn_right));
        two.findViewById(R.id.dialog_common2_btn_right).performClick();
        assertFalse(two.isShowing());
        // Only the title is given this time; the left tap must still close the dialog and reach
        // onClickLeft.
        AlertUtils.showCommonDialog2(main, "取消订单", "", "", "", listener);
        Dialog three = showing(CommonDialog2.class);
        assertEquals("取消订单", text(three, R.id.dialog_common2_tv_title));
        three.findViewById(R.id.dialog_common2_btn_left).performClick();
        assertFalse(three.isShowing());
        // Three taps in order: the first dialog's bottom button, then right, then left.
        assertEquals(Arrays.asList("bottom", "right", "left"), taps);
    }

    @Test
    public void loadingDialogTurnsWhileARequestRunsAndGoesWhenItEnds() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.act_login_et_account, MEMBER);
        type(login, R.id.act_login_et_pwd, MEMBER_PWD);
        final LoadingDialog loading;
        synchronized (server) { // the stand-in answers no request while this is held
            // The click starts the login request; the looper then runs one task at a time, at most
            // 50, until the loading dialog is the latest dialog.
            login.findViewById(R.id.act_login_tv_login).performClick();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // The choreographer is paused so frame callbacks run only as the clock is advanced
            // below.
            ShadowChoreographer.setPaused(true);
            for (int i = 0; i < 50 && !(ShadowDialog.getLatestDialog() instanceof LoadingDialog); i++) {
                looper.runOneTask();
            }
            loading = (LoadingDialog) ShadowDialog.getLatestDialog();
            // The dialog on screen must be the same instance the activity hands out, not a second
            // dialog.
            assertSame(login.getLoadingDialog(), loading);
            assertTrue(loading.isShowing());
            ImageView image = loading.findViewById(R.id.progerss_hub_iv);
            assertEquals(R.drawable.refresh_header_img, shadowOf(image.getDrawable()).getCreatedFromResId());
            Set<Integer> levels = new HashSet<>();
            // Forty steps of 16 ms cover 640 ms of animation; more than three distinct drawable
            // levels show the image is turning and not frozen on one frame.
            for (int i = 0; i < 40; i++) {
                looper.idleFor(Duration.ofMillis(16));
                levels.add(image.getDrawable().getLevel());
            }
            assertTrue(levels.toString(), levels.size() > 3);
            assertTrue(loading.isShowing());
        }
        // Leaving the synchronized block lets the server answer, after which the dialog must close
        // on its own.
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void selectItemDialogListsTheChoicesAndReportsANewPick() throws Exception {
        MainActivity main = start(MainActivity.class);
        final List<SelectItemBean> picked = new ArrayList<>();
        // picked::add is the pick listener, so picked holds every choice the dialog reports.
        SelectItemDialog dialog = new SelectItemDialog(main, picked::add);
        // The third argument sets the initial selection: station starts selected, other does not.
        SelectItemBean station = new SelectItemBean("加油站", "OILSTA", true);
        SelectItemBean other = new SelectItemBean("非加油站", "NOTOILSTA", false);
        dialog.show(new CommonBottomDialogBean("是否加油站", Arrays.asList(station, other), "关闭"));
        // idle lets the RecyclerView lay out both rows before they are read as children.
        idle();
        assertEquals("是否加油站", text(dialog, R.id.d_common_bottom_tv_title));
        assertEquals("关闭", text(dialog, R.id.d_common_bottom_tv_bottom));
        RecyclerView list = dialog.findViewById(R.id.d_common_bottom_rv);
        assertEquals(2, list.getChildCount());
        assertEquals("非加油站", text(list.getChildAt(1), R.id.i_common_bottom_dialog_tv_name));
        // The preselected first row shows the selected radio drawable.
        assertEquals(R.drawable.rb_selected, shadowOf(((ImageView) list.getChildAt(0)
                .findViewById(R.id.i_common_bottom_dialog_iv_check)).getDrawable()).getCreatedFromResId());

        // Tapping the row that is already selected reports nothing and keeps the dialog open.
        list.getChildAt(0).performClick();
        assertTrue(dialog.isShowing());
        // Picking a different row reports it once, swaps the two selection flags, and closes the
        // dialog.
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(other), picked);
        assertTrue(other.isSelected() && !station.isSelected());
        assertFalse(dialog.isShowing());

        // A blank title and bottom text leave the previous texts in place instead of clearing
        // them.
        dialog.show(new CommonBottomDialogBean("", Arrays.asList(station, other), ""));
        assertEquals("是否加油站", text(dialog, R.id.d_common_bottom_tv_title));
        // Closing with the bottom button reports no pick, so picked still holds one entry.
        dialog.findViewById(R.id.d_common_bottom_tv_bottom).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, picked.size());
    }
}
