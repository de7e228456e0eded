/*
 * An enterprise base-info screen and its presenter are paired here. The Presenter fetches the info
 * by id and saves an edited EnterpriseInfoBean, and the View receives a success or ErrorInfo
 * failure callback for each of these requests.
 */
package com.solviza.oiltransaction.interfaces.join;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.presenter.join.JoinBaseInfoActPresenterImpl;

public class IJoinBaseInfoActContract {

    public interface View extends IView<JoinBaseInfoActPresenterImpl> {
        void getEnterpriseInfoSuccess(EnterpriseInfoBean enterpriseInfoBean);
        void getEnterpriseInfoFail(ErrorInfo errorInfo);

        /**
         * A successful save hands back an EnterpriseInfoBean, the same type that was sent, so the
         * View can refresh from the returned bean.
         */
        void uploadBaseInfoSuccess(EnterpriseInfoBean enterpriseInfoBean);
        void uploadBaseInfoFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        void getEnterpriseInfoById(String id);//获取基本信息详情
        void uploadBaseInfo(EnterpriseInfoBean enterpriseInfoBean);//保存基本信息

    }
}
