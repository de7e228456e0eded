/*
 * Drives the account flows end to end through the real screens and the local BackendServer. It
 * covers logging in and a session surviving a restart, wrong and weak passwords, and registering
 * with an SMS code. It also covers the field checks on the register, change and reset pages,
 * resetting and changing the password, logging out, and a session the server no longer knows. A
 * TestScheduler replaces the computation scheduler for each test, so the 60-second code countdown
 * passes at once.
 */
package com.solviza.oiltransaction.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;


import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.ui.activities.account.ForgetPwdActivity;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.account.ModifyPwdActivity;
import com.solviza.oiltransaction.ui.activities.account.RegisterActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.mine.SystemSetActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.ui.dialogs.RegisterSuccessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import oilbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {

    /**
     * A seed account whose password the server calls too simple; logging in with it sends the user
     * to change it.
     */
    private static final String WEAK = "13900000000";
    /**
     * A mobile the server has not registered, so registering with it succeeds.
     */
    private static final String NEW_MOBILE = "13700000009";

    /**
     * Time on this scheduler moves only when a test calls triggerActions or advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void holdTheClock() {
        // The SMS-code countdown runs on the computation scheduler; the tests move its time by hand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void releaseTheClock() {
        // Resets every RxJava hook, which restores the default schedulers for the tests that
        // follow.
        RxJavaPlugins.reset();
    }

    @Test
    public void logInFromTheMineTabStoresASessionThatSurvivesARestart() throws Exception {
        LoginActivity login = openLogin(launch());
        type(login, R.id.act_login_et_account, MEMBER);
        // The login button stays disabled while the password is empty.
        assertFalse(login.findViewById(R.id.act_login_tv_login).isEnabled());
        type(login, R.id.act_login_et_pwd, MEMBER_PWD);
        assertTrue(login.findViewById(R.id.act_login_tv_login).isEnabled());
        tap(login, R.id.act_login_tv_login);
        waitForToast("登录成功");
        assertTrue(login.isFinishing());
        assertTrue(openStarted(login) instanceof MainActivity);

        // Only memory is dropped here, so a session found after this step was written to storage.
        restartProcess();
        MainActivity main = launch();
        tap(main, R.id.act_main_rb_mine);
        waitFor(() -> "王建国".equals(text(main, R.id.f_mine_tv_name)));
        // No activity was started: the Mine tab showed the member's page instead of opening login.
        assertNull(shadowOf(main).getNextStartedActivity());
        // The enterprise line shows the seed member's default enterprise as the server returns it.
        assertEquals("沈阳和平恒通加油站有限公司", text(main, R.id.f_mine_tv_address));
    }

    @Test
    public void wrongPasswordStaysAndWeakPasswordIsSentToChangeIt() throws Exception {
        LoginActivity login = openLogin(launch());
        type(login, R.id.act_login_et_account, MEMBER);
        type(login, R.id.act_login_et_pwd, "oil54321");
        tap(login, R.id.act_login_tv_login);
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());

        type(login, R.id.act_login_et_account, WEAK);
        type(login, R.id.act_login_et_pwd, "123456");
        tap(login, R.id.act_login_tv_login);
        waitForToast("密码过于简单,请修改密码!");
        // The weak-password login opens the reset page, which here titles itself as a password
        // change rather than a forgotten password.
        Activity reset = openStarted(login);
        assertTrue(reset instanceof ForgetPwdActivity);
        assertEquals("修改密码", text(reset, R.id.global_titlebar_tv_title));
        assertFalse(login.isFinishing());
        // After a restart there is still no login, so the weak-password login stored no session.
        restartProcess();
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void registerWithTheSmsCodeThenLeaveForMain() throws Exception {
        LoginActivity login = openLogin(launch());
        tap(login, R.id.act_login_tv_register);
        RegisterActivity register = (RegisterActivity) openStarted(login);
        TextView codeTv = register.findViewById(R.id.act_register_tv_code);
        // The code button stays off until a mobile is typed.
        assertFalse(codeTv.isEnabled());
        type(register, R.id.act_register_et_account, NEW_MOBILE);
        assertTrue(codeTv.isEnabled());
        tap(codeTv);
        waitForToast("验证码发送成功");
        // triggerActions runs what is due at the scheduler's time zero without moving the clock;
        // after it, the label shows the full 60 seconds.
        clock.triggerActions();
        idle();
        assertEquals("60秒后重新获取", codeTv.getText().toString());
        assertFalse(codeTv.isEnabled());
        // Moving the clock 60 seconds runs every remaining tick, so the countdown ends and the
        // button comes back.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle();
        assertEquals("获取验证码", codeTv.getText().toString());
        assertTrue(codeTv.isEnabled());

        // The code is the one the server last sent to this mobile, read from the server directly.
        fillRegister(register, server.lastCode(NEW_MOBILE));
        tap(register, R.id.act_register_tv_submit);
        waitForToast("注册成功");
        // Registering logs the new member in, before the dialog is closed.
        assertTrue(AccountManager.getInstance().isLogin());
        Dialog dialog = showing(RegisterSuccessDialog.class);
        dialog.findViewById(R.id.dialog_register_success_btn_left).performClick();
        assertFalse(dialog.isShowing());
        // The register page started the login page; handing it that intent makes the login page
        // close and open the main page.
        deliverStarted(register, login);
        assertTrue(login.isFinishing());
        assertTrue(openStarted(login) instanceof MainActivity);
    }

    @Test
    public void registerChecksEachFieldWhenItLosesFocusAndRefusesATakenMobile() throws Exception {
        LoginActivity login = openLogin(launch());
        tap(login, R.id.act_login_tv_register);
        RegisterActivity r = (RegisterActivity) openStarted(login);
        // The colour a refused field takes, compared below with each field's text colour.
        int red = r.getResources().getColor(R.color.red);
        EditText account = r.findViewById(R.id.act_register_et_account);
        EditText code = r.findViewById(R.id.act_register_et_code);
        EditText pwd = r.findViewById(R.id.act_register_et_pwd);
        EditText repeat = r.findViewById(R.id.act_register_et_pwd_repeat);

        type(r, R.id.act_register_et_account, MEMBER);
        tap(r, R.id.act_register_tv_code);
        waitForToast("该手机号已注册");
        // A mobile that is already registered gets no code, and the button keeps its label, so no
        // countdown started.
        assertEquals("获取验证码", text(r, R.id.act_register_tv_code));

        type(r, R.id.act_register_et_account, "12800000000");
        // The field typed into last is the one that leaveFor's focus move checks.
        leaveFor(r, R.id.act_register_et_nick, R.string.toast_error_phone);
        assertEquals(red, account.getCurrentTextColor());
        type(r, R.id.act_register_et_code, "12345");
        leaveFor(r, R.id.act_register_et_nick, R.string.toast_error_code);
        assertEquals(red, code.getCurrentTextColor());
        // the repeat field alone, judged by the password rule, is the field coloured
        type(r, R.id.act_register_et_pwd_repeat, "abcdef");
        leaveFor(r, R.id.act_register_et_nick, R.string.toast_error_pwd);
        assertEquals(red, repeat.getCurrentTextColor());
        assertNotEquals(red, pwd.getCurrentTextColor());
        type(r, R.id.act_register_et_pwd, "abc");
        leaveFor(r, R.id.act_register_et_nick, R.string.toast_error_pwd);
        assertEquals(red, pwd.getCurrentTextColor());
        // Both fields pass the password rule here, so only the mismatch is left to refuse.
        type(r, R.id.act_register_et_pwd, "abc123");
        type(r, R.id.act_register_et_pwd_repeat, "abc124");
        leaveFor(r, R.id.act_register_et_nick, R.string.toast_error_repeat_pwd);
        assertEquals(red, repeat.getCurrentTextColor());
    }

    @Test
    public void resetThePasswordFromLoginThenLogInWithIt() throws Exception {
        LoginActivity login = openLogin(launch());
        tap(login, R.id.act_login_tv_forget_pwd);
        ForgetPwdActivity reset = (ForgetPwdActivity) openStarted(login);
        assertEquals("忘记密码", text(reset, R.id.global_titlebar_tv_title));
        // resetPassword also checks that the reset leaves the member logged in.
        resetPassword(reset, "newpass99");
        // The reset page started the login page, which closes and opens the main page once it gets
        // that intent.
        deliverStarted(reset, login);
        assertTrue(login.isFinishing());
        assertTrue(openStarted(login) instanceof MainActivity);

        // A new LoginActivity accepting the new password shows that the server kept it.
        logIn(start(LoginActivity.class), MEMBER, "newpass99");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void changeThePasswordFromMineAfterAWrongOldOne() throws Exception {
        MainActivity main = launchLoggedIn(MEMBER, MEMBER_PWD);
        ModifyPwdActivity modify = openModifyPwd(main);
        type(modify, R.id.act_modify_pwd_et_old_pwd, "oil00000");
        type(modify, R.id.act_modify_pwd_et_pwd, "oil67890");
        type(modify, R.id.act_modify_pwd_et_pwd_repeat, "oil67890");
        tap(modify, R.id.act_modify_pwd_tv_submit);
        waitForToast("原密码错误");
        assertFalse(modify.isFinishing());

        // Only the old password is retyped; the new ones are still in their fields.
        type(modify, R.id.act_modify_pwd_et_old_pwd, MEMBER_PWD);
        tap(modify, R.id.act_modify_pwd_tv_submit);
        waitForToast("修改密码成功");
        assertTrue(modify.isFinishing());
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void resetThePasswordFromChangePasswordClosesThatPage() throws Exception {
        ModifyPwdActivity modify = openModifyPwd(launchLoggedIn(MEMBER, MEMBER_PWD));
        tap(modify, R.id.act_modify_pwd_tv_forget_pwd);
        ForgetPwdActivity reset = (ForgetPwdActivity) openStarted(modify);
        resetPassword(reset, "newpass99");
        // The reset page's start goes to the change page, which then closes.
        deliverStarted(reset, modify);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void changeAndResetRefuseBadInputAndAWrongCode() throws Exception {
        ModifyPwdActivity modify = openModifyPwd(launchLoggedIn(MEMBER, MEMBER_PWD));
        int red = modify.getResources().getColor(R.color.red);
        type(modify, R.id.act_modify_pwd_et_old_pwd, MEMBER_PWD);
        type(modify, R.id.act_modify_pwd_et_pwd, "oilonly");
        type(modify, R.id.act_modify_pwd_et_pwd_repeat, "oilonly");
        // Each refusal comes with one toast and one red field; correcting that field brings up the
        // next rule in order.
        submitRefused(modify, R.id.act_modify_pwd_tv_submit, R.string.toast_error_new_pwd, R.id.act_modify_pwd_et_pwd, red);
        type(modify, R.id.act_modify_pwd_et_pwd, "oil67890");
        submitRefused(modify, R.id.act_modify_pwd_tv_submit, R.string.toast_error_repeat_pwd, R.id.act_modify_pwd_et_pwd_repeat, red);

        tap(modify, R.id.act_modify_pwd_tv_forget_pwd);
        ForgetPwdActivity reset = (ForgetPwdActivity) openStarted(modify);
        // Ten digits, one short of the seed mobile, so the phone rule refuses first.
        type(reset, R.id.act_forget_pwd_et_account, "1380000000");
        type(reset, R.id.act_forget_pwd_et_code, "12345");
        type(reset, R.id.act_forget_pwd_et_pwd, "123456");
        type(reset, R.id.act_forget_pwd_et_pwd_repeat, "abc124");
        submitRefused(reset, R.id.act_forget_pwd_tv_submit, R.string.toast_error_phone, R.id.act_forget_pwd_et_account, red);
        type(reset, R.id.act_forget_pwd_et_account, MEMBER);
        submitRefused(reset, R.id.act_forget_pwd_tv_submit, R.string.toast_error_code, R.id.act_forget_pwd_et_code, red);
        // Six digits pass the code rule, which refused five; the password 123456 then fails the
        // password rule.
        type(reset, R.id.act_forget_pwd_et_code, "123456");
        submitRefused(reset, R.id.act_forget_pwd_tv_submit, R.string.toast_error_pwd, R.id.act_forget_pwd_et_pwd, red);
        type(reset, R.id.act_forget_pwd_et_pwd, "abc123");
        submitRefused(reset, R.id.act_forget_pwd_tv_submit, R.string.toast_error_repeat_pwd, R.id.act_forget_pwd_et_pwd_repeat, red);

        type(reset, R.id.act_forget_pwd_et_pwd_repeat, "abc123");
        tap(reset, R.id.act_forget_pwd_tv_code);
        waitForToast("验证码发送成功");
        // Picks a code sure to differ from the one sent: 000000, unless that was the one sent, in
        // which case 111111.
        String wrong = "000000".equals(server.lastCode(MEMBER)) ? "111111" : "000000";
        type(reset, R.id.act_forget_pwd_et_code, wrong);
        tap(reset, R.id.act_forget_pwd_tv_submit);
        waitForToast("验证码错误");
        // A wrong code starts no page, so the reset did not go through.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void logOutFromSystemSettings() throws Exception {
        MainActivity main = launchLoggedIn(MEMBER, MEMBER_PWD);
        tap(main, R.id.act_main_rb_mine);
        tap(main, R.id.f_mine_system_set);
        SystemSetActivity settings = (SystemSetActivity) openStarted(main);
        tap(settings, R.id.act_system_set_logout);
        Dialog confirm = showing(CommonDialog2.class);
        assertEquals("确认是否退出?", text(confirm, R.id.dialog_common2_tv_content));
        // The dialog's right button confirms the logout.
        confirm.findViewById(R.id.dialog_common2_btn_right).performClick();
        waitForToast("退出成功");
        assertFalse(AccountManager.getInstance().isLogin());
        deliverStarted(settings, main);
        // After logging out, the main page is back on its home tab.
        assertTrue(((RadioButton) main.findViewById(R.id.act_main_rb_home)).isChecked());
        tap(main, R.id.act_main_rb_mine);
        // With the session gone, the Mine tab opens login again instead of the member page.
        assertTrue(openStarted(main) instanceof LoginActivity);
    }

    @Test
    public void anEndedTokenShowsTheExpiryToastAndOpensLogin() throws Exception {
        MainActivity main = launchLoggedIn(MEMBER, MEMBER_PWD);
        // the server forgets every session, as when the token ended elsewhere
        server.stop();
        // Uses the same port because the app's base_url is fixed.
        server = BackendServer.start(port());
        tap(main, R.id.act_main_rb_mine);
        waitForToast("登录已过期，请重新登陆");
        // Losing the session opens the login page by itself, with no tap on any login link.
        assertTrue(openStarted(RuntimeEnvironment.getApplication()) instanceof LoginActivity);
    }

    // ---- helpers: the user's steps ----

    private static ModifyPwdActivity openModifyPwd(MainActivity main) throws Exception {
        // The Mine tab must be shown first, since these rows are in that tab.
        tap(main, R.id.act_main_rb_mine);
        tap(main, R.id.f_mine_modify_pwd);
        return (ModifyPwdActivity) openStarted(main);
    }

    private void resetPassword(ForgetPwdActivity reset, String pwd) throws Exception {
        type(reset, R.id.act_forget_pwd_et_account, MEMBER);
        tap(reset, R.id.act_forget_pwd_tv_code);
        // The code is read from the server only after the send toast, once it has been issued.
        waitForToast("验证码发送成功");
        type(reset, R.id.act_forget_pwd_et_code, server.lastCode(MEMBER));
        type(reset, R.id.act_forget_pwd_et_pwd, pwd);
        type(reset, R.id.act_forget_pwd_et_pwd_repeat, pwd);
        tap(reset, R.id.act_forget_pwd_tv_submit);
        waitForToast("修改密码成功");
        assertTrue(AccountManager.getInstance().isLogin());
    }

    /** Submits; nothing is sent, the rule's toast shows and the field turns red. */
    private static void submitRefused(Activity activity, int submit, int toast, int field, int red) throws Exception {
        // Clearing first means the count of one below proves the tap raised this single toast and
        // no other.
        ShadowToast.reset();
        tap(activity, submit);
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(red, ((EditText) activity.findViewById(field)).getCurrentTextColor());
    }

    /** Moves the focus to another field; the one left is checked and toasts. */
    private static void leaveFor(Activity activity, int id, int toast) {
        // Cleared so that the toast checked is the one this focus move raises.
        ShadowToast.reset();
        activity.findViewById(id).requestFocus();
        // Checks the text only; a move that raises no toast fails here, since the latest toast is
        // then null.
        assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
    }
}
