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
        final Object[] got = new Object[2];
        model.sendRegisterCode(form("mobile", MOBILE), callBack(got, 0), RxLifecycle.bind(Observable.never()));
        waitFor(() -> got[0] != null);
        String code = server.lastCode(MOBILE);
        assertNotNull(code);

        model.register(form("mobile", MOBILE, "nickName", "张油站", "smsCode", code, "password", "diesel2024",
                "fmSourceTerminal", "2", "fmSource", "2"), callBack(got, 1), RxLifecycle.bind(Observable.never()));
        waitFor(() -> got[1] != null);
        assertFalse(((UserBaseInfoBean) ((RootResponse<?>) got[1]).getData()).getToken().isEmpty());

        final Object[] login = new Object[2];
        AccountManager.getInstance().login(form("account", MOBILE, "password", "diesel2024"), null,
                RxLifecycle.bind(Observable.never()), loginListener(login));
        waitFor(() -> login[0] != null);
        final UserInfoBean[] info = new UserInfoBean[1];
        AccountManager.getInstance().getUserInfo(null, RxLifecycle.bind(Observable.never()),
                new AccountManager.OnUserInfoListener() {
                    @Override
                    public void onUserInfoSuccess(UserInfoBean userInfo) {
                        info[0] = userInfo;
                    }

                    @Override
                    public void onUserInfoFail(ErrorInfo error) {
                    }
                });
        waitFor(() -> info[0] != null);
        assertEquals("张油站", info[0].getMemberInfo().getNickName());
        assertEquals(0, info[0].getMemberInfo().getEntStatus());
        assertTrue(info[0].getStorageInfo().isEmpty());
        assertTrue(AccountManager.getInstance().isLogin());
        assertTrue(AccountManager.getInstance().isJoin());

        AccountManager.getInstance().login(form("account", MOBILE, "password", "diesel2025"), null,
                RxLifecycle.bind(Observable.never()), loginListener(login));
        waitFor(() -> login[1] != null);
        assertEquals("账号或密码错误", ((ErrorInfo) login[1]).getMsg());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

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
                return null;
            }
        };
    }

    /** Success into result[0], failure into result[1]. */
    private static AccountManager.LoginListener loginListener(final Object[] result) {
        return new AccountManager.LoginListener() {
            @Override
            public void onLoginSuccess(UserBaseInfoBean userBaseInfo) {
                result[0] = userBaseInfo;
            }

            @Override
            public void onLoginFail(ErrorInfo error) {
                result[1] = error == null ? new ErrorInfo(false) : error;
            }
        };
    }
}
