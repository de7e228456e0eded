/*
 * Runs AccountModelImpl against the local backend server with a callback that stores each reply or
 * error in a slot of a shared array, and then waits on that slot. The registration code comes from
 * the server's record of codes it sent, so no message is needed. Login and member reads go through
 * the inherited accountLogin and readMemberInfo, and AccountManager's login and join flags are
 * then checked. A wrong password is expected to come back as an ErrorInfo holding the server's
 * message and also as a toast.
 */
package com.solviza.oiltransaction.model;

import android.app.Dialog;

import com.solviza.oiltransaction.AppTestBase;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.model.bean.UserInfoBean;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A new member against the backend stand-in, through the app's AccountManager and account model: register with the
 * code the server made, log in, read the member info; then a wrong password shows the server's message.
 */
public class MemberBackendTest extends AppTestBase {

    private static final String MOBILE = "13612345678";

    @Test
    public void newMemberRegistersLogsInAndReadsItsInfo() throws Exception {
        AccountModelImpl model = new AccountModelImpl();
        // Slot 0 takes the code request's reply and slot 1 the registration's; each stays null
        // until its callback runs.
        final Object[] got = new Object[2];
        // The lifecycle comes from an Observable that never emits, so it never ends and never cuts
        // the request short.
        model.sendRegisterCode(form("mobile", MOBILE), callBack(got, 0), RxLifecycle.bind(Observable.never()));
        waitFor(() -> got[0] != null);
        // Reads the code the server recorded for this number, the same one a real message would
        // carry.
        String code = server.lastCode(MOBILE);
        assertNotNull(code);

        model.register(form("mobile", MOBILE, "nickName", "张油站", "smsCode", code, "password", "diesel2024",
                "fmSourceTerminal", "2", "fmSource", "2"), callBack(got, 1), RxLifecycle.bind(Observable.never()));
        waitFor(() -> got[1] != null);
        // The registration reply's data must hold a non-empty token.
        assertFalse(((UserBaseInfoBean) ((RootResponse<?>) got[1]).getData()).getToken().isEmpty());

        assertTrue(accountLogin(MOBILE, "diesel2024") instanceof UserBaseInfoBean);
        UserInfoBean info = readMemberInfo();
        assertEquals("张油站", info.getMemberInfo().getNickName());
        // A fresh member has entStatus 0 and no storage entries.
        assertEquals(0, info.getMemberInfo().getEntStatus());
        assertTrue(info.getStorageInfo().isEmpty());
        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(AccountManager.getInstance().isJoin());

        // On failure accountLogin returns the ErrorInfo, so the cast holds only for a failed
        // login.
        assertEquals("账号或密码错误", ((ErrorInfo) accountLogin(MOBILE, "diesel2025")).getMsg());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Keys sit at even indexes and values at odd ones; an odd count throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Puts the reply, or the failure, into got[index]. */
    private static ResponseCallBack<Object> callBack(final Object[] got, final int index) {
        return new ResponseCallBack<Object>() {
            @Override
            public void onSuccess(RootResponse<Object> response) {
                got[index] = response;
            }

            @Override
            public void onFailure(ErrorInfo error) {
                got[index] = error;
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                // The model gets null as its loading dialog, so no dialog is shown during the
                // calls.
                return null;
            }
        };
    }
}
