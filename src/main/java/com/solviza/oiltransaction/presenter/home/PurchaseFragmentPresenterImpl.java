/*
 * Presenter for PurchaseFragment that requests one page of resource list data through an
 * IHomeModel and reports it to the fragment. The callback forwards data to
 * getResourceListDataSuccess and errors to getResourceListDataFail. It drops the result if getV()
 * is null by then.
 */
package com.solviza.oiltransaction.presenter.home;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.solviza.oiltransaction.interfaces.home.IPurchaseFragmentContract;
import com.solviza.oiltransaction.model.bean.ResourceDataBean;
import com.solviza.oiltransaction.model.home.HomeModelImpl;
import com.solviza.oiltransaction.ui.fragments.PurchaseFragment;

import java.util.HashMap;
import java.util.Map;

public class PurchaseFragmentPresenterImpl extends XPresenter<PurchaseFragment> implements IPurchaseFragmentContract.Presenter {

    private IHomeModel mModel = new HomeModelImpl();

    @Override
    public void getResourceListData(int pageNo, String pageSize) {
        Map<String, String> map = new HashMap<>();
        // Only paging is sent, with no area or enterprise filter; pageNo 3 becomes "3" and
        // pageSize is passed as given.
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", pageSize);
        mModel.getResourceListData(map, new ResponseCallBack<ResourceDataBean>() {
            @Override
            public Dialog baseGetLoadingDialog() {
                // No loading dialog is supplied for this request.
                return null;
            }

            @Override
            public void onSuccess(RootResponse<ResourceDataBean> response) {
                // A response with null data gets no view call, neither success nor failure.
                if (getV() != null && response.getData() != null) {
                    getV().getResourceListDataSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().getResourceListDataFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
