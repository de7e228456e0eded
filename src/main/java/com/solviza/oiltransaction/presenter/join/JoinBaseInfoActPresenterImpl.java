/*
 * Presenter for JoinBaseInfoActivity that saves an enterprise's base information and loads an
 * existing enterprise by id through an IJoinModel. Each method fills a string map and passes it to
 * JoinModelImpl with a callback and the view's lifecycle transformer. The callback routes the
 * outcome to the view's success or fail method. Both requests take their loading dialog from the
 * view rather than supplying none.
 */
package com.solviza.oiltransaction.presenter.join;

import android.app.Dialog;
import android.text.TextUtils;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.join.IJoinBaseInfoActContract;
import com.solviza.oiltransaction.interfaces.join.IJoinModel;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.join.JoinModelImpl;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;

import java.util.HashMap;
import java.util.Map;

public class JoinBaseInfoActPresenterImpl extends XPresenter<JoinBaseInfoActivity> implements IJoinBaseInfoActContract.Presenter {

    private IJoinModel mModel = new JoinModelImpl();

    /**
     * The bean must not be null, since its getters are read with no check; fields other than
     * enterpriseId are copied as they are, nulls included.
     */
    @Override
    public void uploadBaseInfo(EnterpriseInfoBean enterpriseInfoBean) {
        Map<String, String> map = new HashMap<>(1);
        // A missing id, null or empty by TextUtils.isEmpty, is sent as an empty string, so the
        // enterpriseId key is always present in the request.
        if (!TextUtils.isEmpty(enterpriseInfoBean.getEnterpriseId())) {
            map.put("enterpriseId", enterpriseInfoBean.getEnterpriseId());
        } else {
            map.put("enterpriseId", "");
        }
        map.put("enterpriseName", enterpriseInfoBean.getEnterpriseName());
        map.put("enterpriseType", enterpriseInfoBean.getEnterpriseType());
        // The tax type is turned into text, so 1 is sent as "1".
        map.put("taxType", String.valueOf(enterpriseInfoBean.getTaxType()));
        map.put("provinceCode", enterpriseInfoBean.getProvinceCode());
        map.put("cityCode", enterpriseInfoBean.getCityCode());
        map.put("areaCode", enterpriseInfoBean.getAreaCode());
        map.put("actualOperAddr", enterpriseInfoBean.getActualOperAddr());

        mModel.uploadBaseInfo(map, new ResponseCallBack<EnterpriseInfoBean>() {
            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onSuccess(RootResponse<EnterpriseInfoBean> response) {
                // Success is reported only when the view, the response and its data are all
                // present; otherwise a successful call leaves the view without any callback.
                if (getV() != null && response != null && response.getData() != null) {
                    getV().uploadBaseInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().uploadBaseInfoFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void getEnterpriseInfoById(String enterpriseId) {
        Map<String, String> map = new HashMap<>(1);
        // The id is sent as given, with none of the empty check that uploadBaseInfo applies.
        map.put("enterpriseId", enterpriseId);

        mModel.getEnterpriseInfoById(map, new ResponseCallBack<EnterpriseInfoBean>() {
            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onSuccess(RootResponse<EnterpriseInfoBean> response) {
                // The loaded bean reaches getEnterpriseInfoSuccess only under the same three
                // non-null checks as the upload.
                if (getV() != null && response != null && response.getData() != null) {
                    getV().getEnterpriseInfoSuccess(response.getData());
                }
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() != null) {
                    getV().getEnterpriseInfoFail(info);
                }
            }
        }, getV().getLifecycleTransformer());
    }
}
