/*
 * Contracts for a screen that lists MerchantBean entries and sets one as the default: the
 * presenter runs both requests, and the view gets a success or ErrorInfo callback for each.
 */
package com.solviza.oiltransaction.interfaces.mine;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.presenter.mine.SwitchMerchantActPresenterImpl;

import java.util.List;

public class ISwitchMerchantActContract {

    public interface View extends IView<SwitchMerchantActPresenterImpl> {
        void setDefaultEnterpriseSuccess(MerchantBean merchantBean);

        void setDefaultEnterpriseFail(ErrorInfo errorInfo);

        void getExaminedEnterpriseSuccess(List<MerchantBean> datas);

        void getExaminedEnterpriseFail(ErrorInfo errorInfo);

    }

    public interface Presenter {
        /**
         * Receives the chosen MerchantBean; on success the view's setDefaultEnterpriseSuccess is
         * handed a MerchantBean.
         */
        void setDefaultEnterprise(MerchantBean merchantBean);
        void getExaminedEnterprise();

    }
}
