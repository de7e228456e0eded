/*
 * Drives the certificate step of joining: it uploads qualification images, loads an existing
 * qualification by enterprise and type, and saves five kinds of qualification record. Each method
 * either passes a file or builds a string map, then hands it to the shared model with a
 * ResponseCallBack and the view's lifecycle transformer. The outcome goes back to the
 * JoinCertificatesActivity. Every success handler forwards the response data together with the
 * BaseQualificationDialog the caller passed in, so the activity can update the dialog that started
 * the request. Failure handlers forward the ErrorInfo unchanged.
 */
package com.solviza.oiltransaction.presenter.join;

import android.app.Dialog;
import android.text.TextUtils;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.join.IJoinCertificatesActContract;
import com.solviza.oiltransaction.interfaces.join.IJoinModel;
import com.solviza.oiltransaction.model.bean.ImageBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.join.JoinModelImpl;
import com.solviza.oiltransaction.ui.activities.join.JoinCertificatesActivity;
import com.solviza.oiltransaction.ui.dialogs.qualification.BaseQualificationDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JoinCertificatesActPresenterImpl extends XPresenter<JoinCertificatesActivity>
        implements IJoinCertificatesActContract.Presenter {

    /**
     * One model instance serves every request this presenter makes; it is created with the
     * presenter and never reassigned here.
     */
    private IJoinModel mModel = new JoinModelImpl();

    @Override
    public void uploadImage(File file, QualificationItemBean item, BaseQualificationDialog qualificationDialog) {
        // The upload is keyed by the item's qualification type. The item and dialog are captured
        // by the callback and returned untouched on success, so the activity can match the
        // uploaded image to the item it belongs to.
        mModel.uploadImage(file, item.getQualificationType(), new ResponseCallBack<ImageBean>() {
            @Override
            public void onSuccess(RootResponse<ImageBean> response) {
                // A null view, a null response or null data ends here with no call to the view, so
                // neither success nor failure is shown for that request.
                if (getV() == null || response == null || response.getData() == null) return;
                getV().uploadImageSuccess(response.getData(), item, qualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                // Hands the callback the activity's loading dialog.
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                // Only the view's presence is checked before the ErrorInfo is forwarded as
                // received.
                if (getV() == null) return;
                getV().uploadImageFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void getQualificationByType(String enterpriseId, String qualificationType, BaseQualificationDialog baseQualificationDialog) {
        // Both keys are always put, even when a value is null, because HashMap accepts null
        // values.
        Map<String, String> map = new HashMap<>();
        map.put("enterpriseId", enterpriseId);
        map.put("qualificationType", qualificationType);
        // The fetched qualification comes back with the same dialog, so the dialog that asked can
        // be filled with it.
        mModel.getQualificationByType(map, new ResponseCallBack<QualificationInfoBean>() {
            @Override
            public void onSuccess(RootResponse<QualificationInfoBean> response) {
                if (getV() == null || response == null || response.getData() == null) return;
                getV().getQualificationSuccess(response.getData(), baseQualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().getQualificationFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void onUpdateYyzz(QualificationInfoBean bean, BaseQualificationDialog qualificationDialog) {
        Map<String, String> map = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so a null id becomes "". The fields below
        // are put exactly as the bean returns them, including nulls.
        map.put("qualificationId", TextUtils.isEmpty(bean.getQualificationId()) ? "" : bean.getQualificationId());
        map.put("enterpriseId", bean.getEnterpriseId());
        map.put("qualificationFile", bean.getQualificationFile());
        map.put("creditCode", bean.getCreditCode());
        map.put("registerFund", bean.getRegisterFund());
        map.put("registerAddress", bean.getRegisterAddress());
        map.put("expireDate", bean.getExpireDate());

        // On success the activity gets the record returned by the server, not the bean that was
        // sent.
        mModel.onUpdateYyzz(map, new ResponseCallBack<QualificationInfoBean>() {
            @Override
            public void onSuccess(RootResponse<QualificationInfoBean> response) {
                if (getV() == null || response == null || response.getData() == null) return;
                getV().onUpdateYyzzSuccess(response.getData(), qualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().onUpdateYyzzFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void onUpdateFddb(QualificationInfoBean bean, BaseQualificationDialog qualificationDialog) {
        Map<String, String> map = new HashMap<>();
        // This method sends the largest set of keys. The id follows the same null-to-"" rule as
        // the other save methods, and the seven keys from here through legalPersonIdno pass the
        // bean values unchanged.
        map.put("qualificationId", TextUtils.isEmpty(bean.getQualificationId()) ? "" : bean.getQualificationId());
        map.put("enterpriseId", bean.getEnterpriseId());
        map.put("qualificationFile", bean.getQualificationFile());
        map.put("qualificationOppFile", bean.getQualificationOppFile());
        map.put("applicantType", bean.getApplicantType());
        map.put("legalName", bean.getLegalName());
        map.put("legalPersonIdno", bean.getLegalPersonIdno());
        // The optional agent, enterprise-person and power-of-attorney fields are sent as "" when
        // empty.
        map.put("attoQualificationFile", TextUtils.isEmpty(bean.getAttoQualificationFile()) ? "" : bean.getAttoQualificationFile());
        map.put("attoQualificationOppFile", TextUtils.isEmpty(bean.getAttoQualificationOppFile()) ? "" : bean.getAttoQualificationOppFile());
        map.put("entPersonName", TextUtils.isEmpty(bean.getEntPersonName()) ? "" : bean.getEntPersonName());
        map.put("entPersonIdno", TextUtils.isEmpty(bean.getEntPersonIdno()) ? "" : bean.getEntPersonIdno());
        map.put("powerAttoFile", TextUtils.isEmpty(bean.getPowerAttoFile()) ? "" : bean.getPowerAttoFile());

        // The success and failure routing matches the other save methods; only the model call and
        // the onUpdateFddb view callbacks differ.
        mModel.onUpdateFddb(map, new ResponseCallBack<QualificationInfoBean>() {
            @Override
            public void onSuccess(RootResponse<QualificationInfoBean> response) {
                if (getV() == null || response == null || response.getData() == null) return;
                getV().onUpdateFddbSuccess(response.getData(), qualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().onUpdateFddbFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void onUpdateKhxk(QualificationInfoBean bean, BaseQualificationDialog qualificationDialog) {
        Map<String, String> map = new HashMap<>();
        // This save sends only three keys: id, enterpriseId and file, with no expiry or extra
        // fields.
        map.put("qualificationId", TextUtils.isEmpty(bean.getQualificationId()) ? "" : bean.getQualificationId());
        map.put("enterpriseId", bean.getEnterpriseId());
        map.put("qualificationFile", bean.getQualificationFile());

        // The returned bean and the original dialog go to onUpdateKhxkSuccess; a null view or null
        // data drops the result silently.
        mModel.onUpdateKhxk(map, new ResponseCallBack<QualificationInfoBean>() {
            @Override
            public void onSuccess(RootResponse<QualificationInfoBean> response) {
                if (getV() == null || response == null || response.getData() == null) return;
                getV().onUpdateKhxkSuccess(response.getData(), qualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().onUpdateKhxkFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void onUpdateWxjy(QualificationInfoBean bean, BaseQualificationDialog qualificationDialog) {
        Map<String, String> map = new HashMap<>();
        // This save adds expireDate to the three common keys, and expireDate is put unchanged,
        // null included.
        map.put("qualificationId", TextUtils.isEmpty(bean.getQualificationId()) ? "" : bean.getQualificationId());
        map.put("enterpriseId", bean.getEnterpriseId());
        map.put("qualificationFile", bean.getQualificationFile());
        map.put("expireDate", bean.getExpireDate());

        // The result is routed to onUpdateWxjySuccess or onUpdateWxjyFail under the same null
        // guards as the other handlers.
        mModel.onUpdateWxjy(map, new ResponseCallBack<QualificationInfoBean>() {
            @Override
            public void onSuccess(RootResponse<QualificationInfoBean> response) {
                if (getV() == null || response == null || response.getData() == null) return;
                getV().onUpdateWxjySuccess(response.getData(), qualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().onUpdateWxjyFail(info);
            }
        }, getV().getLifecycleTransformer());
    }

    @Override
    public void onUpdateCpyls(QualificationInfoBean bean, BaseQualificationDialog qualificationDialog) {
        Map<String, String> map = new HashMap<>();
        // The four keys are the same as in onUpdateWxjy: id with the null-to-"" rule, then
        // enterpriseId, file and expireDate put unchanged.
        map.put("qualificationId", TextUtils.isEmpty(bean.getQualificationId()) ? "" : bean.getQualificationId());
        map.put("enterpriseId", bean.getEnterpriseId());
        map.put("qualificationFile", bean.getQualificationFile());
        map.put("expireDate", bean.getExpireDate());

        // Only the model call and the onUpdateCpyls view callbacks set this apart from the
        // onUpdateWxjy request.
        mModel.onUpdateCpyls(map, new ResponseCallBack<QualificationInfoBean>() {
            @Override
            public void onSuccess(RootResponse<QualificationInfoBean> response) {
                if (getV() == null || response == null || response.getData() == null) return;
                getV().onUpdateCpylsSuccess(response.getData(), qualificationDialog);
            }

            @Override
            public Dialog baseGetLoadingDialog() {
                return getV().getLoadingDialog();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                if (getV() == null) return;
                getV().onUpdateCpylsFail(info);
            }
        }, getV().getLifecycleTransformer());
    }
}
