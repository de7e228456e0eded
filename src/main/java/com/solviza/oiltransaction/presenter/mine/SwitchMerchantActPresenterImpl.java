/*
 * Fetches the enterprises matching the "PASS" status filter for SwitchMerchantActivity and lets
 * the user make one of them the default. Both requests go through the same mine model and report
 * back to the activity, each guarded by a null check on the view. The list request shows no
 * loading dialog, while setting the default uses the activity's own dialog.
 */
package com.solviza.oiltransaction.presenter.mine;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.mine.IMineModel;
import com.solviza.oiltransaction.interfaces.mine.ISwitchMerchantActContract;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.model.mine.MineModelImpl;
import com.solviza.oiltransaction.ui.activities.mine.SwitchMerchantActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwitchMerchantActPresenterImpl extends XPresenter<SwitchMerchantActivity>
        implements ISwitchMerchantActContract.Presenter {

    private IMineModel mModel;

    public SwitchMerchantActPresenterImpl() {

        mModel = new MineModelImpl();
    }

    @Override
    public void getExaminedEnterprise() {
        Map<String, String> map = new HashMap<>();
        // The merchant list screen sends an empty status, but this screen filters on "PASS".
        map.put("status", "PASS");

        mModel.getExaminedEnterprise(map, new ResponseCallBack<List<MerchantBean>>() {

            @Override
            public void onSuccess(RootResponse<List<MerchantBean>> response) {
                if (getV() == null || response == null || response.getData() == null) {
                    return;
                }

                getV().getExaminedEnterpriseSuccess(response.getData());
            }

            @Override
            public Dialog baseGetLoadingDialog() {

                // Returning null gives this request no loading dialog.
                return null;
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) {
                    return;
                }

                getV().getExaminedEnterpriseFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void setDefaultEnterprise(final MerchantBean bean) {
        Map<String, String> map = new HashMap<>();
        // bean must be non-null, and its enterprise id is the only parameter sent.
        map.put("enterpriseId", bean.getEnterpriseId());

        mModel.setDefaultEnterprise(map, new ResponseCallBack() {

            @Override
            public void onSuccess(RootResponse response) {
                // The response data is only checked for null; on success the view receives the
                // bean passed in, not anything parsed from the response.
                if (getV() == null || response == null || response.getData() == null) {
                    return;
                }

                getV().setDefaultEnterpriseSuccess(bean);
            }

            @Override
            public Dialog baseGetLoadingDialog() {

                // Reuses the dialog owned by the activity instead of one supplied by the caller.
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) {
                    return;
                }

                getV().setDefaultEnterpriseFail(info);
            }
        }, getV().getLifecycleTransformer());
    }
}
