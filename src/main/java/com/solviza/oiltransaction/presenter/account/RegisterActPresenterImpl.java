/*
 * Handles registration through an AccountModelImpl owned by the presenter. sendRegisterCode asks
 * for an SMS code for a mobile number, and register sends the number, nickname, code, password and
 * two fixed source fields. Results return on the main thread and go to RegisterActivity only while
 * it is attached. A register reply without data is reported as a failure.
 */
package com.solviza.oiltransaction.presenter.account;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.account.IAccountModel;
import com.solviza.oiltransaction.interfaces.account.IRegisterActContract;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.ui.activities.account.RegisterActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActPresenterImpl extends XPresenter<RegisterActivity> implements IRegisterActContract.Presenter {

    private IAccountModel mModel;

    public RegisterActPresenterImpl() {
        mModel = new AccountModelImpl();
    }

    @Override
    public void sendRegisterCode(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // getV() supplies the lifecycle transformer here without a null check, so the view must be
        // attached when the code is requested.
        mModel.sendRegisterCode(map, new ResponseCallBack() {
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
    public void register(String mobile, String nickName, String smsCode, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("nickName", nickName);
        map.put("smsCode", smsCode);
        map.put("password", password);
        // fmSourceTerminal and fmSource are always set to "2" for every registration from this
        // presenter and are never taken from the caller.
        map.put("fmSourceTerminal", "2");
        map.put("fmSource", "2");
        mModel.register(map, new ResponseCallBack<UserBaseInfoBean>() {
            @Override
            public void onSuccess(RootResponse<UserBaseInfoBean> response) {
                if (getV() != null) {
                    // Success without data goes to registerFail with the response's own error, so
                    // registerSuccess only receives a non-null bean. For example, a reply with
                    // null data and an error set ends in the failure path.
                    if (response.getData() != null) {
                        getV().registerSuccess(response.getData());
                    } else {
                        getV().registerFail(response.getError());
                    }
                }
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().registerFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
