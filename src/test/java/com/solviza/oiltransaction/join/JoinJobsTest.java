/*
 * Walks the enterprise join flow screen by screen against the local backend server, using
 * JoinScreens helpers to fill rows, pick photos and dates, and open each started activity. The
 * flow goes from a base info form to certificate dialogs, where each finished document changes its
 * row's state, then to an extra details step and a success page. Each step passes an
 * EnterpriseInfoBean to the next through the intent, and intent_tag records where the flow began
 * so the success page knows where to return. The tests cover a new member coming from
 * registration, the address picker, rejected field values, and a rejected merchant resubmitting
 * for review.
 */
package com.solviza.oiltransaction.join;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.account.RegisterActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinCertificatesActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinSubmitActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinSuccessActivity;
import com.solviza.oiltransaction.ui.activities.join.SelectAddressActivity;
import com.solviza.oiltransaction.ui.activities.mine.MerchantListActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.ui.dialogs.RegisterSuccessDialog;
import com.solviza.oiltransaction.ui.dialogs.SelectPhotoDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import me.drakeet.multitype.MultiTypeAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinJobsTest extends JoinScreens {

    @Test
    public void newMemberFillsBaseInfoFromRegisterAndGetsCertificates() throws Exception {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.act_register_et_account, "13600000000");
        // Asking for a code makes the backend record it, and lastCode reads it back so the
        // register form can be completed.
        tap(register, R.id.act_register_tv_code);
        waitForToast("验证码发送成功");
        fillRegister(register, server.lastCode("13600000000"));
        tap(register, R.id.act_register_tv_submit);
        waitForToast("注册成功");
        // The success dialog's right-hand button opens step 1 with intent_tag 1, which marks a
        // flow started from registration.
        tap(showing(RegisterSuccessDialog.class).findViewById(R.id.dialog_register_success_btn_right));
        JoinBaseInfoActivity step1 = (JoinBaseInfoActivity) openStarted(register);
        assertEquals(1, step1.getIntent().getIntExtra("intent_tag", 0));

        RecyclerView form = step1.findViewById(R.id.act_base_join_rv_content);
        // Next stays disabled until every required row is filled.
        assertFalse(next(form).isEnabled());
        fillBaseInfo(step1, "沈阳新会员商贸有限公司", false);
        assertEquals("辽宁省 沈阳市 和平区", text(row(form, 4), R.id.h_input_tv_content));
        assertEquals("非加油站", text(row(form, 2), R.id.h_input_tv_content));
        // Flips row 3's switch to its right-hand option before going on.
        tap(row(form, 3).findViewById(R.id.binder_switch_rb_right));
        // Clearing the address row disables next again; typing an address back in lets the flow go
        // on.
        type(row(form, 5), "");
        assertFalse(next(form).isEnabled());
        type(row(form, 5), "南京南街1号");
        tap(next(form));

        // Step 2 receives the enterprise the backend created on submit: its id begins with E, its
        // type is FOILSTA for the false flag passed to fillBaseInfo, and intent_tag is carried
        // over unchanged.
        Activity step2 = openStarted(step1);
        assertTrue(step2 instanceof JoinCertificatesActivity);
        EnterpriseInfoBean joined = step2.getIntent().getParcelableExtra("intent_station_info");
        assertTrue(joined.getEnterpriseId().startsWith("E"));
        assertEquals("FOILSTA", joined.getEnterpriseType());
        assertEquals(2, joined.getTaxType());
        assertEquals(1, step2.getIntent().getIntExtra("intent_tag", 0));
        RecyclerView rows = step2.findViewById(R.id.act_base_join_rv_content);
        // For this enterprise row 3 is marked as not required, while row 1 is still waiting for an
        // upload.
        assertEquals("（非必填）", text(row(rows, 3), R.id.b_document_tv_desc));
        assertEquals("待上传", text(row(rows, 1), R.id.b_document_tv_state));
    }

    @Test
    public void addressPickerListsProvinceCitiesAndDistrictsAndHandsTheChoiceBack() throws Exception {
        JoinBaseInfoActivity step1 = openNewJoin();
        RecyclerView form = step1.findViewById(R.id.act_base_join_rv_content);
        // pickAddress chooses province, city and district in the picker and returns it, so its
        // lists can be read after all three choices have loaded.
        SelectAddressActivity picker = pickAddress(step1, row(form, 4), "辽宁省", "大连市", "西岗区");
        assertEquals(Arrays.asList("北京市", "辽宁省", "吉林省", "上海市", "广东省"),
                texts(picker.findViewById(R.id.act_select_address_rv_province), R.id.binder_address_tv));
        assertEquals(Arrays.asList("沈阳市", "大连市"), texts(picker.findViewById(R.id.act_select_address_rv_city), R.id.binder_address_tv));
        assertEquals(Arrays.asList("中山区", "西岗区", "沙河口区"),
                texts(picker.findViewById(R.id.act_select_address_rv_district), R.id.binder_address_tv));
        assertEquals("辽宁省 大连市 西岗区", text(row(form, 4), R.id.h_input_tv_content));

        // Another city, then another province, drops what was picked under the old one.
        tap(row(form, 4));
        // Tapping the row starts the picker for a result; building a new picker from that intent
        // gives one that can be driven step by step.
        SelectAddressActivity again = Robolectric.buildActivity(SelectAddressActivity.class,
                startedForResult(step1).intent).setup().get();
        choose(again, R.id.act_select_address_rv_province, "辽宁省");
        choose(again, R.id.act_select_address_rv_city, "大连市");
        choose(again, R.id.act_select_address_rv_district, "西岗区");
        // Changing the city after a district was picked disables the confirm button until a
        // district under the new city is picked.
        choose(again, R.id.act_select_address_rv_city, "沈阳市");
        assertFalse(again.findViewById(R.id.global_titlebar_right_tv).isEnabled());
        RecyclerView districts = again.findViewById(R.id.act_select_address_rv_district);
        // The new city's districts load asynchronously, so the test waits for them before changing
        // the province.
        waitFor(() -> texts(districts, R.id.binder_address_tv).contains("和平区"));
        choose(again, R.id.act_select_address_rv_province, "吉林省");
        // A new province hides the district list until a city is chosen again.
        assertFalse(districts.isShown());
    }

    @Test
    public void stationUploadsFourCertificatesWithPhotosAndDatesThenGoesOn() throws Exception {
        // newEnterprise(true) sets up a station, for which rows 3 and 4 are required and show no
        // description.
        JoinCertificatesActivity step2 = newEnterprise(true);
        RecyclerView rows = step2.findViewById(R.id.act_base_join_rv_content);
        assertEquals("危险化学品经营许可证", text(row(rows, 3), R.id.b_document_tv_title));
        assertEquals("", text(row(rows, 3), R.id.b_document_tv_desc));
        assertEquals("成品油零售许可证", text(row(rows, 4), R.id.b_document_tv_title));
        assertEquals("", text(row(rows, 4), R.id.b_document_tv_desc));

        // openDialog takes a row number and a qualification type code and returns the list inside
        // that certificate dialog.
        RecyclerView yyzz = openDialog(step2, 1, "QZ_008");
        pickPhoto(step2, row(yyzz, 1).findViewById(R.id.b_qualification_ll_left));
        // The picked photo cannot be read as a licence, so the app asks for manual entry; the
        // upload itself has still gone through.
        assertEquals("无法识别图片，请手动填写营业执照信息或重新上传", ShadowToast.getTextOfLatestToast());
        String url = ((QualificationBinderBean) items(yyzz).get(1)).getQuaList().get(0).getQualificationUrl();
        // The stored URL serves the image back: its first two bytes are the JPEG start-of-image
        // marker.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        type(row(yyzz, 3), "91210102MA0Y8K3L2P");
        type(row(yyzz, 4), "500");
        type(row(yyzz, 5), "沈阳市和平区南京南街1号");
        // Still disabled, because the expiry date row is empty.
        assertFalse(next(yyzz).isEnabled());
        pickDate(row(yyzz, 6), 2030, 5, 20);
        assertEquals("2030-05-20", text(row(yyzz, 6), R.id.h_input_tv_content));
        // finishDialog confirms the dialog and expects the certificate row to read as uploaded.
        finishDialog(step2, yyzz, 1, "已上传");

        RecyclerView sfz = openDialog(step2, 2, "QZ_009");
        waitFor(() -> row(sfz, 6).findViewById(R.id.b_qualification_tv_down).isShown());
        // A camera backed out of hands no photo on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(row(sfz, 2).findViewById(R.id.b_qualification_ll_left));
        showing(SelectPhotoDialog.class).findViewById(R.id.dialog_select_phone_tv_camera).performClick();
        ShadowActivity.IntentForResult camera = startedForResult(step2);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        int toasts = ShadowToast.shownToastCount();
        // A cancelled capture with no data must not show any toast.
        shadowOf(step2).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        pickPhoto(step2, row(sfz, 2).findViewById(R.id.b_qualification_ll_left));
        // Both sides of the identity card need a photo before the dialog can be finished.
        pickPhoto(step2, row(sfz, 2).findViewById(R.id.b_qualification_ll_right));
        type(row(sfz, 4), "王建国");
        type(row(sfz, 5), "21010219800315451X");
        finishDialog(step2, sfz, 2, "已上传");
        // Still disabled: a station also needs the two licence rows.
        assertFalse(next(rows).isEnabled());

        // Both licence rows take one photo and one date, and their next stays disabled until the
        // date is set.
        int[] licenceRows = {3, 4};
        String[] types = {"QZ_001", "QZ_010"};
        for (int i = 0; i < 2; i++) {
            RecyclerView licence = openDialog(step2, licenceRows[i], types[i]);
            pickPhoto(step2, row(licence, 1).findViewById(R.id.b_qualification_ll_left));
            assertFalse(next(licence).isEnabled());
            pickDate(row(licence, 2), 2029, 1, 31);
            finishDialog(step2, licence, licenceRows[i], "已上传");
        }
        tap(next(rows));
        Activity step3 = openStarted(step2);
        assertTrue(step3 instanceof JoinSubmitActivity);
        EnterpriseInfoBean passed = step3.getIntent().getParcelableExtra("intent_station_info");
        // The enterprise passed on to step 3 carries proOilStatus EDIT.
        assertEquals("EDIT", passed.getProOilStatus());
    }

    @Test
    public void certificateFieldChecksRefuseBadValuesAndNonStationNeedsTwo() throws Exception {
        // newEnterprise(false) sets up a non-station, which needs only the licence and identity
        // rows.
        JoinCertificatesActivity step2 = newEnterprise(false);
        RecyclerView rows = step2.findViewById(R.id.act_base_join_rv_content);

        RecyclerView yyzz = openDialog(step2, 1, "QZ_008");
        pickPhoto(step2, row(yyzz, 1).findViewById(R.id.b_qualification_ll_left));
        String address = "沈阳市和平区南京南街1号恒通大厦二十三层2301室";
        type(row(yyzz, 5), address);
        // A holder recycled from the capital row (15 characters at most) shows the longer address whole.
        MultiTypeAdapter adapter = (MultiTypeAdapter) yyzz.getAdapter();
        RecyclerView.ViewHolder recycled = adapter.createViewHolder(yyzz, adapter.getItemViewType(4));
        adapter.bindViewHolder(recycled, 4);
        adapter.bindViewHolder(recycled, 5);
        assertEquals(address, text(recycled.itemView, R.id.h_input_et));
        pickDate(row(yyzz, 6), 2030, 5, 20);
        // Each pair breaks one rule: a credit code differing from the accepted one only in its
        // last character, a zero capital, and a capital with three decimals. Each must be refused
        // with the same toast.
        String[][] refused = {{"91210102MA0Y8K3L2I", "500"}, {"91210102MA0Y8K3L2P", "0"}, {"91210102MA0Y8K3L2P", "12.345"}};
        for (String[] values : refused) {
            type(row(yyzz, 3), values[0]);
            type(row(yyzz, 4), values[1]);
            // Toasts are reset before each tap so the check reads this tap's toast and not an
            // earlier one.
            ShadowToast.reset();
            tap(next(yyzz));
            assertEquals("提交失败，请修改标红信息！", ShadowToast.getTextOfLatestToast());
        }
        // A capital with two decimals is accepted.
        type(row(yyzz, 4), "1200.50");
        finishDialog(step2, yyzz, 1, "已上传");
        // Only the licence is done; the identity row is still required.
        assertFalse(next(rows).isEnabled());

        // The legal representative may add the optional power of attorney.
        RecyclerView sfz = openDialog(step2, 2, "QZ_009");
        pickPhoto(step2, row(sfz, 2).findViewById(R.id.b_qualification_ll_left));
        pickPhoto(step2, row(sfz, 2).findViewById(R.id.b_qualification_ll_right));
        // A photo in row 6 adds the optional document; it does not block finishing the dialog.
        pickPhoto(step2, row(sfz, 6).findViewById(R.id.b_qualification_ll_left));
        type(row(sfz, 4), "王建国");
        // Sixteen characters, which the ID check refuses with a format toast.
        type(row(sfz, 5), "2101021980031545");
        tap(next(sfz));
        assertEquals("法人身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        // A lower-case final x is accepted.
        type(row(sfz, 5), "21010219800315451x");
        finishDialog(step2, sfz, 2, "已上传");
        // With its two required documents done, a non-station may go on to step 3.
        assertTrue(next(rows).isEnabled());
    }

    @Test
    public void rejectedMerchantResubmitsForReviewAndSuccessClosesTheFlow() throws Exception {
        MerchantListActivity merchants = openMerchantList();
        RecyclerView list = merchants.findViewById(R.id.act_merchant_list_rv);
        // rowWithText finds the list row that shows the enterprise name.
        tap(rowWithText(list, "长春南关宏达能源有限公司"));
        JoinBaseInfoActivity step1 = (JoinBaseInfoActivity) openStarted(merchants);
        RecyclerView form = step1.findViewById(R.id.act_base_join_rv_content);
        // Step 1 loads the merchant's saved data asynchronously; next becomes enabled once the
        // loaded form is complete.
        waitFor(() -> next(form).isEnabled());
        tap(next(form));
        JoinCertificatesActivity step2 = (JoinCertificatesActivity) openStarted(step1);
        RecyclerView rows = step2.findViewById(R.id.act_base_join_rv_content);
        // Row 1 was sent back and the rest are approved, so only the licence needs to be redone.
        assertEquals(Arrays.asList("审核失败", "已审核", "已审核", "已审核"),
                Arrays.asList(text(row(rows, 1), R.id.b_document_tv_state), text(row(rows, 2), R.id.b_document_tv_state),
                        text(row(rows, 3), R.id.b_document_tv_state), text(row(rows, 4), R.id.b_document_tv_state)));

        // The sent-back licence comes prefilled from the stand-in; a new date is enough.
        RecyclerView yyzz = openDialog(step2, 1, "QZ_008");
        // Waits for the saved credit code to fill row 3, which shows the licence data has loaded.
        waitFor(() -> "91220102MA14D6RP8K".equals(text(row(yyzz, 3), R.id.h_input_et)));
        assertEquals("2024-12-31", text(row(yyzz, 6), R.id.h_input_tv_content));
        pickDate(row(yyzz, 6), 2029, 12, 31);
        finishDialog(step2, yyzz, 1, "已上传");
        // The ID card was given by an agent: the agent's rows show, filled in.
        RecyclerView sfz = openDialog(step2, 2, "QZ_009");
        waitFor(() -> "李四".equals(text(row(sfz, 9), R.id.h_input_et)));
        assertEquals("220102198506154513", text(row(sfz, 10), R.id.h_input_et));
        finishDialog(step2, sfz, 2, "已上传");
        tap(next(rows));
        Activity step3 = openStarted(step2);
        RecyclerView extra = step3.findViewById(R.id.act_base_join_rv_content);

        // Row 2 gets a phone number that is too short on purpose.
        type(row(extra, 1), "赵敏");
        type(row(extra, 2), "1370000");
        // Next stays disabled until the agreement in row 4 is ticked; the tap then fails the phone
        // check.
        assertFalse(next(extra).isEnabled());
        tap(row(extra, 4).findViewById(R.id.b_protocol_tv));
        tap(next(extra));
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // The agreement link opens WebActivity and leaves step 3 in place.
        tap(row(extra, 4).findViewById(R.id.b_protocol_tv_protocol));
        Intent agreement = shadowOf(step3).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // A full-length number lets the submit go through to the success page.
        type(row(extra, 2), "13700000002");
        tap(next(extra));
        Activity success = openStarted(step3);
        assertTrue(success instanceof JoinSuccessActivity);

        // The merchant list heard of the submit and shows the enterprise in review, which it no longer opens.
        waitFor(() -> "审核中".equals(text(rowWithText(list, "长春南关宏达能源有限公司"), R.id.b_merchant_info_tv_state)));
        tap(rowWithText(list, "长春南关宏达能源有限公司"));
        assertEquals("审核中，不允许修改", ShadowToast.getTextOfLatestToast());

        // 完成 restarts step 1 (singleTask, so the steps above it go) with the flag that closes it too.
        tap(success.findViewById(R.id.act_join_success_tv_sure));
        assertTrue(success.isFinishing());
        // deliverStarted hands the restart intent to the existing step 1, whose close flag makes
        // it finish as well.
        deliverStarted(success, step1);
        assertTrue(step1.isFinishing());

        // Joined from the register dialog (tag 1), it returns to login, which closes itself.
        JoinSuccessActivity fromRegister = Robolectric.buildActivity(JoinSuccessActivity.class,
                new Intent(step3, JoinSuccessActivity.class).putExtra("intent_tag", 1)).setup().get();
        tap(fromRegister.findViewById(R.id.act_join_success_tv_sure));
        Intent toLogin = shadowOf(fromRegister).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The extra tells the login page to close itself.
        assertTrue(toLogin.getBooleanExtra("intent_finish_activity", false));
    }
}
