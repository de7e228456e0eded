/*
 * Builds and validates the business-license step of a qualification flow as a list of row beans
 * shown by the inherited adapter. setData rebuilds the items list but creates the picture, input
 * and button beans only once, so typed content survives repeated calls unless a non-null
 * QualificationInfoBean overwrites it. Each edit or date pick runs checkComplete, which toggles
 * the finish button. onNext then checks the credit code and registered fund formats, passes the
 * bean to the listener only when both pass, and otherwise turns on isClickedNext so
 * getCompleteInfo marks the bad fields.
 */
package com.solviza.oiltransaction.ui.dialogs.qualification;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.HintBean;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.DateUtils;
import com.solviza.oiltransaction.utils.TimeUtils;
import com.solviza.oiltransaction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ================================================
 * 功能描述：营业执照
 * ================================================
 */
public class YyzzDialog extends BaseQualificationDialog {

    private InputBean codeInput;
    private InputBean capitalInput;
    private InputBean addressInput;
    private InputBean timeInput;
    private QualificationBinderBean picBean;
    private NextBean nextBean;

    /**
     * Set by onNext and never cleared in this class; once true, every later getCompleteInfo call
     * flags an invalid credit code or fund as illegal.
     */
    private boolean isClickedNext = false;

    /**
     * Packs type, height and enterprise id into the fragment arguments under keys defined by
     * BaseQualificationDialog.
     */
    public static YyzzDialog newInstance(String type, int height, String enterpriseId) {
        YyzzDialog dialog = new YyzzDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_HEIGHT, height);
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_ENTERPRISE_ID, enterpriseId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setData(QualificationInfoBean dataBean) {
        this.dataBean = dataBean;
        // Clearing first and re-adding in a fixed order keeps the rows as title, picture, hint,
        // four inputs and the finish button on every call.
        items.clear();
        TitleBean titleBean = new TitleBean("营业执照", "（正副本均可）", true);
        titleBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(titleBean);

        if (picBean == null) {
            // A single-entry list; later code always reads index 0 as the license image.
            List<QualificationItemBean> qualificationItemBeans = new ArrayList<>(1);
            QualificationItemBean itemBean = new QualificationItemBean(R.drawable.default_yyzz, "营业执照", "BULI");
            qualificationItemBeans.add(itemBean);
            picBean = new QualificationBinderBean(qualificationItemBeans);
        }
        items.add(picBean);
        HintBean hintBean = new HintBean("上传图片可自动识别信息");
        hintBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(hintBean);

        if (codeInput == null) {
            codeInput = new InputBean("统一社会信用代码", "", "请输入统一社会信用代码");
            codeInput.setMaxLength(20);
        }
        items.add(codeInput);

        if (capitalInput == null) {
            capitalInput = new InputBean("注册资本(人民币)", "", "请输入注册资金");
            // Numeric keyboard with a decimal point allowed, capped at 15 characters.
            capitalInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            capitalInput.setMaxLength(15);
        }
        items.add(capitalInput);

        if (addressInput == null) {
            addressInput = new InputBean("注册地址", "", "请输入企业中文注册地址");
        }
        items.add(addressInput);

        if (timeInput == null) {
            timeInput = new InputBean("证件有效期","","请选择有效期");
            timeInput.setType(TYPE_INPUT_TIME);
            // Not editable by typing; onInputClick opens a date picker for this TYPE_INPUT_TIME
            // row instead.
            timeInput.setEdit(false);
        }
        items.add(timeInput);

        // Server data overwrites whatever the user typed into the reused beans; with a null bean
        // the previous input stays.
        if (dataBean != null) {
            QualificationItemBean item = picBean.getQuaList().get(0);
            item.setQualificationUrl(dataBean.getQualificationFileUrl());
            item.setQualificationCode(dataBean.getQualificationFile());

            codeInput.setContent(dataBean.getCreditCode());
            capitalInput.setContent(dataBean.getRegisterFund());
            addressInput.setContent(dataBean.getRegisterAddress());
            timeInput.setContent(dataBean.getExpireDate());
        }

        if (nextBean == null) {
            nextBean = new NextBean("完成");
            nextBean.setMarginTop(AppUtils.dip2px(25));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // Evaluated on every call, so the button state matches the fields just filled from
        // dataBean.
        nextBean.setEnable(checkComplete());
        items.add(nextBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkComplete() {
        QualificationInfoBean completeBean = getCompleteBean();
        boolean isCanClick = false;

        // All five values must be non-empty; their format is not checked here, only in onNext and
        // getCompleteInfo.
        if (!TextUtils.isEmpty(completeBean.getQualificationFile())
                && !TextUtils.isEmpty(completeBean.getCreditCode())
                && !TextUtils.isEmpty(completeBean.getRegisterFund())
                && !TextUtils.isEmpty(completeBean.getRegisterAddress())
                && !TextUtils.isEmpty(completeBean.getExpireDate())) {
            isCanClick = true;
        }

        // Notifies only on an actual change, passing the refresh_state payload rather than
        // rebinding the row with no payload.
        if (nextBean.isEnable() != isCanClick) {
            nextBean.setEnable(isCanClick);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        return isCanClick;
    }

    @Override
    public QualificationInfoBean getCompleteInfo() {
        // Copies the on-screen values back into dataBean, so dataBean must already have been set
        // by setData with a non-null bean.
        dataBean.setQualificationFile(picBean.getQuaList().get(0).getQualificationCode());
        dataBean.setQualificationFileUrl(picBean.getQuaList().get(0).getQualificationUrl());

        dataBean.setCreditCode(codeInput.getContent());
        dataBean.setRegisterFund(capitalInput.getContent());
        dataBean.setRegisterAddress(addressInput.getContent());
        dataBean.setExpireDate(timeInput.getContent());

        // Before the first finish tap no field is ever marked, so a half-typed code shows no error
        // while the user edits.
        if (isClickedNext) {
            codeInput.setIllegal(!AppUtils.isCreditCode(codeInput.getContent()));
            capitalInput.setIllegal(!AppUtils.isRegisterFund(capitalInput.getContent()));
        }
        return dataBean;
    }

    @Override
    public void onInputClick(InputBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getType() == TYPE_INPUT_TIME) {
            // Hides the soft keyboard before the picker opens; the row's current content is handed
            // to the picker.
            AppUtils.hideInput(getActivity());
            TimeUtils.showTime_ymd(getContext(), bean.getContent(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date is stored as text from DateUtils.toDayString, then only this
                    // row is refreshed and completion is rechecked.
                    timeInput.setContent(DateUtils.toDayString(date));
                    adapter.notifyItemChanged(items.indexOf(timeInput));
                    checkComplete();
                }
            });
        }
    }

    @Override
    public void onInputUpdate(InputBean bean) {
        checkComplete();
    }

    @Override
    public void onNext() {
        isClickedNext = true;
        QualificationInfoBean completeBean = getCompleteBean();

        // Validation reads dataBean rather than the input beans directly.
        boolean isLegalCode = AppUtils.isCreditCode(dataBean.getCreditCode());
        boolean isLegalFund = AppUtils.isRegisterFund(dataBean.getRegisterFund());
        if (!(isLegalCode && isLegalFund)) {
            ToastUtils.showShort("提交失败，请修改标红信息！");
            // A full refresh redraws every row so fields flagged illegal show their error state;
            // the listener is not called.
            adapter.notifyDataSetChanged();
            return;
        }

        // Reached only when both the credit code and the fund are valid.
        if (completeBean != null && onQualificationListener != null) {
            onQualificationListener.onUpdateYyzz(completeBean,this);
        }
    }
}
