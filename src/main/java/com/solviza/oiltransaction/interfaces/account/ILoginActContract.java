/*
 * A login screen and its presenter are paired here. The View, bound to LoginActPresenterImpl, has
 * loginSuccess carrying a UserBaseInfoBean and loginFail carrying an ErrorInfo. The Presenter's
 * only request is login, which takes mobile and password as plain strings.
 */
package com.solviza.oiltransaction.interfaces.account;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.LoginActPresenterImpl;

/***
 * **************************************************
 * Description:   定义View层和Presenter层的交互接口
 * **************************************************
 */

public class ILoginActContract {

    public interface View extends IView<LoginActPresenterImpl> {

        void loginSuccess(UserBaseInfoBean userBaseInfoBean);

        void loginFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        void login(String mobile,String password);
    }

}
