/*
 * Loads one level of the area hierarchy. Given a parent area id and a node level, it asks the
 * model for the child areas and passes the list to the SelectAddressActivity. An empty result is
 * reported through the same getAddressFail call as a request failure, with the level that was
 * asked for, so the activity learns which level did not load.
 */
package com.solviza.oiltransaction.presenter.join;

import android.app.Dialog;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.join.IJoinModel;
import com.solviza.oiltransaction.interfaces.join.ISelectAddressActContract;
import com.solviza.oiltransaction.model.bean.AddressBean;
import com.solviza.oiltransaction.model.join.JoinModelImpl;
import com.solviza.oiltransaction.ui.activities.join.SelectAddressActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAddressActPresenterImpl extends XPresenter<SelectAddressActivity>
        implements ISelectAddressActContract.Presenter {

    private IJoinModel mModel = new JoinModelImpl();

    @Override
    public void getAddressData(String areaPid, int nodeLevel) {
        Map<String, String> map = new HashMap<>();
        map.put("areaPid", areaPid);
        // The level is sent as text, so nodeLevel 2 becomes "2".
        map.put("nodeLevel", String.valueOf(nodeLevel));

        mModel.getAddressData(map, new ResponseCallBack<List<AddressBean>>() {
            @Override
            public void onSuccess(RootResponse<List<AddressBean>> response) {
                if (getV() == null) return;
                // A null or empty list counts as failure. getAddressFail receives the requested
                // nodeLevel, the same call onFailure makes, so the view cannot tell "no areas"
                // from a failed request by this call alone.
                if (response.getData() == null || response.getData().size() <= 0) {
                    getV().getAddressFail(nodeLevel);
                    return;
                }

                getV().getAddressSuccess(response.getData());
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                // Only the requested level reaches the view; the ErrorInfo is not passed on.
                getV().getAddressFail(nodeLevel);
            }
        }, getV().getLifecycleTransformer());
    }
}
