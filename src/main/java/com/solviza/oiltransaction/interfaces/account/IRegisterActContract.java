/*
 * A registration screen and its presenter are paired here. Sending a code and registering each
 * have their own success and ErrorInfo failure callbacks on the View, which is bound to
 * RegisterActPresenterImpl.
 */
package com.solviza.oiltransaction.interfaces.account;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.RegisterActPresenterImpl;

/***
 * **************************************************
 * Description:   定义View层和Presenter层的交互接口
 * **************************************************
 */

public class IRegisterActContract {

    public interface View extends IView<RegisterActPresenterImpl> {

        void sendCodeSuccess();

        void sendCodeFail(ErrorInfo errorInfo);

        /**
         * As with login, a successful registration hands the View a UserBaseInfoBean rather than
         * reporting success alone.
         */
        void registerSuccess(UserBaseInfoBean userBaseInfoBean);

        void registerFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        /**
         * Only the mobile number is passed here, while register takes the smsCode separately, so
         * the contract itself does not link the two calls.
         */
        void sendRegisterCode(String mobile);

        /**
         * The order is mobile, nickName, smsCode, password. Swapping String arguments still
         * compiles, so check call sites.
         */
        void register(String mobile, String nickName, String smsCode, String password);
    }

}
