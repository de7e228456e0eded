/*
 * Changes the password for the current account by sending the old and new passwords through an
 * AccountModelImpl, then reports the outcome to ModifyPwdActivity on the main thread.
 */
package com.solviza.oiltransaction.presenter.account;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.account.IAccountModel;
import com.solviza.oiltransaction.interfaces.account.IModifyPwdActContract;
import com.solviza.oiltransaction.model.account.AccountModelImpl;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.ui.activities.account.ModifyPwdActivity;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActPresenterImpl extends XPresenter<ModifyPwdActivity> implements IModifyPwdActContract.Presenter {

    private IAccountModel mModel;

    public ModifyPwdActPresenterImpl() {
        mModel = new AccountModelImpl();
    }

    @Override
    public void modifyPwd(String oldPassword, String newPassword) {
        Map<String, String> map = new HashMap<>();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        // The lifecycle transformer argument comes from getV() without a null check, so the view
        // must be attached when modifyPwd is called.
        mModel.modifyPwd(map, new ResponseCallBack<UserBaseInfoBean>() {
            @Override
            public void onSuccess(RootResponse<UserBaseInfoBean> response) {
                if (getV() != null) {
                    // A reply that reaches onSuccess but carries no data is treated as a failure
                    // and uses the response's own error. For example, a success reply with a null
                    // data field calls modifyPwdFail(response.getError()), so modifyPwdSuccess is
                    // only reached with a non-null bean.
                    if (response.getData() != null) {
                        getV().modifyPwdSuccess(response.getData());
                    } else {
                        getV().modifyPwdFail(response.getError());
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
                    getV().modifyPwdFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
