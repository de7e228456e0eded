/*
 * A join-submission screen and its presenter are paired here. The Presenter submits an enterprise
 * id with a salesman's name and mobile, and the View receives either a bare success call or an
 * ErrorInfo.
 */
package com.solviza.oiltransaction.interfaces.join;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.presenter.join.JoinSubmitActPresenterImpl;

public class IJoinSubmitActContract {

    public interface View extends IView<JoinSubmitActPresenterImpl> {
        void joinSubmitSuccess();
        void joinSubmitFail(ErrorInfo errorInfo);
    }


    public interface Presenter {
        void joinSubmit(String enterpriseId,String salesmanName,String salesmanMobile);
    }
}
