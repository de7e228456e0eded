/*
 * Runs the certificate upload step of the join flow. It builds a list with a title row, document
 * rows and a "next" row, and opens a qualification dialog for a document row when that row is
 * tapped. One dialog per qualification type is created and held in a soft cache. Each dialog sends
 * image picks and form submissions back through this activity to the presenter. The presenter's
 * results then fill the dialog or update the row's state. After each successful submission,
 * checkNextState copies all five states into enterpriseInfoBean and enables the next row once the
 * required documents have a state.
 */
package com.solviza.oiltransaction.ui.activities.join;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.http.download.DownloadHelper;
import com.solviza.oiltransaction.common.http.download.DownloadListener;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.interfaces.join.IJoinCertificatesActContract;
import com.solviza.oiltransaction.model.bean.DocumentBean;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.bean.ImageBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.presenter.join.JoinCertificatesActPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.DocumentBinder;
import com.solviza.oiltransaction.ui.dialogs.SelectPhotoDialog;
import com.solviza.oiltransaction.ui.dialogs.qualification.BaseQualificationDialog;
import com.solviza.oiltransaction.ui.dialogs.qualification.CpylsDialog;
import com.solviza.oiltransaction.ui.dialogs.qualification.KhxkzDialog;
import com.solviza.oiltransaction.ui.dialogs.qualification.SfzDialog;
import com.solviza.oiltransaction.ui.dialogs.qualification.WxhxpDialog;
import com.solviza.oiltransaction.ui.dialogs.qualification.YyzzDialog;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.BitmapUtils;
import com.solviza.oiltransaction.utils.ToastUtils;
import com.solviza.oiltransaction.utils.UrlUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import top.zibin.luban.OnCompressListener;

/**
 * 入驻-资质上传
 */

public class JoinCertificatesActivity extends BaseJoinActivity<JoinCertificatesActPresenterImpl>
        implements IJoinCertificatesActContract.View, BaseQualificationDialog.OnDownloadListener {
    /**
     * 营业执照
     */
    private DocumentBean yyzzBean;
    /**
     * 法定代表人身份证
     */
    private DocumentBean sfzBean;
    /**
     * 开户许可证
     */
    private DocumentBean khxkzBean;
    /**
     * 危险化学品经营许可证
     */
    private DocumentBean wxhxpBean;
    /**
     * 成品油零售许可证
     */
    private DocumentBean cpylsBean;

    /**
     * Registered in initView for DocumentBean rows; setListener then attaches the tap handler, so
     * initView must run first.
     */
    private DocumentBinder documentBinder;
    /**
     * Created once in loadData and reused on later reloads, so its enabled flag carries over until
     * checkNextState changes it.
     */
    private NextBean nextBean;

    /**
     * A single shared photo picker, created the first time it is needed; onActivityResult and
     * onRequestPermissionsResult forward to it only after that.
     */
    private SelectPhotoDialog photoDialog;
    /**
     * Created on the first downloadFile call and reused, so every download after that goes through
     * the same listener.
     */
    private DownloadHelper downloadHelper;

    /**
     * Keyed by qualification type code, such as "QZ_008". Soft references let the system reclaim a
     * dialog under memory pressure, and createFragment then builds a new one.
     */
    private HashMap<String, SoftReference<BaseQualificationDialog>> dialogMap = new HashMap<>();

    /**
     * Reports this screen as position 1 to the base join activity.
     */
    @Override
    public int getProgressPosition() {
        return 1;
    }

    @Override
    public void initView() {
        // The binder gets this activity so that tapped rows can be routed back here through
        // setListener.
        documentBinder = new DocumentBinder(this);
        adapter.register(DocumentBean.class, documentBinder);
    }

    @Override
    public void next() {
        // Passes on enterpriseInfoBean, whose status fields checkNextState keeps in step with the
        // document rows.
        JoinSubmitActivity.startActivity(this, enterpriseInfoBean, tag);
    }

    @Override
    public JoinCertificatesActPresenterImpl newP() {
        return new JoinCertificatesActPresenterImpl();
    }

    @Override
    public void setListener() {
        // A tapped document row opens the qualification dialog that matches the bean's type.
        documentBinder.setOnDocumentListener(new DocumentBinder.DocumentListener() {
            @Override
            public void onDocumentUpload(DocumentBean bean) {
                showDocumentDialog(bean);
            }
        });
    }

    @Override
    public void getData() {
        // Reads the extra that startActivity puts under the same key; loadData then builds the
        // list from it.
        enterpriseInfoBean = getIntent().getParcelableExtra("intent_station_info");
        loadData(enterpriseInfoBean);

        // Only events with refresh type 1 replace the held enterpriseInfoBean. The list is not
        // rebuilt here, so row states change only on the next loadData or submission.
        RxBus.getInstance().doSubscribe(this, EnterpriseInfoBean.class, new Consumer<EnterpriseInfoBean>() {
            @Override
            public void accept(EnterpriseInfoBean enterpriseInfoBean) throws Exception {
                if (enterpriseInfoBean != null && 1==enterpriseInfoBean.getRefreshType()) {
                    JoinCertificatesActivity.this.enterpriseInfoBean = enterpriseInfoBean;
                }
            }
        });
    }

    /**
     * Rebuilds the whole list in display order: title, document rows, then the next row. The
     * document beans are created only once, so states a user has already set survive a reload.
     */
    private void loadData(EnterpriseInfoBean bean) {
        // The list is cleared first, so repeated calls do not duplicate rows.
        items.clear();
        TitleBean titleBean = new TitleBean("上传证件");
        titleBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(titleBean);
        // Each bean's last argument is the type code that createFragment switches on to choose a
        // dialog.
        if (yyzzBean == null) {
            // 营业执照
            yyzzBean = new DocumentBean("营业执照", "（正副本均可）", "需提供有效证件照片、营业执照信息"
                    , "", "QZ_008");
        }
        items.add(yyzzBean);

        if (sfzBean == null) {
            // 法定代表人身份证
            sfzBean = new DocumentBean("法定代表人身份证", "（正反面）", "需提供法定代表人有效身份证件正反面照片"
                    , "", "QZ_009");
        }
        items.add(sfzBean);

        if (khxkzBean == null) {
            // 开户许可证
            khxkzBean = new DocumentBean("开户许可证", "", "需提供有效证件照片、证件有效期"
                    , "", "QZ_011");
        }

        if (wxhxpBean == null) {
            // 危险化学品经营许可证
            wxhxpBean = new DocumentBean("危险化学品经营许可证", "", "需提供有效证件照片、证件有效期"
                    , "", "QZ_001");
        }
        items.add(wxhxpBean);

        if (cpylsBean == null) {
            // 成品油零售许可证
            cpylsBean = new DocumentBean("成品油零售许可证", "", "需提供有效证件照片、证件有效期"
                    , "", "QZ_010");
        }
        items.add(cpylsBean);

        // When bean is supplied, its status fields override the row states. For example, a bus
        // status of "1" sets the business-license row's state to "1".
        if (bean != null) {
            yyzzBean.setState(bean.getBusStatus());
            sfzBean.setState(bean.getLegalStatus());
            khxkzBean.setState(bean.getAccStatus());
            wxhxpBean.setState(bean.getChemicaStatus());
            cpylsBean.setState(bean.getProOilStatus());
            // When isOilsta is true, the two permit rows get an empty description. Otherwise their
            // description marks them as optional, which matches the rule in checkNextState.
            if (isOilsta()) {
                wxhxpBean.setDesc("");
                cpylsBean.setDesc("");
            } else {
                wxhxpBean.setDesc("（非必填）");
                cpylsBean.setDesc("（非必填）");
            }
        }

        if (nextBean == null) {
            nextBean = new NextBean("下一步");
            nextBean.setMarginTop(AppUtils.dip2px(40));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // checkNextState runs before nextBean is re-added, and it also writes the row states back
        // into enterpriseInfoBean.
        nextBean.setEnable(checkNextState());
        items.add(nextBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Compares the first entry of JoinBaseInfoActivity.enterpriseTypeArr with the current
     * enterprise type. checkNextState and loadData branch on this result.
     */
    private boolean isOilsta() {
        return JoinBaseInfoActivity.enterpriseTypeArr[0].equals(enterpriseInfoBean.getEnterpriseType());
    }

    /**
     * Returns whether the next row should be enabled, and updates that row in place when the
     * answer changes.
     */
    private boolean checkNextState() {
        // Copies every row state into enterpriseInfoBean first, so the check below and the bean
        // passed on by next() see the same values.
        enterpriseInfoBean.setBusStatus(yyzzBean.getState());
        enterpriseInfoBean.setLegalStatus(sfzBean.getState());
        enterpriseInfoBean.setAccStatus(khxkzBean.getState());
        enterpriseInfoBean.setChemicaStatus(wxhxpBean.getState());
        enterpriseInfoBean.setProOilStatus(cpylsBean.getState());

        // The business license and legal ID must always have a state. The two permits are required
        // only when isOilsta is true, and the account permit is never checked. For example, if
        // isOilsta is false with bus "1", legal "1" and chemical "", the result is true; if
        // isOilsta is true with the same values, it is false.
        boolean nextState = !TextUtils.isEmpty(enterpriseInfoBean.getBusStatus())
                && !TextUtils.isEmpty(enterpriseInfoBean.getLegalStatus())
                && (
                (isOilsta() && !TextUtils.isEmpty(enterpriseInfoBean.getChemicaStatus()))
                        || !isOilsta()
        )
                && (
                (isOilsta() && !TextUtils.isEmpty(enterpriseInfoBean.getProOilStatus()))
                        || !isOilsta()
        );

        // Refreshes only on a change, and passes the "refresh_state" payload so the binder can
        // update just the enabled look.
        if (nextBean.isEnable() != nextState) {
            nextBean.setEnable(nextState);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }

        syncData();

        return nextState;
    }

    /**
     * 显示附件上传对话
     *
     * @param bean 上传资质bean
     */
    public void showDocumentDialog(DocumentBean bean) {
        // A bean without a type cannot be mapped to a dialog.
        if (bean == null || TextUtils.isEmpty(bean.getType())) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The dialog height is the list's current height. Before layout that height is 0, so
        // createFragment returns null and nothing is shown.
        BaseQualificationDialog dialog = createFragment(bean.getType(), calculationDialogHeight(), enterpriseInfoBean);
        if (dialog == null) {
            return;
        }

        // A cached dialog may already be showing; calling show again on an added fragment would
        // fail. The type is used as the fragment tag.
        if (!dialog.isAdded()) {
            dialog.show(fragmentManager, String.valueOf(bean.getType()));
        }
        // Saved data is fetched only for documents that already have a state. The legal ID type
        // "QZ_009" is always fetched, even when its state is empty.
        if (!TextUtils.isEmpty(bean.getState()) || "QZ_009".equals(bean.getType())) {
            getQualificationByType(bean.getType(), dialog);
        }
    }

    /**
     * 计算对话框高度
     */
    private int calculationDialogHeight() {
        // Makes the dialog as tall as the document list.
        return recyclerView.getHeight();
    }

    public void getQualificationByType(String type, BaseQualificationDialog dialog) {
        if (enterpriseInfoBean == null || TextUtils.isEmpty(type)) {
            return;
        }
        // The presenter answers through getQualificationSuccess or getQualificationFail, carrying
        // the same dialog along.
        getP().getQualificationByType(enterpriseInfoBean.getEnterpriseId(), type, dialog);
    }

    @Override
    public void getQualificationSuccess(QualificationInfoBean bean, BaseQualificationDialog dialog) {
        // The request is asynchronous, so its result is dropped if the dialog was dismissed or
        // hidden in the meantime.
        if (bean == null || dialog == null || !dialog.isAdded() || dialog.isHidden()) {
            return;
        }

        dialog.setData(bean);
    }

    @Override
    public void getQualificationFail(ErrorInfo error) {
    }

    @Override
    public void onUpdateCpylsSuccess(QualificationInfoBean bean, BaseQualificationDialog dialog) {
        // The five submit callbacks share one pattern: close the dialog, take the status returned
        // by the server as the row state, refresh that row, then re-check the next button.
        if (bean == null || dialog == null) {
            return;
        }

        dialog.dismiss();

        // This new state is also what checkNextState copies into enterpriseInfoBean.
        cpylsBean.setState(bean.getStatus());
        adapter.notifyItemChanged(items.indexOf(cpylsBean));

        // A newly submitted required document may enable the next row.
        checkNextState();
    }

    @Override
    public void onUpdateFddbSuccess(QualificationInfoBean bean, BaseQualificationDialog dialog) {
        if (bean == null || dialog == null) {
            return;
        }

        dialog.dismiss();

        sfzBean.setState(bean.getStatus());
        adapter.notifyItemChanged(items.indexOf(sfzBean));

        checkNextState();
    }

    @Override
    public void onUpdateYyzzSuccess(QualificationInfoBean bean, BaseQualificationDialog dialog) {
        if (bean == null || dialog == null) {
            return;
        }

        dialog.dismiss();

        yyzzBean.setState(bean.getStatus());
        adapter.notifyItemChanged(items.indexOf(yyzzBean));

        checkNextState();
    }

    @Override
    public void onUpdateWxjySuccess(QualificationInfoBean bean, BaseQualificationDialog dialog) {
        if (bean == null || dialog == null) {
            return;
        }

        dialog.dismiss();

        wxhxpBean.setState(bean.getStatus());
        adapter.notifyItemChanged(items.indexOf(wxhxpBean));
        checkNextState();
    }

    @Override
    public void onUpdateKhxkSuccess(QualificationInfoBean bean, BaseQualificationDialog dialog) {
        if (bean == null || dialog == null) {
            return;
        }

        dialog.dismiss();

        khxkzBean.setState(bean.getStatus());
        adapter.notifyItemChanged(items.indexOf(khxkzBean));
        checkNextState();
    }

    @Override
    public void onUpdateYyzzFail(ErrorInfo error) {
        // All five submit failures show the same toast text, with the error's message where
        // showErrorToast provides one.
        showErrorToast(error, "提交失败");
    }

    @Override
    public void onUpdateCpylsFail(ErrorInfo error) {
        showErrorToast(error, "提交失败");
    }

    @Override
    public void onUpdateWxjyFail(ErrorInfo error) {
        showErrorToast(error, "提交失败");
    }

    @Override
    public void onUpdateKhxkFail(ErrorInfo error) {
        showErrorToast(error, "提交失败");
    }

    @Override
    public void onUpdateFddbFail(ErrorInfo error) {
        showErrorToast(error, "提交失败");
    }

    /**
     * 显示选择拍照或从相册选取图片功能对话框
     */
    public void showSelectPhotoDialog(BaseQualificationDialog dialog, QualificationItemBean bean) {
        // The picker is built once. Its callbacks read the target dialog and item back from the
        // picker when they fire, not from this call's arguments, so the pair from the latest
        // show() is used.
        if (photoDialog == null) {
            photoDialog = new SelectPhotoDialog(this, new SelectPhotoDialog.SelectPhotoListener() {
                @Override
                public void onOpenCamera(String path) {
                    uploadFile(path, photoDialog.getQualificationDialog(), photoDialog.getQualificationItemBean());
                }

                @Override
                public void onOpenAlbum(String path) {
                    uploadFile(path, photoDialog.getQualificationDialog(), photoDialog.getQualificationItemBean());
                }
            });
        }
        // While the picker is open, further taps are ignored, and the dialog and item it already
        // holds are kept.
        if (!photoDialog.isShowing()) {
            photoDialog.show(dialog, bean);
        }
    }

    /**
     * 压缩并上传图片
     *
     * @param imagePath 图片地址
     */
    private void uploadFile(String imagePath, BaseQualificationDialog dialog, QualificationItemBean bean) {
        // An empty path, such as from a cancelled pick, uploads nothing. Otherwise the image is
        // compressed and the compressed file is handed to the presenter together with the item and
        // dialog.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        /***压缩图片*/
        BitmapUtils.compressImage(imagePath, new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The presenter's upload answers through uploadImageSuccess or uploadImageFail.
                if (file != null) {
                    getP().uploadImage(file, bean, dialog);
                } else {
                    ToastUtils.showCenter("图片上传失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showCenter(e.getMessage());
            }
        });
    }

    @Override
    public void uploadImageSuccess(ImageBean bean, QualificationItemBean itemBean, BaseQualificationDialog dialog) {
        // Results without a dialog or a typed item are dropped.
        if (bean == null || dialog == null || itemBean == null || TextUtils.isEmpty(itemBean.getQualificationType())) {
            return;
        }

        // The upload results are merged into the dialog's current form data, so fields the user
        // has already typed are kept.
        QualificationInfoBean qualificationInfo = dialog.getCompleteBean();
        if (qualificationInfo == null) {
            return;
        }
        // The branch follows the picture type returned by the server, not the item's type. An
        // unknown type changes no fields, but the data is still pushed back into the dialog below.
        switch (bean.getPicType()) {
            case "BULI": // 营业执照
                qualificationInfo.setQualificationFile(bean.getFileId());
                qualificationInfo.setQualificationFileUrl(bean.getFilePath());
                qualificationInfo.setCreditCode(bean.getSocialCreditCode());
                qualificationInfo.setRegisterFund(bean.getRegFund());
                qualificationInfo.setRegisterAddress(bean.getRegAddr());
                qualificationInfo.setExpireDate(bean.getExpireDate());
                // The file is kept even when recognition fails; the toast asks the user to enter
                // the details by hand or to upload again.
                if (TextUtils.isEmpty(bean.getSocialCreditCode())) {
                    ToastUtils.showCenter("无法识别图片，请手动填写营业执照信息或重新上传");
                }
                break;
            case "FLID": // 法定代表人身份证
                qualificationInfo.setQualificationFile(bean.getFileId());
                qualificationInfo.setQualificationFileUrl(bean.getFilePath());
                qualificationInfo.setLegalName(bean.getLegalPersonName());
                qualificationInfo.setLegalPersonIdno(bean.getLegalPersonIdNo());
                if (TextUtils.isEmpty(bean.getLegalPersonIdNo())) {
                    ToastUtils.showCenter("无法识别图片，请手动填写身份证识别证信息或重新上传！");
                }
                break;
            // The back of an ID card only sets the opposite-side file fields, so no recognition
            // check is made for it.
            case "RLID": // 法定代表人身份证反面
                qualificationInfo.setQualificationOppFile(bean.getFileId());
                qualificationInfo.setQualificationOppFileUrl(bean.getFilePath());
                break;
            case "CFLID": // 授权代表人身份证
                qualificationInfo.setAttoQualificationFile(bean.getFileId());
                qualificationInfo.setAttoQualificationFileUrl(bean.getFilePath());
                qualificationInfo.setEntPersonName(bean.getConPersonName());
                qualificationInfo.setEntPersonIdno(bean.getConPpersonIdNo());
                if (TextUtils.isEmpty(bean.getConPpersonIdNo())) {
                    ToastUtils.showCenter("无法识别图片，请手动填写身份证识别证信息或重新上传！");
                }
                break;
            case "CRLID": // 授权代表人身份证反面
                qualificationInfo.setAttoQualificationOppFile(bean.getFileId());
                qualificationInfo.setAttoQualificationOppFileUrl(bean.getFilePath());
                break;
            case "APOA": // 授权书
                qualificationInfo.setPowerAttoFile(bean.getFileId());
                qualificationInfo.setPowerAttoFileUrl(bean.getFilePath());
                break;
            case "ACOP": // 开户许可证
                qualificationInfo.setQualificationFile(bean.getFileId());
                qualificationInfo.setQualificationFileUrl(bean.getFilePath());
                break;
            // Both this case and the next store only the main file, like the account permit case.
            case "PFDG":
                qualificationInfo.setQualificationFile(bean.getFileId());
                qualificationInfo.setQualificationFileUrl(bean.getFilePath());
                break;
            case "PORI":
                qualificationInfo.setQualificationFile(bean.getFileId());
                qualificationInfo.setQualificationFileUrl(bean.getFilePath());
                break;
        }

        // Pushes the merged data back so the dialog shows the uploaded image and the recognized
        // fields.
        dialog.setData(qualificationInfo);
    }

    @Override
    public void uploadImageFail(ErrorInfo error) {
        showErrorToast(error, "图片上传失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera or album result lands on this activity, so it is forwarded to the picker that
        // started it.
        if (photoDialog != null) {
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker's permission requests are answered here as well, so they are forwarded the
        // same way.
        if (photoDialog != null) {
            photoDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns null if the type is empty, the height is not positive or there is no enterprise. A
     * cached dialog gets the new height and keeps the listeners it was given when first built.
     */
    public BaseQualificationDialog createFragment(String qualificationType, int height, EnterpriseInfoBean enterpriseInfoBean) {
        if (TextUtils.isEmpty(qualificationType) || height <= 0 || enterpriseInfoBean == null) {
            return null;
        }

        BaseQualificationDialog dialog = null;
        // If there is no map entry, or the referent has been reclaimed, a new dialog is built
        // below.
        SoftReference<BaseQualificationDialog> softReference = dialogMap.get(qualificationType);
        if (softReference != null) {
            dialog = softReference.get();
        }
        if (dialog != null) {
            dialog.setHeight(height);
            return dialog;
        }
        // Each type code matches one DocumentBean from loadData. For an unknown code, dialog stays
        // null.
        switch (qualificationType) {
            case "QZ_008": // 营业执照
                dialog = YyzzDialog.newInstance(qualificationType, height, enterpriseInfoBean.getEnterpriseId());
                break;
            case "QZ_009": // 法定代表人身份证
                dialog = SfzDialog.newInstance(qualificationType, height, enterpriseInfoBean.getEnterpriseId());
                // Only the legal ID dialog gets the download listener; onDownload handles it.
                dialog.setOnDownloadListener(this);
                break;
            case "QZ_011": // 开户许可证
                dialog = KhxkzDialog.newInstance(qualificationType, height, enterpriseInfoBean.getEnterpriseId());
                break;
            case "QZ_001": // 危险化学品经营许可证
                dialog = WxhxpDialog.newInstance(qualificationType, height, enterpriseInfoBean.getEnterpriseId());
                break;
            case "QZ_010": // 成品油零售许可证
                dialog = CpylsDialog.newInstance(qualificationType, height, enterpriseInfoBean.getEnterpriseId());
                break;
        }
        if (dialog != null) {
            // Each callback drops incomplete input and forwards the rest to the presenter, whose
            // answers return through the onUpdate*Success and onUpdate*Fail methods together with
            // the same dialog.
            dialog.setOnQualificationListener(new BaseQualificationDialog.OnQualificationListener() {
                @Override
                public void onSelectQualificationPic(BaseQualificationDialog dialog, QualificationItemBean bean) {
                    if (dialog == null || bean == null || TextUtils.isEmpty(bean.getQualificationType())) {
                        return;
                    }

                    showSelectPhotoDialog(dialog, bean);
                }

                @Override
                public void onUpdateYyzz(QualificationInfoBean bean, BaseQualificationDialog dialog) {
                    if (bean == null || dialog == null) {
                        return;
                    }

                    getP().onUpdateYyzz(bean, dialog);
                }

                @Override
                public void onUpdateFddb(QualificationInfoBean bean, BaseQualificationDialog dialog) {
                    if (bean == null || dialog == null) {
                        return;
                    }

                    getP().onUpdateFddb(bean, dialog);
                }

                @Override
                public void onUpdateKhxk(QualificationInfoBean bean, BaseQualificationDialog dialog) {
                    if (bean == null || dialog == null) {
                        return;
                    }

                    getP().onUpdateKhxk(bean, dialog);
                }

                @Override
                public void onUpdateWxjy(QualificationInfoBean bean, BaseQualificationDialog dialog) {
                    if (bean == null || dialog == null) {
                        return;
                    }

                    getP().onUpdateWxjy(bean, dialog);
                }

                @Override
                public void onUpdateCpyls(QualificationInfoBean bean, BaseQualificationDialog dialog) {
                    if (bean == null || dialog == null) {
                        return;
                    }

                    getP().onUpdateCpyls(bean, dialog);
                }
            });
        }

        // Also runs when dialog is null. A later lookup then sees a null referent and goes through
        // the switch again.
        dialogMap.put(qualificationType, new SoftReference<BaseQualificationDialog>(dialog));

        return dialog;
    }

    @Override
    public void onDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The URL is passed through UrlUtils.getFinalUrl and opened outside the app, so no
        // DownloadHelper is involved.
        AppUtils.openSystemBrowser(this, UrlUtils.getFinalUrl(url));
    }

    private void downloadFile(String host, String fileName, String path) {
        // The listener is attached once, with the first helper created here.
        if (downloadHelper == null) {
            downloadHelper = new DownloadHelper(new DownloadListener() {
                @Override
                public void onStartDownload() {
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinishDownload(File file) {
                    try {
                        if (file == null) {
                            ToastUtils.showShort("下载失败");
                            return;
                        }
                        // The downloaded file is copied into the media store as an image. The scan
                        // broadcast that follows asks the gallery to index the file.
                        MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), "template.jpg", "油交易委托书模板");

                        // 最后通知图库更新
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                        ToastUtils.showCenter("下载成功，已放入相册");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(Throwable e) {
                    ToastUtils.showCenter("下载失败");
                }
            });
        }
        // The host, file name and path are passed on unchanged.
        downloadHelper.downloadFile(this, host, fileName, path);
    }

    /**
     * A null caller starts nothing.
     */
    public static void startActivity(Activity activity, EnterpriseInfoBean stationInfo, int tag) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, JoinCertificatesActivity.class);
        // getData reads this extra under the same key; "intent_tag" carries the step tag.
        intent.putExtra("intent_station_info", stationInfo);
        intent.putExtra("intent_tag", tag);
        activity.startActivity(intent);
    }
}
