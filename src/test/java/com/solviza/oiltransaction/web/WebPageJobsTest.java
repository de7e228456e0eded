package com.solviza.oiltransaction.web;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.ui.dialogs.JoinDialog;
import com.solviza.oiltransaction.utils.PermissionUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * WebActivity through MyWebView. Robolectric's WebView loads nothing, so the page's events are played through the
 * WebViewClient and WebChromeClient that MyWebView installs, in the forms a current system calls.
 */
public class WebPageJobsTest extends AppTestBase {

    /**
     * A hash-routed URL with a query; appending "&tab=price" gives a second, distinct history
     * entry for the back-navigation checks.
     */
    private static final String PAGE = "http://shop.example/oil.html#/resource?resourceId=R101";

    @Test
    public void pageShowsTitleAndProgressRecoversFromErrorsWalksBackAndClosesOnConfirm() throws Exception {
        WebActivity web = openPage(start(MainActivity.class), PAGE);
        WebView view = web.findViewById(R.id.act_web_wv);
        ShadowWebView page = shadowOf(view);
        assertEquals(PAGE, page.getLastLoadedUrl());
        WebViewClient client = page.getWebViewClient();
        WebChromeClient chrome = page.getWebChromeClient();
        ProgressBar bar = web.findViewById(R.id.act_web_pb);
        TextView title = web.findViewById(R.id.global_titlebar_tv_title);

        // The callbacks follow the order of a real load (started, progress, title, 100, finished),
        // and the bar is visible partway through and hidden after finish.
        client.onPageStarted(view, PAGE, null);
        chrome.onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        chrome.onReceivedTitle(view, "92号 汽油 国VI");
        // A second title that looks like a file name does not replace the first, so the title bar
        // keeps the page's real title.
        chrome.onReceivedTitle(view, "oil.html");
        assertEquals("92号 汽油 国VI", title.getText().toString());
        chrome.onProgressChanged(view, 100);
        client.onPageFinished(view, PAGE);
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // The active network is saved so it can be restored; the retry and reload counts that
        // follow depend on being connected again.
        ConnectivityManager cm = (ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the refresh button only shows the no_network toast and never
        // reloads, so the reload count stays 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(web, R.id.global_titlebar_iv_right2);
        assertEquals(web.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.getReloadInvocations());
        shadowOf(cm).setActiveNetworkInfo(network);

        client.onPageStarted(view, PAGE, null);
        // An error reported between start and finish makes the page show the error view; retry
        // reloads exactly once, and a clean load afterwards hides the view.
        client.onReceivedError(view, request(PAGE), error());
        client.onPageFinished(view, PAGE);
        View retry = web.findViewById(R.id.h_error_btn_refresh);
        assertTrue(retry.isShown());
        retry.performClick();
        assertEquals(1, page.getReloadInvocations());
        client.onPageStarted(view, PAGE, null);
        client.onPageFinished(view, PAGE);
        assertFalse(retry.isShown());

        // Two history entries let the WebView go back, so BACK is consumed by one goBack and the
        // activity keeps running.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "&tab=price");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());

        // The close button asks first: the left dialog button dismisses and keeps the page, and
        // the right button finishes it.
        tap(web, R.id.global_titlebar_iv_right);
        CommonDialog2 ask = showing(CommonDialog2.class);
        assertEquals("是否关闭当前页面？", text(ask, R.id.dialog_common2_tv_content));
        ask.findViewById(R.id.dialog_common2_btn_left).performClick();
        assertFalse(ask.isShowing());
        assertFalse(web.isFinishing());
        tap(web, R.id.global_titlebar_iv_right);
        showing(CommonDialog2.class).findViewById(R.id.dialog_common2_btn_right).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void linksOpenLoginJoinPagesAndTheOrdersTabOnTheirStatus() throws Exception {
        logIn(start(LoginActivity.class), MEMBER, MEMBER_PWD);
        MainActivity main = start(MainActivity.class);
        // The pick tab is opened before the link so its pager exists when the started intent is
        // delivered to this main page.
        tap(main, R.id.act_main_rb_pick);
        ViewPager pager = main.findViewById(R.id.f_pick_vp);
        WebActivity web = openPage(main, PAGE);

        // The Orders tab on screen moves to the link's status; a later visit opens on 待提货 again.
        assertTrue(link(web, "oiltransaction://orderSuccess?status=5"));
        // Delivering the started intent to the same main page is what moves its pager; status 5
        // ends on item 4.
        deliverStarted(web, main);
        assertEquals(4, pager.getCurrentItem());
        tap(main, R.id.act_main_rb_home);
        tap(main, R.id.act_main_rb_pick);
        assertEquals(2, pager.getCurrentItem());

        // The delivery link opens MainActivity with fragment code 10000003 and passes the link's
        // query, leading "?" included, as the pick parameters.
        assertTrue(link(web, "oiltransaction://deliverySuccess?orderId=O3001"));
        Intent delivered = shadowOf(web).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), delivered.getComponent().getClassName());
        assertEquals(10000003, delivered.getIntExtra("intent_which_fragment", 0));
        assertEquals("?orderId=O3001", delivered.getStringExtra("intent_pick_params"));

        // The relative url parameter is joined to base_url without its leading slash, so
        // "/files/F0001" becomes base_url + "files/F0001".
        assertTrue(link(web, "oiltransaction://open?url=/files/F0001"));
        assertOpensWeb(web, web.getString(R.string.base_url) + "files/F0001");

        assertTrue(link(web, "oiltransaction://join"));
        // The join action both dismisses the dialog and starts JoinBaseInfoActivity from the page.
        JoinDialog join = showing(JoinDialog.class);
        join.findViewById(R.id.dialog_join_tv_join).performClick();
        assertFalse(join.isShowing());
        assertEquals(JoinBaseInfoActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());

        assertTrue(link(web, "oiltransaction://login"));
        // The login link starts LoginActivity from the application, so it is read from the
        // application's started list, not from the page's.
        LoginActivity login = (LoginActivity) openStarted(RuntimeEnvironment.getApplication());
        // Earlier starts are cleared so that the null check below sees only what logging in
        // starts.
        shadowOf(login).clearNextStartedActivities();
        // A login reached from a link finishes and starts nothing else, which leaves the
        // still-open page on top.
        logIn(login, MEMBER, MEMBER_PWD);
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(web.isFinishing());
    }

    @Test
    public void linksActOnThePageCallAndLeaveOtherLinksToTheWebView() throws Exception {
        MainActivity main = start(MainActivity.class);
        WebActivity web = openPage(main, PAGE);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.act_web_wv));
        ShadowActivity shadow = shadowOf(web);

        // A plain https link returns false so the WebView loads it itself; an unknown app-scheme
        // link returns true and starts nothing.
        assertFalse(link(web, "https://shop.example/oil.html#/orderList"));
        assertTrue(link(web, "oiltransaction://unknown"));
        assertNull(shadow.getNextStartedActivity());

        // Without CALL_PHONE, the tel link requests that permission with
        // REQUEST_CODE_EXTERNAL_CALL and starts something other than ACTION_CALL. Once the
        // permission is granted, the same link starts ACTION_CALL with the tel Uri unchanged.
        assertTrue(link(web, "tel:4008001234"));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(PermissionUtils.REQUEST_CODE_EXTERNAL_CALL, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadow.getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(link(web, "tel:4008001234"));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4008001234"), call.getData());

        // The first goback pops one WebView history entry; the second finds no entry left and
        // finishes the activity instead.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "&tab=price");
        assertTrue(link(web, "oiltransaction://goback"));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
        assertTrue(link(web, "oiltransaction://goback"));
        assertTrue(web.isFinishing());

        // A new page is opened for each closing check because the previous page is already
        // finishing.
        WebActivity closing = openPage(main, PAGE);
        assertTrue(link(closing, "oiltransaction://close"));
        assertTrue(closing.isFinishing());

        WebActivity first = openPage(main, PAGE);
        // The left title-bar button finishes the page without the confirmation that the right
        // button asks for.
        tap(first, R.id.global_titlebar_iv_left);
        assertTrue(first.isFinishing());
    }

    private static WebActivity openPage(Activity from, String url) throws Exception {
        // WebActivity's static starter builds the intent, and openStarted returns the activity
        // created from what the caller started.
        WebActivity.startActivity(from, url);
        return (WebActivity) openStarted(from);
    }

    /**
     * A link the page follows, as the system hands it to the page's WebViewClient.
     */
    private static boolean link(WebActivity web, String url) {
        // The result is the client's decision: true means the app handled the link, and false
        // leaves the load to the WebView.
        WebView view = web.findViewById(R.id.act_web_wv);
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request(url));
    }

    private static WebResourceRequest request(final String url) {
        // A main-frame GET with a gesture and no redirect, as a tapped link produces; these are
        // the request-based callback forms.
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    private static WebResourceError error() {
        // A host lookup failure, reported against the main-frame request built above.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }
}
