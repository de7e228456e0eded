/*
 * A password-change screen and its presenter are paired here. The View, bound to
 * ModifyPwdActPresenterImpl, gets modifyPwdSuccess with a UserBaseInfoBean or modifyPwdFail with
 * an ErrorInfo. The Presenter takes only the old and new passwords and no mobile number.
 */
package com.solviza.oiltransaction.interfaces.account;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.presenter.account.ModifyPwdActPresenterImpl;

/***
 * **************************************************
 * Description:   定义View层和Presenter层的交互接口
 * **************************************************
 */

public class IModifyPwdActContract {

    public interface View extends IView<ModifyPwdActPresenterImpl> {

        void modifyPwdSuccess(UserBaseInfoBean userBaseInfoBean);

        void modifyPwdFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        void modifyPwd(String oldPassword, String newPassword);
    }

}
