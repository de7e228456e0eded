/*
 * Model operations for the mine section; each takes request parameters as a string map, reports
 * through a ResponseCallBack and receives a LifecycleTransformer for the request.
 */
package com.solviza.oiltransaction.interfaces.mine;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.IBaseModelInterface;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

public interface IMineModel extends IBaseModelInterface {


    void getExaminedEnterprise(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer);

    void setDefaultEnterprise(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer);

}
