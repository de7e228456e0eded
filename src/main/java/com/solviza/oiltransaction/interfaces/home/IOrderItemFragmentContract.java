/*
 * An order-list fragment and its presenter are paired here. The Presenter loads a page of orders
 * for a status and cancels a single order, and each of these requests has its own success and
 * ErrorInfo failure callback on the View.
 */
package com.solviza.oiltransaction.interfaces.home;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.OrderItemBean;
import com.solviza.oiltransaction.model.bean.OrderListBean;
import com.solviza.oiltransaction.presenter.home.OrderItemFragmentPresenterImpl;

public class IOrderItemFragmentContract {

    public interface View extends IView<OrderItemFragmentPresenterImpl> {

        void getOrderListSuccess(OrderListBean orderListBean);
        void getOrderListFail(ErrorInfo errorInfo);

        /**
         * The cancelled OrderItemBean comes back together with an untyped Object, so implementers
         * must agree on what that Object holds.
         */
        void cancelOrderSuccess(OrderItemBean orderItemBean, Object object);
        void cancelOrderFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        /**
         * pageNo is an int, while orderStatus and pageSize are passed as strings.
         */
        void getOrderList(String orderStatus,int pageNo, String pageSize);
        /**
         * This takes the whole OrderItemBean instead of an id, which lets the same bean be passed
         * back to cancelOrderSuccess.
         */
        void cancelOrder(OrderItemBean orderItemBean);

    }
}
