/*
 * Builds a qualification step with one photo slot for a permit and one expiry-date row, plus a
 * finish button. setData lays out the rows from dataBean, onInputClick fills the date through a
 * year-month-day picker, and checkComplete enables the button once both values are present.
 * getCompleteInfo writes the rows back into dataBean, and onNext hands the result to the listener
 * without further checks.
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

public class WxhxpDialog extends BaseQualificationDialog {

    /**
     * Holds a single slot at index 0, which setData and getCompleteInfo both address directly.
     */
    private QualificationBinderBean picBean;
    /**
     * The date row cannot be typed in; its TYPE_INPUT_TIME type makes onInputClick open the date
     * picker instead.
     */
    private InputBean timeInput;
    private NextBean nextBean;

    public static WxhxpDialog newInstance(String type, int height, String enterpriseId) {

        WxhxpDialog frag = new WxhxpDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_HEIGHT, height);
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_ENTERPRISE_ID, enterpriseId);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Re-adds the title, photo, date and finish rows in fixed order, reusing cached beans. A null
     * dataBean leaves their values untouched.
     */
    @Override
    public void setData(QualificationInfoBean dataBean) {
        this.dataBean = dataBean;
        items.clear();
        TitleBean bean = new TitleBean("危险化学品经营许可证", "", true);
        bean.setMarginBottom(AppUtils.dip2px(15));
        items.add(bean);

        if (null == picBean) {
            List<QualificationItemBean> list = new ArrayList<>(1);
            QualificationItemBean item = new QualificationItemBean(R.drawable.default_wxhxp, "危险化学品经营许可证", "PFDG");
            list.add(item);
            picBean = new QualificationBinderBean(list);
        }
        items.add(picBean);

        if (null == timeInput) {
            timeInput = new InputBean("证件有效期", "", "请选择有效期");
            timeInput.setType(TYPE_INPUT_TIME);
            timeInput.setEdit(false);
        }
        items.add(timeInput);

        if (null != dataBean) {
            QualificationItemBean item = picBean.getQuaList().get(0);
            item.setQualificationUrl(dataBean.getQualificationFileUrl());
            item.setQualificationCode(dataBean.getQualificationFile());
            timeInput.setContent(dataBean.getExpireDate());
        }

        if (null == nextBean) {
            nextBean = new NextBean("完成");
            nextBean.setMarginTop(AppUtils.dip2px(25));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // This runs only after nextBean exists, because checkComplete reads its current enabled
        // state.
        nextBean.setEnable(checkComplete());
        items.add(nextBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * The button needs both a photo code and a non-empty expiry date; the button row is refreshed
     * only when the enabled state changes.
     */
    @Override
    public boolean checkComplete() {

        QualificationInfoBean infoBean = getCompleteBean();
        boolean enabled = !TextUtils.isEmpty(infoBean.getQualificationFile())
                && !TextUtils.isEmpty(infoBean.getExpireDate());

        if (nextBean.isEnable() != enabled) {
            nextBean.setEnable(enabled);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        return enabled;
    }

    /**
     * dataBean must be non-null here, so setData must first have been given a bean.
     */
    @Override
    public QualificationInfoBean getCompleteInfo() {
        dataBean.setQualificationFile(picBean.getQuaList().get(0).getQualificationCode());
        dataBean.setQualificationFileUrl(picBean.getQuaList().get(0).getQualificationUrl());
        dataBean.setExpireDate(timeInput.getContent());
        return dataBean;
    }

    @Override
    public void onInputClick(InputBean bean) {
        if (null != bean && bean.getType() == TYPE_INPUT_TIME) {
            AppUtils.hideInput(getActivity());
            TimeUtils.showTime_ymd(getContext(), bean.getContent(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {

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

        QualificationInfoBean infoBean = getCompleteBean();
        if (null != infoBean && null != onQualificationListener) {
            onQualificationListener.onUpdateWxjy(infoBean, this);
        }
    }
}
