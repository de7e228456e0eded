/*
 * Presenter for OrderItemFragment that loads a page of the enterprise's orders and cancels single
 * orders through an IHomeModel. Each method builds a string map of request parameters and passes
 * it to the model with a callback and the view's lifecycle transformer. The callback forwards the
 * outcome to the matching success or fail method on the view. Results are delivered only while
 * getV() is non-null.
 */
package com.solviza.oiltransaction.presenter.home;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.solviza.oiltransaction.interfaces.home.IOrderItemFragmentContract;
import com.solviza.oiltransaction.model.bean.OrderItemBean;
import com.solviza.oiltransaction.model.bean.OrderListBean;
import com.solviza.oiltransaction.model.home.HomeModelImpl;
import com.solviza.oiltransaction.ui.fragments.OrderItemFragment;

import java.util.HashMap;
import java.util.Map;

public class OrderItemFragmentPresenterImpl extends XPresenter<OrderItemFragment> implements IOrderItemFragmentContract.Presenter {

    private IHomeModel mModel = new HomeModelImpl();

    @Override
    public void getOrderList(String orderState, int pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        // Orders are filtered to the buyer enterprise held by AccountManager; pageNo is turned
        // into text, so page 2 is sent as "2", while pageSize is already a string and goes as
        // given.
        map.put("buyerEntId", AccountManager.getInstance().getEnterpriseId());
        map.put("orderStatus", orderState);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", pageSize);
        mModel.getOrderList(map, new ResponseCallBack<OrderListBean>() {
            @Override
            public Dialog baseGetLoadingDialog() {
                return null;
            }

            @Override
            public void onSuccess(RootResponse<OrderListBean> response) {
                // When the response carries no data, neither getOrderListSuccess nor
                // getOrderListFail is called.
                if (getV() != null &&  response.getData() != null) {
                    getV().getOrderListSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().getOrderListFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void cancelOrder(OrderItemBean itemBean) {
        // A null item ends the call with no request and no view callback.
        if (itemBean == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The request carries both the order id and its current sub-status.
        map.put("orderId", itemBean.getOrderId());
        map.put("orderSubStatus", itemBean.getOrderSubStatus());

        mModel.cancelOrder(map, new ResponseCallBack() {
            @Override
            public Dialog baseGetLoadingDialog() {
                return null;
            }

            @Override
            public void onSuccess(RootResponse response) {
                if (getV() != null &&  response.getData() != null) {
                    // The same itemBean captured by this callback is handed back with the response
                    // data, so the view knows which order was cancelled.
                    getV().cancelOrderSuccess(itemBean, response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().cancelOrderFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
