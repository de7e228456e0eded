/*
 * Fills the qualification dialog with a title, a single certificate picture slot and a read-only
 * expiry date row, and enables the finish button only when both a picture code and a date are
 * present. The row beans are created on the first setData and reused afterwards, so later calls
 * refresh their contents from the given bean instead of replacing them. Tapping the date row opens
 * a year-month-day picker whose choice is stored as a day string and checked again at once.
 * Finishing copies the rows into dataBean and sends it to onUpdateCpyls.
 */
package com.solviza.oiltransaction.ui.dialogs.qualification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.DateUtils;
import com.solviza.oiltransaction.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CpylsDialog extends BaseQualificationDialog {

    /**
     * Created once and reused, so a picture uploaded before a later setData call stays unless the
     * new bean overwrites it.
     */
    private QualificationBinderBean picBean;
    private InputBean timeInput;
    private NextBean nextBean;

    /**
     * Stores the arguments that createView reads; a height of zero or less makes the dialog full
     * screen.
     */
    public static CpylsDialog newInstance(String type, int height, String enterpriseId) {
        CpylsDialog dialog = new CpylsDialog();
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
        // The list is rebuilt on each call in a fixed order: title, picture, date, finish button.
        items.clear();
        TitleBean titleBean = new TitleBean("成品油零售许可证", "", true);
        titleBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(titleBean);

        if (picBean == null) {
            List<QualificationItemBean> qualificationItemBeans = new ArrayList<>(2);
            qualificationItemBeans.add(new QualificationItemBean(R.drawable.default_cpyls_z, "成品油零售经营批准证书", "PORI"));
            picBean = new QualificationBinderBean(qualificationItemBeans);
        }
        items.add(picBean);

        if (timeInput == null) {
            timeInput = new InputBean("有效期至", "", "请选择有效期");
            timeInput.setType(TYPE_INPUT_TIME);
            // Cannot be typed into; its value comes only from the date picker in onInputClick.
            timeInput.setEdit(false);
        }
        items.add(timeInput);

        // With a null bean the rows keep their previous values, or stay empty on first use.
        if (dataBean != null) {
            QualificationItemBean itemBean = picBean.getQuaList().get(0);
            itemBean.setQualificationUrl(dataBean.getQualificationFileUrl());
            itemBean.setQualificationCode(dataBean.getQualificationFile());
            timeInput.setContent(dataBean.getExpireDate());
        }

        if (nextBean == null) {
            nextBean = new NextBean("完成");
            nextBean.setMarginTop(AppUtils.dip2px(25));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // checkComplete reads nextBean, so the button bean must exist before this call.
        nextBean.setEnable(checkComplete());
        items.add(nextBean);

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkComplete() {
        QualificationInfoBean bean = getCompleteBean();
        // Example: a picture code with an empty expiry date gives false and the button stays
        // disabled, while both filled gives true.
        boolean isComplete = !TextUtils.isEmpty(bean.getQualificationFile()) && !TextUtils.isEmpty(bean.getExpireDate());
        // Only a change of state refreshes the button row, and the payload lets that row be
        // updated partially.
        if (nextBean.isEnable() != isComplete) {
            nextBean.setEnable(isComplete);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        return isComplete;
    }

    @Override
    public QualificationInfoBean getCompleteInfo() {
        // Index 0 is the only picture slot created in setData.
        dataBean.setQualificationFile(picBean.getQuaList().get(0).getQualificationCode());
        dataBean.setQualificationFileUrl(picBean.getQuaList().get(0).getQualificationUrl());
        dataBean.setExpireDate(timeInput.getContent());
        return dataBean;
    }

    @Override
    public void onInputClick(InputBean inputBean) {
        if (inputBean != null && inputBean.getType() == TYPE_INPUT_TIME) {
            // Hides the soft keyboard before the picker opens; the picker starts at the row's
            // current content.
            AppUtils.hideInput(getActivity());
            TimeUtils.showTime_ymd(getContext(), inputBean.getContent(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // Formats the chosen date as a day string, refreshes just this row and then
                    // updates the finish button.
                    timeInput.setContent(DateUtils.toDayString(date));
                    adapter.notifyItemChanged(items.indexOf(timeInput));
                    checkComplete();
                }
            });
        }
    }

    @Override
    public void onInputUpdate(InputBean inputBean) {
        checkComplete();
    }

    @Override
    public void onNext() {
        // dataBean is refreshed from the rows before it is handed over; completeness is not
        // checked again here.
        QualificationInfoBean infoBean = getCompleteBean();
        if (infoBean != null && onQualificationListener != null) {
            onQualificationListener.onUpdateCpyls(infoBean, this);
        }
    }
}
