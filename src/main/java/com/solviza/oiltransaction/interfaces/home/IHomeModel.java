/*
 * Home-screen network requests are declared here: home data, the joined variant of home data,
 * resource list, order list and order cancellation. Every method takes a string-to-string map of
 * request parameters, a ResponseCallBack to receive the outcome and an RxLifecycle
 * LifecycleTransformer typed to RootResponse, which ties the request stream to a lifecycle so that
 * it can end with it. Each method returns void, so results reach callers only through the
 * callback.
 */
package com.solviza.oiltransaction.interfaces.home;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.IBaseModelInterface;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public interface IHomeModel extends IBaseModelInterface {

    //获取首页数据
    void getHomeData(Map<String, String> params,
                           ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //获取已入驻首页数据
    void getHomeDataJoined(Map<String, String> params,
                           ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);


    //获取采购商资源列表
    void getResourceListData(Map<String, String> params,
                         ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //获取订单列表
    void getOrderList(Map<String, String> params,
                         ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //取消订单
    void cancelOrder(Map<String, String> params,
                         ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

}
