/*
 * Sends the two enterprise requests, getExaminedEnterprise and setDefaultEnterprise, through api,
 * passing the map unchanged. Each runs as an RxJava chain bound to the caller's lifecycle
 * transformer, subscribed on the IO scheduler and delivered to the callback on the main thread.
 */
package com.solviza.oiltransaction.model.mine;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.mine.IMineModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MineModelImpl implements IMineModel {
    @Override
    public void getExaminedEnterprise(Map<String, String> data, ResponseCallBack callBack, LifecycleTransformer<RootResponse> transformer) {
        api.getExaminedEnterprise(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    @Override
    public void setDefaultEnterprise(Map<String, String> data, ResponseCallBack callBack, LifecycleTransformer<RootResponse> transformer) {
        api.setDefaultEnterprise(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }
}
