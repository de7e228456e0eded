/*
 * Base for Robolectric tests that drive the real screens against a local BackendServer. Each test
 * gets a new server on base_url's port, plus a simulated process restart that drops
 * AccountManager's singleton and StorageManager's memory cache while stored data stays. The
 * helpers act as a user would: launch goes through the splash, openStarted builds whichever
 * activity was started last, deliverStarted hands an intent to an activity already open, and tap
 * and type touch views and then idle the main looper. Requests run on io threads, so waitFor polls
 * the looper until a condition holds.
 */
package com.solviza.oiltransaction;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solviza.oiltransaction.application.BaseApplication;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.common.manager.StorageManager;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.model.bean.UserInfoBean;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.account.RegisterActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.splash.SplashActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import oilbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test as a fresh start of the app against a fresh backend stand-in on the port of the app's base_url, and
 * holds the steps a person takes that the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed member, whose default enterprise has passed review. */
    protected static final String MEMBER = "13800000000";
    protected static final String MEMBER_PWD = "oil12345";

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(port());
        // Starts every test from empty singletons and caches, whatever the previous test left in
        // memory.
        restartProcess();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The port of the app's base_url, where the stand-in listens. */
    protected static int port() {
        // Uri.getPort gives -1 when base_url names no explicit port.
        return Uri.parse(BaseApplication.getContext().getString(R.string.base_url)).getPort();
    }

    /**
     * What a process restart forgets: the singletons and memory caches. What is on the device's storage stays.
     */
    protected void restartProcess() throws Exception {
        // Clearing the static instance drops the AccountManager object and any state it held in
        // memory.
        setStatic(AccountManager.class, "instance", null);
        // The static context is set again to the Robolectric application, which is a new object in
        // each test.
        setStatic(AccountManager.class, "context", RuntimeEnvironment.getApplication());
        // CACHE is read as a static Map; clearing it empties the memory layer, while whatever was
        // written to storage stays.
        Field cache = StorageManager.class.getDeclaredField("CACHE");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Idles the main looper while the requests run on their io threads, until the condition holds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 500 rounds, each idling the looper and then sleeping 10 ms, so a condition
        // gets at least about 5 seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked right after the looper has run, so callbacks posted by
            // finished requests have already been handled.
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in time");
    }

    /**
     * Runs the main looper 30 times with 10 ms sleeps, about 300 ms in all, for steps with no
     * condition to wait on. It never fails.
     */
    protected static void idle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        // Compares only with the latest toast, so an earlier toast with the same text no longer
        // counts once another toast has shown.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // on screen.
        return Robolectric.buildActivity(activity).setup().get();
    }

    /** The launcher, then the main page it opens for a returning user, whose guide is recorded. */
    protected static MainActivity launch() throws Exception {
        // Set before the splash is built so that it applies to this launch; the cast below fails
        // if the splash opens anything but MainActivity.
        AccountManager.getInstance().setStartState(false);
        return (MainActivity) openStarted(start(SplashActivity.class));
    }

    /** Logged out, the Mine tab opens the login page. */
    protected static LoginActivity openLogin(MainActivity main) throws Exception {
        tap(main, R.id.act_main_rb_mine);
        // The cast fails if the tab started anything but LoginActivity.
        return (LoginActivity) openStarted(main);
    }

    /** Launches and logs in from the Mine tab. */
    protected static MainActivity launchLoggedIn(String mobile, String pwd) throws Exception {
        MainActivity main = launch();
        logIn(main, openLogin(main), mobile, pwd);
        return main;
    }

    /** Logs in on the login page opened over the main page, which (singleTask) then gets the login's intent. */
    protected static void logIn(MainActivity main, LoginActivity login, String mobile, String pwd) throws Exception {
        logIn(login, mobile, pwd);
        // The login page starts MainActivity as it closes; that intent goes to the main page
        // already open instead of building a new one.
        deliverStarted(login, main);
    }

    /** Types the account and password and logs in; returns once the page has closed and the member's info landed. */
    protected static void logIn(LoginActivity login, String mobile, String pwd) throws Exception {
        type(login, R.id.act_login_et_account, mobile);
        type(login, R.id.act_login_et_pwd, pwd);
        tap(login, R.id.act_login_tv_login);
        // The login counts as done only when the page is finishing and AccountManager holds user
        // info whose storage info is set. A failed login never meets this, so the wait fails.
        waitFor(() -> login.isFinishing() && AccountManager.getInstance().getUserInfo() != null
                && AccountManager.getInstance().getUserInfo().getStorageInfo() != null);
    }

    /** Fills the register page, the mobile aside, with a new member and the given code, and ticks the protocol. */
    protected static void fillRegister(RegisterActivity register, String code) throws Exception {
        // The mobile field is left to the caller, which needs it earlier to request the code.
        type(register, R.id.act_register_et_nick, "张三");
        type(register, R.id.act_register_et_code, code);
        type(register, R.id.act_register_et_pwd, "abc12345");
        type(register, R.id.act_register_et_pwd_repeat, "abc12345");
        tap(register, R.id.act_register_view_cb);
    }

    /**
     * Logs in through AccountManager, as the login page does; returns the stand-in's answer, the member
     * (UserBaseInfoBean) or the failure (ErrorInfo).
     */
    protected static Object accountLogin(String mobile, String pwd) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("account", mobile);
        form.put("password", pwd);
        // One-element arrays let the callbacks, which run later, hand back a value that the lambda
        // can read.
        final Object[] answer = new Object[1];
        // RxLifecycle.bind with Observable.never gives a lifecycle that never ends, so no activity
        // is needed and the request is never cut short.
        AccountManager.getInstance().login(form, null, RxLifecycle.bind(Observable.never()),
                new AccountManager.LoginListener() {
                    @Override
                    public void onLoginSuccess(UserBaseInfoBean member) {
                        answer[0] = member;
                    }

                    @Override
                    public void onLoginFail(ErrorInfo error) {
                        // A null error becomes an ErrorInfo so that the wait below still ends when
                        // the login fails.
                        answer[0] = error == null ? new ErrorInfo(false) : error;
                    }
                });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Reads the member's info from the stand-in through AccountManager, as the screens do. */
    protected static UserInfoBean readMemberInfo() throws Exception {
        final UserInfoBean[] read = new UserInfoBean[1];
        AccountManager.getInstance().getUserInfo(null, RxLifecycle.bind(Observable.never()),
                new AccountManager.OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfoBean userInfo) {
                        read[0] = userInfo;
                    }

                    // A failure leaves read empty, so waitFor fails once its time is up instead of
                    // this method returning null.
                    @Override
                    public void onUserInfoFail(ErrorInfo error) {
                    }
                });
        waitFor(() -> read[0] != null);
        return read[0];
    }

    /**
     * Opens, as the system would, the activity that the given context (an activity or the application) started last,
     * once it has started one. Robolectric keeps one record of started activities for the whole app, so this is the
     * last one started by anyone.
     */
    @SuppressWarnings("unchecked")
    protected static Activity openStarted(Context from) throws Exception {
        ShadowContextWrapper shadow = Shadow.extract(from);
        // Waits because the start may come from a request callback. peek leaves the record in
        // place, and the get below takes it off.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent intent = shadow.getNextStartedActivity();
        // The class is looked up by the component's name, and the activity is built with that same
        // intent, so its extras reach onCreate.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * A singleTask activity already in the task gets, as the system hands it, the intent that {@code from} started:
     * paused, then the intent, then resumed.
     */
    protected static void deliverStarted(Activity from, Activity to) throws Exception {
        // Does not wait: the start must already be recorded, and the assert checks that it targets
        // the given activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getClass().getName(), intent.getComponent().getClassName());
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(to);
        system.callActivityOnNewIntent(to, intent);
        system.callActivityOnResume(to);
        // Lets the work posted from onNewIntent and onResume run before the caller goes on.
        idle();
    }

    /** Opens the activity the given one started last and checks it is WebActivity loading that url. */
    protected static void assertOpensWeb(Activity from, String url) throws Exception {
        Activity web = openStarted(from);
        assertTrue(web instanceof WebActivity);
        // getLastLoadedUrl is the ShadowWebView's record of the last loadUrl call; the page is not
        // fetched.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.act_web_wv)).getLastLoadedUrl());
    }

    /** A tap as a finger gives it: a disabled view takes none. */
    protected static void tap(View v) throws Exception {
        assertTrue("disabled: " + v, v.isEnabled());
        v.performClick();
        // Idles afterwards so the handlers the click posts run before the next step.
        idle();
    }

    protected static void tap(Activity activity, int id) throws Exception {
        tap(activity.findViewById(id));
    }

    /** Puts the cursor in the field, as a finger does, and types the text. */
    protected static void type(Activity activity, int id, String text) {
        EditText et = activity.findViewById(id);
        // Focusing first makes the field that had focus lose it, which fires that field's
        // focus-change checks before the new text lands.
        et.requestFocus();
        et.setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** The view of the list's item at that index, scrolled into sight. */
    protected static View row(RecyclerView rv, int index) throws Exception {
        // An idle first lets a fresh adapter lay out before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(index);
        // Tries at most 20 scroll-and-idle rounds; a holder exists only once its row has been
        // bound on screen.
        for (int i = 0; holder == null && i < 20; i++) {
            rv.scrollToPosition(index);
            shadowOf(Looper.getMainLooper()).idle();
            holder = rv.findViewHolderForAdapterPosition(index);
        }
        if (holder == null) {
            // fail throws, so the return below is reached only with a holder.
            fail("no row " + index);
        }
        return holder.itemView;
    }

    /** The last shown dialog of that class that is still showing. */
    @SuppressWarnings("unchecked")
    protected static <T extends Dialog> T showing(Class<T> c) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks back from the latest dialog shown, so a newer dialog of the class wins, and
        // dismissed ones are passed over.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (c.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        fail("no " + c.getSimpleName() + " showing");
        return null;
    }
}
