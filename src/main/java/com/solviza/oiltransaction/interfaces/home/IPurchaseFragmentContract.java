/*
 * A purchase fragment and its presenter are paired here. The Presenter requests one page of
 * resource data. The View, bound to PurchaseFragmentPresenterImpl, receives either a
 * ResourceDataBean or an ErrorInfo.
 */
package com.solviza.oiltransaction.interfaces.home;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.ResourceDataBean;
import com.solviza.oiltransaction.presenter.home.PurchaseFragmentPresenterImpl;

/***
 * **************************************************
 * Description: 采购
 * **************************************************
 */

public class IPurchaseFragmentContract {

    public interface View extends IView<PurchaseFragmentPresenterImpl> {

        /**
         * The parameter is named purchaseBean, but its type is ResourceDataBean, the same type
         * that the model's resource-list request is meant to yield.
         */
        void getResourceListDataSuccess(ResourceDataBean purchaseBean);

        void getResourceListDataFail(ErrorInfo errorInfo);

    }


    public interface Presenter {
        /**
         * This takes a page number and a page size. Results arrive through
         * getResourceListDataSuccess or getResourceListDataFail.
         */
        void getResourceListData(int pageNo,String pageSize);
    }

}
