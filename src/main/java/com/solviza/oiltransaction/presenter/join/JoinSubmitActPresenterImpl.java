/*
 * Submits the join application for an enterprise, with optional salesman details, and reports the
 * outcome to the JoinSubmitActivity. The request map goes to the model with a callback and the
 * view's lifecycle transformer. Success calls joinSubmitSuccess, and failure passes the ErrorInfo
 * to joinSubmitFail.
 */
package com.solviza.oiltransaction.presenter.join;

import android.app.Dialog;
import android.text.TextUtils;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.join.IJoinModel;
import com.solviza.oiltransaction.interfaces.join.IJoinSubmitActContract;
import com.solviza.oiltransaction.model.join.JoinModelImpl;
import com.solviza.oiltransaction.ui.activities.join.JoinSubmitActivity;

import java.util.HashMap;
import java.util.Map;

public class JoinSubmitActPresenterImpl extends XPresenter<JoinSubmitActivity>
        implements IJoinSubmitActContract.Presenter {

    private IJoinModel mModel = new JoinModelImpl();

    @Override
    public void joinSubmit(String enterpriseId, String salesmanName, String salesmanMobile) {
        Map<String, String> map = new HashMap<>();
        map.put("enterpriseId", enterpriseId);
        // Empty or null salesman fields are left out of the map entirely rather than sent as "".
        // For example, a name of "" with a mobile given yields only enterpriseId and
        // salesmanMobile.
        if (!TextUtils.isEmpty(salesmanName)) {
            map.put("salesmanName", salesmanName);
        }
        if (!TextUtils.isEmpty(salesmanMobile)) {
            map.put("salesmanMobile", salesmanMobile);
        }
        // The raw callback carries no data type. Success needs only a non-null view and response;
        // the payload is never read.
        mModel.joinSubmit(map, new ResponseCallBack() {
            @Override
            public void onSuccess(RootResponse response) {
                if (getV() == null || response == null) return;
                getV().joinSubmitSuccess();
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().joinSubmitFail(info);
            }
        }, getV().getLifecycleTransformer());
    }
}
