/*
 * A password-reset screen and its presenter are paired here. The View, bound to
 * ForgetPwdActPresenterImpl, receives a success or ErrorInfo failure callback for each step. The
 * Presenter exposes one request to send a code to a mobile number and one to reset the password
 * with mobile, code and new password.
 */
package com.solviza.oiltransaction.interfaces.account;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.ForgetPwdActPresenterImpl;

/***
 * **************************************************
 * Description:   定义View层和Presenter层的交互接口
 * **************************************************
 */

public class IForgetPwdActContract {

    public interface View extends IView<ForgetPwdActPresenterImpl> {

        void sendCodeSuccess();
        void sendCodeFail(ErrorInfo errorInfo);

        void forgetPwdSuccess(UserBaseInfoBean userBaseInfoBean);
        void forgetPwdFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        void sendForgetPwdCode(String mobile);

        void forgetPwd(String mobile,String code,String password);
    }

}
