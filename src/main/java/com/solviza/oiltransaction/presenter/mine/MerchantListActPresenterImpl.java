/*
 * Asks the mine model for the examined-enterprise list with an empty status filter and hands the
 * merchant list back to MerchantListActivity. The caller supplies the loading dialog, and the
 * callback returns it to the request layer. Success and failure each reach the activity only while
 * the presenter still has a view.
 */
package com.solviza.oiltransaction.presenter.mine;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.mine.IMerchantListActContract;
import com.solviza.oiltransaction.interfaces.mine.IMineModel;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.model.mine.MineModelImpl;
import com.solviza.oiltransaction.ui.activities.mine.MerchantListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantListActPresenterImpl extends XPresenter<MerchantListActivity>
        implements IMerchantListActContract.Presenter {

    /**
     * Created in the constructor and used for every request this presenter sends.
     */
    private IMineModel mModel;

    public MerchantListActPresenterImpl() {

        mModel = new MineModelImpl();
    }

    @Override
    public void getExaminedEnterprise(final Dialog loadingDialog) {
        Map<String, String> map = new HashMap<>();
        // The status key is always sent, here with an empty value rather than left out.
        map.put("status", "");

        mModel.getExaminedEnterprise(map, new ResponseCallBack<List<MerchantBean>>() {

            @Override
            public void onSuccess(RootResponse<List<MerchantBean>> response) {
                // A success with a null response or null data calls neither view method, so the
                // activity gets no notice in that case.
                if (getV() == null || response == null || response.getData() == null) {
                    return;
                }

                getV().getExaminedEnterpriseSuccess(response.getData());
            }

            @Override
            public Dialog baseGetLoadingDialog() {

                return loadingDialog;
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
}
