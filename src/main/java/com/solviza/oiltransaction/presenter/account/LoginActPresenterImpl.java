/*
 * Logs in by handing the account and password to the shared AccountManager instance.
 * AccountManager takes the view's loading dialog and lifecycle transformer and reports back
 * through LoginListener. The presenter forwards success or failure to LoginActivity only while a
 * view is attached.
 */
package com.solviza.oiltransaction.presenter.account;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.account.IAccountModel;
import com.solviza.oiltransaction.interfaces.account.ILoginActContract;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActPresenterImpl extends XPresenter<LoginActivity> implements ILoginActContract.Presenter{

    private IAccountModel mModel;

    public LoginActPresenterImpl() {
        mModel = new AccountModelImpl();
    }

    @Override
    public void login(String account, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("account", account);
        map.put("password", password);
        // The loading dialog is taken from the view now and passed in, instead of being fetched on
        // demand by a callback as in the other presenters. The view must therefore be attached
        // when login is called.
        AccountManager.getInstance().login(map, getV().getLoadingDialog(), getV().getLifecycleTransformer(), new AccountManager.LoginListener() {
            @Override
            public void onLoginSuccess(UserBaseInfoBean userBaseInfoBean) {
                if (getV() != null) {
                    getV().loginSuccess(userBaseInfoBean);
                }
            }

            @Override
            public void onLoginFail(ErrorInfo errorInfo) {
                if (getV() != null) {
                    getV().loginFail(errorInfo);
                }
            }
        });
    }
}
