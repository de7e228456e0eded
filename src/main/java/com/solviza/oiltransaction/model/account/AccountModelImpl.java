/*
 * Sends account requests (login, registration and password codes, password changes, logout, user
 * info) through api and delivers each reply to the given ResponseCallBack. Each method builds the
 * same chain: apply the caller's LifecycleTransformer, run the request on an RxJava io thread,
 * switch to the Android main thread, then subscribe the callback. The methods hold no state of
 * their own and return nothing, so results arrive only through the callback; only getUserInfo lets
 * the transformer be left out.
 */
package com.solviza.oiltransaction.model.account;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.account.IAccountModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class AccountModelImpl implements IAccountModel {

    @Override
    public void login(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        // compose comes first so the transformer can end the chain on its lifecycle event;
        // subscribeOn puts the network call on Schedulers.io() and observeOn makes the callback
        // run on the Android main thread, where it can update the UI.
        api.login(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);
    }

    @Override
    public void sendRegisterCode(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        api.sendRegisterCode(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);
    }

    @Override
    public void register(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {

        // Same chain as login; nothing from the subscription is kept here, so stopping the request
        // early rests on the lifecycle transformer.
        api.register(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);


    }

    @Override
    public void sendForgetPwdCode(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        api.sendForgetPwdCode(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);
    }

    @Override
    public void forgetPwd(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        api.forgetPwd(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);
    }

    @Override
    public void modifyPwd(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        api.modifyPwd(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);
    }

    @Override
    public void logout(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        api.logout(map)
                .compose(lifecycleTransformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseCallBack);
    }

    @Override
    public void getUserInfo(Map<String, String> map, ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> lifecycleTransformer) {
        // A null transformer is accepted only here: that branch omits compose, so the user-info
        // request is not tied to any lifecycle and keeps going until it finishes or fails.
        if (lifecycleTransformer != null) {
            api.getUserInfo(map)
                    .compose(lifecycleTransformer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseCallBack);
        } else
            api.getUserInfo(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(responseCallBack);

    }


}
