/*
 * Contracts for a screen that loads a list of MerchantBean entries: the presenter's
 * getExaminedEnterprise starts the load, and the view gets either the list or an ErrorInfo.
 */
package com.solviza.oiltransaction.interfaces.mine;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.presenter.mine.MerchantListActPresenterImpl;

import java.util.List;

public class IMerchantListActContract {


    public interface View extends IView<MerchantListActPresenterImpl> {
        void getExaminedEnterpriseSuccess(List<MerchantBean> datas);
        void getExaminedEnterpriseFail(ErrorInfo error);
    }

    public interface Presenter {

        /**
         * Takes a Dialog from the caller, unlike the no-argument getExaminedEnterprise in the
         * switch-merchant contract.
         */
        void getExaminedEnterprise(Dialog dialog);

    }
}
