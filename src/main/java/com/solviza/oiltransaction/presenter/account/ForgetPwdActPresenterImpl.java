/*
 * Drives the forgotten-password screen. sendForgetPwdCode requests an SMS code for a mobile
 * number, and forgetPwd sends that number, the code and the new password; both go through an
 * AccountModelImpl created with the presenter. Results come back on the main thread through
 * ResponseCallBack and are handed to ForgetPwdActivity. They are dropped if the view has been
 * detached by then.
 */
package com.solviza.oiltransaction.presenter.account;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.account.IAccountModel;
import com.solviza.oiltransaction.interfaces.account.IForgetPwdActContract;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.ui.activities.account.ForgetPwdActivity;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActPresenterImpl extends XPresenter<ForgetPwdActivity> implements IForgetPwdActContract.Presenter{

    private IAccountModel mModel;

    public ForgetPwdActPresenterImpl() {
        mModel = new AccountModelImpl();
    }

    @Override
    public void sendForgetPwdCode(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The view must be attached when this runs, because getV() supplies the lifecycle
        // transformer argument without a null check. Only the result callbacks check for a
        // detached view.
        mModel.sendForgetPwdCode(map, new ResponseCallBack() {
            @Override
            public void onSuccess(RootResponse response) {
                if (getV() != null) {
                    getV().sendCodeSuccess();
                }
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().sendCodeFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void forgetPwd(String mobile, String smsCode, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The server's key for the new password is newPassword, while the method's parameter is
        // named password.
        map.put("newPassword", password);
        map.put("smsCode", smsCode);
        mModel.forgetPwd(map, new ResponseCallBack<UserBaseInfoBean>() {
            @Override
            public void onSuccess(RootResponse<UserBaseInfoBean> response) {
                // A success response without data still reports the reset; updateUserInfo
                // ignores the null member.
                if (getV() != null) {
                    getV().forgetPwdSuccess(response.getData());
                }
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().forgetPwdFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
