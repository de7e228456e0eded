/*
 * Checks how ResponseCallBack sorts failed replies by their error code once they pass through
 * AccountModelImpl's real request stack. One test sends register-code requests in a fixed order.
 * The first goes to the shared backend server. The next ones go to a throwaway HttpServer on the
 * same port, whose status and body the test rewrites between calls. The last goes to a port where
 * nothing listens. The callback only records each ErrorInfo, so the size of failures shows which
 * replies reached onFailure and which were routed to the login page instead.
 */
package com.solviza.oiltransaction.common;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import oilbackend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ResponseCallBack's routing of a failed reply as it comes through the app's NetProvider (its converter and its
 * token interceptor) from a server on this machine.
 */
public class FailedReplyRoutingTest extends AppTestBase {

    /**
     * Each entry is one onFailure call, in order of arrival; waitFor polls its size to know that
     * the latest reply has been handled.
     */
    private final List<ErrorInfo> failures = new ArrayList<>();
    /**
     * One model instance serves every request in the test, so all requests share the same
     * converter and token interceptor path.
     */
    private final AccountModelImpl model = new AccountModelImpl();

    @Test
    public void failedRepliesAreRoutedByTheirCode() throws Exception {
        // a server message code: its message centred, and onFailure told that it was shown
        sendCode("13800000000");
        // Blocks until the reply has gone through the callback, so the toast checks below see its
        // result.
        waitFor(() -> failures.size() == 1);
        assertCentredToast("该手机号已注册");
        assertEquals("9002", failures.get(0).getCode());
        assertTrue(failures.get(0).isShowToast());

        // replies the stand-in never gives, from a server of the test's own on the same port
        server.stop();
        // Single-element arrays let the handler lambda read a body and status that the test
        // changes between requests, because captured locals must be effectively final.
        final String[] reply = new String[1];
        final int[] status = {200};
        // Bound to the port the stopped server used, so the app's requests now reach this handler
        // with no change to the app's setup.
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        own.createContext("/", ex -> {
            // Every path gets the current body and status; the request is never read.
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(status[0], body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        own.start();
        try {
            // A negative code is still treated as a server message: it is shown centred and
            // flagged as toasted.
            reply[0] = "{\"data\":null,\"error\":{\"code\":\"-9100\",\"msg\":\"库存不足\"}}";
            sendCode("13700000000");
            waitFor(() -> failures.size() == 2);
            assertCentredToast("库存不足");
            assertTrue(failures.get(1).isShowToast());

            // The toast count is saved here so the next reply can be shown to add no toast at all.
            int toasts = ShadowToast.shownToastCount();
            reply[0] = "{\"data\":null,\"error\":{\"code\":\"4001\",\"msg\":\"参数缺失\"}}";
            sendCode("13700000000");
            waitFor(() -> failures.size() == 3);
            assertEquals("4001", failures.get(2).getCode());
            assertFalse(failures.get(2).isShowToast());
            assertEquals(toasts, ShadowToast.shownToastCount());

            // A token-invalid code is handled before onFailure: it shows a fixed expiry toast and
            // opens the login page, and failures stays at three entries.
            reply[0] = "{\"data\":null,\"error\":{\"code\":\"9401\",\"msg\":\"token无效\"}}";
            sendCode("13700000000");
            waitForToast("用户信息已过期，请重新登陆");
            assertLoginOpened();
            assertEquals(3, failures.size());

            // an HTTP error whose body carries a server message code is routed by that code too
            status[0] = 400;
            reply[0] = "{\"data\":null,\"error\":{\"code\":\"9103\",\"msg\":\"订单已关闭\"}}";
            sendCode("13700000000");
            waitFor(() -> failures.size() == 4);
            assertCentredToast("订单已关闭");
            assertEquals("9103", failures.get(3).getCode());
        } finally {
            // Stopped with no delay so the port is free for the no-network case below.
            own.stop(0);
        }

        // no network: nothing listens on the port any more
        sendCode("13700000000");
        waitFor(() -> failures.size() == 5);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(failures.get(4).getCode());
        assertTrue(failures.get(4).isShowToast());
        // Puts a backend server back on the port and in the server field, since this test stopped
        // the shared one.
        server = BackendServer.start(port());
    }

    /**
     * sendRegisterCode only drives replies through the chain; binding to Observable.never() means
     * the lifecycle never ends the call before its reply arrives.
     */
    private void sendCode(String mobile) {
        model.sendRegisterCode(Collections.singletonMap("mobile", mobile), callBack(),
                RxLifecycle.bind(Observable.never()));
    }

    /**
     * onSuccess is ignored and no loading dialog is given, so only failures are observed.
     */
    private ResponseCallBack<Object> callBack() {
        return new ResponseCallBack<Object>() {
            @Override
            public void onSuccess(RootResponse<Object> response) {
            }

            @Override
            public void onFailure(ErrorInfo error) {
                failures.add(error);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return null;
            }
        };
    }

    /**
     * Message-code toasts must carry CENTER gravity as well as the server's text.
     */
    private static void assertCentredToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }

    /** The login page was opened from the application, marked as an expired login. */
    private void assertLoginOpened() {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // checked only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The extra defaults to false here, so the check fails if the expired-login flag was not
        // set.
        assertTrue(intent.getBooleanExtra("intent_key_login_expired", false));
    }
}
