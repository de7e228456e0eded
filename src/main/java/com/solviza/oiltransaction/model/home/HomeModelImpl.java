/*
 * Issues the home screen's order list, resource list, order cancel and two home-data requests
 * through api, each as the same RxJava chain. The caller's map goes to api unchanged as the
 * request parameters. Each request is bound to the caller's lifecycle transformer, subscribed on
 * the IO scheduler and observed on the Android main thread, so the ResponseCallBack runs on the UI
 * thread. No state is kept, and every call starts an independent request.
 */
package com.solviza.oiltransaction.model.home;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class HomeModelImpl implements IHomeModel {
    @Override
    public void getOrderList(Map<String, String> map, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        // compose comes first so the lifecycle transformer can end the stream when its bound
        // lifecycle event fires, which drops the callback for a screen that is gone. subscribeOn
        // then moves the network work onto an IO thread, and observeOn brings the result back to
        // the main thread.
        api.getOrderList(map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    @Override
    public void getResourceListData(Map<String, String> map, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.getResourceListData(map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    @Override
    public void cancelOrder(Map<String, String> map, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        // Cancelling uses the same chain and returns nothing, so mResponseCallBack is the only
        // place the outcome of the cancel can be seen.
        api.cancelOrder(map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    @Override
    public void getHomeData(Map<String, String> map, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.getHomeData(map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    @Override
    public void getHomeDataJoined(Map<String, String> map, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.getHomeDataJoined(map)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }
}
