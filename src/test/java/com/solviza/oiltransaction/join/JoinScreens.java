/*
 * Drives the join and merchant screens under Robolectric. It finds list rows by adapter position
 * or by visible text, types into form rows, and answers the album, address-picker and date-picker
 * flows that the screens start. The higher-level helpers chain these: openNewJoin logs in and
 * reaches an empty step 1, fillBaseInfo fills it, newEnterprise presses next to reach step 2, and
 * openDialog with finishDialog work the certificate dialogs there. Screens started for a result
 * are read off the host's shadow with startedForResult, and the answer is handed back with
 * receiveResult, so the host handles it as a real return.
 */
package com.solviza.oiltransaction.join;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinCertificatesActivity;
import com.solviza.oiltransaction.ui.activities.join.SelectAddressActivity;
import com.solviza.oiltransaction.ui.activities.mine.MerchantListActivity;
import com.solviza.oiltransaction.ui.activities.mine.SwitchMerchantActivity;
import com.solviza.oiltransaction.ui.dialogs.SelectItemDialog;
import com.solviza.oiltransaction.ui.dialogs.SelectPhotoDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a person does on the join and merchant screens: find list rows, type in form rows, pick from the album,
 * the address picker and the date picker. Shared by the join and merchant tests.
 */
public abstract class JoinScreens extends AppTestBase {

    /** The first row that shows the text in one of its views. */
    protected static View rowWithText(RecyclerView rv, String text) throws Exception {
        // Loops over adapter positions in order and returns the first row whose view tree holds
        // the text, so when the text appears twice the earlier row wins.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = row(rv, i);
            if (hasText(v, text)) {
                return v;
            }
        }
        // fail throws, so the return below is never reached and only satisfies the compiler.
        fail("no row shows " + text);
        return null;
    }

    private static boolean hasText(View v, String text) {
        // Only a shown TextView whose whole text equals the string matches; a hidden view or a
        // partial match does not count.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        // Searches depth-first through every descendant and stops at the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The text of that view in every row of the list. */
    protected static List<String> texts(RecyclerView rv, int id) throws Exception {
        // Gives one entry per adapter position in list order, so a caller can check both
        // membership and position.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(text(row(rv, i), id));
        }
        return texts;
    }

    /** The last button row of the list: 下一步, 完成 or 提交审核. */
    protected static View next(RecyclerView rv) throws Exception {
        // Walks from the last position backwards, so when several rows carry binder_next_tv the
        // lowest one is used.
        for (int i = rv.getAdapter().getItemCount() - 1; i >= 0; i--) {
            View button = row(rv, i).findViewById(R.id.binder_next_tv);
            if (button != null) {
                return button;
            }
        }
        fail("no button");
        return null;
    }

    /**
     * idle runs afterwards so the screen's reaction to the new text is done before the caller
     * reads or submits the form.
     */
    protected static void type(View inputRow, String text) throws Exception {
        ((EditText) inputRow.findViewById(R.id.h_input_et)).setText(text);
        idle();
    }

    /**
     * Holds only for lists backed by MultiTypeAdapter; any other adapter makes the cast throw
     * ClassCastException.
     */
    protected static List<?> items(RecyclerView rv) {
        return ((MultiTypeAdapter) rv.getAdapter()).getItems();
    }

    /** Picks the day in the date picker that the tapped row opened. */
    protected static void pickDate(View dateRow, int year, int month, int day) throws Exception {
        tap(dateRow);
        DatePickerDialog picker = showing(DatePickerDialog.class);
        // DatePickerDialog counts months from zero while callers pass 1 to 12, so pickDate(row,
        // 2030, 12, 31) sets month 11.
        picker.updateDate(year, month - 1, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Taps the image slot, chooses the album in the photo sheet and hands back, as the album would, a small JPEG
     * the test wrote; then waits until the upload's answer has been shown in the slot.
     */
    protected static void pickPhoto(Activity host, View slot) throws Exception {
        // The storage permission is granted up front, so a permission check on the way to the
        // photo sheet passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(slot);
        SelectPhotoDialog sheet = showing(SelectPhotoDialog.class);
        sheet.findViewById(R.id.dialog_select_phone_tv_album).performClick();
        // Picks up the request the album option started and requires it to be an ACTION_PICK.
        ShadowActivity.IntentForResult album = startedForResult(host);
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        // nanoTime in the name keeps the files of repeated picks apart within one test.
        File jpeg = new File(host.getCacheDir(), "album_" + System.nanoTime() + ".jpg");
        // A 40×30 solid bitmap compressed at quality 90 gives a real, small JPEG file that the app
        // can decode like an album photo.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(jpeg)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the recorded request with RESULT_OK and the file URI as data, the shape an album
        // reply has.
        shadowOf(host).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg)));
        // The slot's own id picks the view to watch: the left qualification slot maps to the left
        // image view, and every other slot maps to the right one.
        View added = slot.findViewById(slot.getId() == R.id.b_qualification_ll_left
                ? R.id.b_qualification_iv_left : R.id.b_qualification_iv_right);
        // The upload counts as done once that view is no longer VISIBLE.
        waitFor(() -> added.getVisibility() != View.VISIBLE);
    }

    /** As the seed member: 切换商户 → "+ 新商户入驻", an empty step 1. */
    protected JoinBaseInfoActivity openNewJoin() throws Exception {
        // Logs in as the seed member before opening the switcher, so the switcher lists that
        // member's merchants.
        logIn(start(LoginActivity.class), MEMBER, MEMBER_PWD);
        SwitchMerchantActivity switcher = start(SwitchMerchantActivity.class);
        RecyclerView list = switcher.findViewById(R.id.act_switch_merchant_rv);
        // rowWithText fails at once when no row shows the text, so this waits for the list to have
        // rows first.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        tap(rowWithText(list, "+ 新商户入驻"));
        // The activity the switcher started from that row is step 1.
        return (JoinBaseInfoActivity) openStarted(switcher);
    }

    /** As the seed member: the merchant list, once it shows the five enterprises. */
    protected MerchantListActivity openMerchantList() throws Exception {
        logIn(start(LoginActivity.class), MEMBER, MEMBER_PWD);
        MerchantListActivity merchants = start(MerchantListActivity.class);
        RecyclerView list = merchants.findViewById(R.id.act_merchant_list_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        return merchants;
    }

    /** A new enterprise through step 1; returns step 2. */
    protected JoinCertificatesActivity newEnterprise(boolean station) throws Exception {
        // One flag selects both the company name and whether fillBaseInfo touches the type row.
        JoinBaseInfoActivity step1 = fillBaseInfo(openNewJoin(), station ? "沈阳新站加油站有限公司" : "沈阳新贸商贸有限公司", station);
        tap(next(step1.findViewById(R.id.act_base_join_rv_content)));
        return (JoinCertificatesActivity) openStarted(step1);
    }

    /** Taps the certificate row and returns the list of the dialog it opened (tag = qualification type). */
    protected static RecyclerView openDialog(JoinCertificatesActivity step2, int rowIndex, String type) throws Exception {
        // The row's tap opens a dialog fragment whose tag is the qualification type, so a wrong
        // type yields a null fragment and a NullPointerException on the next line.
        tap(row(step2.findViewById(R.id.act_base_join_rv_content), rowIndex));
        Fragment dialog = step2.getSupportFragmentManager().findFragmentByTag(type);
        return dialog.getView().findViewById(R.id.dialog_qualication_rv);
    }

    /** Taps 完成 in the dialog and waits for the row's new status text. */
    protected static void finishDialog(JoinCertificatesActivity step2, RecyclerView dialog, int rowIndex, String state)
            throws Exception {
        tap(next(dialog));
        RecyclerView rows = step2.findViewById(R.id.act_base_join_rv_content);
        // Reads the row again on each poll, so a rebind of the list after the dialog closes is
        // seen.
        waitFor(() -> state.equals(text(row(rows, rowIndex), R.id.b_document_tv_state)));
    }

    /** Fills step 1 of a new enterprise (address through the picker) and returns it ready for 下一步. */
    protected JoinBaseInfoActivity fillBaseInfo(JoinBaseInfoActivity step1, String name, boolean station) throws Exception {
        RecyclerView rv = step1.findViewById(R.id.act_base_join_rv_content);
        // The form rows sit at fixed positions: 1 is the name, 2 the type, 4 the address and 5 the
        // street, while row 3 is left as it is.
        type(row(rv, 1), name);
        // A station keeps whatever row 2 shows by default; only a non-station opens the choice
        // dialog and picks 非加油站.
        if (!station) {
            tap(row(rv, 2));
            SelectItemDialog choice = showing(SelectItemDialog.class);
            RecyclerView options = choice.findViewById(R.id.d_common_bottom_rv);
            tap(rowWithText(options, "非加油站"));
        }
        pickAddress(step1, row(rv, 4), "辽宁省", "沈阳市", "和平区");
        type(row(rv, 5), "南京南街1号");
        return step1;
    }

    /** Taps the address row, picks province, city and district in the picker and hands its answer back. */
    protected static SelectAddressActivity pickAddress(Activity step1, View addressRow, String province, String city, String district)
            throws Exception {
        addressRow.performClick();
        ShadowActivity.IntentForResult started = startedForResult(step1);
        // Robolectric records started activities without running them, so the picker is built from
        // the recorded intent and set up here.
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, started.intent).setup().get();
        choose(picker, R.id.act_select_address_rv_province, province);
        choose(picker, R.id.act_select_address_rv_city, city);
        View confirm = picker.findViewById(R.id.global_titlebar_right_tv);
        // Confirm stays disabled until all three levels are chosen; the checks before and after
        // the district tap pin that rule.
        assertFalse(confirm.isEnabled());
        choose(picker, R.id.act_select_address_rv_district, district);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertTrue(picker.isFinishing());
        // Returns the picker's result code and data to step 1 under the original request intent,
        // then idles so step 1 shows the address.
        shadowOf(step1).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        return picker;
    }

    /** Waits until that level of the address picker shows the area, then taps it. */
    protected static void choose(SelectAddressActivity picker, int levelId, String area) throws Exception {
        RecyclerView level = picker.findViewById(levelId);
        // A level fills only after the level above is tapped, so this waits until the level is
        // shown and lists the area before tapping it.
        waitFor(() -> level.isShown() && texts(level, R.id.binder_address_tv).contains(area));
        rowWithText(level, area).performClick();
    }

    /** The activity the host started last for a result, taken off both of Robolectric's records of started ones. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity host) {
        // An activity started for a result also lands in the plain started list; taking it off
        // there keeps a later openStarted or peek from meeting the picker.
        shadowOf(host).getNextStartedActivity();
        return shadowOf(host).getNextStartedActivityForResult();
    }
}
