/*
 * Presenter for HomeFragment that fetches home-screen data through an IHomeModel and hands the
 * result back to the fragment. Both requests build a parameter map and pass it to the model
 * together with a callback and the view's lifecycle transformer. Both report through the same two
 * view methods, getHomeDataSuccess and getHomeDataFail. The callbacks check getV() again when they
 * run, because the result arrives after the call returns and the view may be gone by then.
 */
package com.solviza.oiltransaction.presenter.home;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.home.IHomeFragmentContract;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.solviza.oiltransaction.model.bean.HomeDataBean;
import com.solviza.oiltransaction.model.home.HomeModelImpl;
import com.solviza.oiltransaction.ui.fragments.HomeFragment;

import java.util.HashMap;
import java.util.Map;

public class HomeFragmentPresenterImpl extends XPresenter<HomeFragment> implements IHomeFragmentContract.Presenter {

    /**
     * Each presenter instance creates its own HomeModelImpl rather than receiving one from
     * outside.
     */
    private IHomeModel mModel = new HomeModelImpl();


    @Override
    public void getHomeData() {
        Map<String, String> map = new HashMap<>();
        // The only parameter is the area currently selected in AccountManager, so the data
        // returned follows that selection.
        map.put("area", AccountManager.getInstance().getSelectedArea());
        mModel.getHomeData(map, new ResponseCallBack<HomeDataBean>() {
            @Override
            public Dialog baseGetLoadingDialog() {
                return null;
            }

            @Override
            public void onSuccess(RootResponse<HomeDataBean> response) {
                if (getV() != null && response != null) {
                    getV().getHomeDataSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().getHomeDataFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void getHomeDataJoined() {
        HashMap<String, String> map = new HashMap<>();
        // Sends an empty map, so no area is given; its result reaches the same view methods as
        // getHomeData, so the fragment cannot tell which of the two calls answered.
        mModel.getHomeDataJoined(map, new ResponseCallBack<HomeDataBean>() {
            @Override
            public Dialog baseGetLoadingDialog() {
                return null;
            }

            @Override
            public void onSuccess(RootResponse<HomeDataBean> response) {
                if (getV() != null && response != null) {
                    getV().getHomeDataSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().getHomeDataFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
