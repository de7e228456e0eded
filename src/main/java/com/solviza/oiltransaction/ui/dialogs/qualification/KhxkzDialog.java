/*
 * Fills the qualification dialog with a title, one certificate picture slot and a finish button
 * that is enabled once the slot holds a picture code. With no date or text row, completeness
 * depends on the picture alone. Row beans are built on the first setData and reused, and finishing
 * copies the slot's code and URL into dataBean and passes it to onUpdateKhxk together with this
 * dialog.
 */
package com.solviza.oiltransaction.ui.dialogs.qualification;

import android.os.Bundle;
import android.text.TextUtils;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class KhxkzDialog extends BaseQualificationDialog {

    /**
     * Created once, so an uploaded picture survives later setData calls that pass a null bean.
     */
    private QualificationBinderBean picBean;
    private NextBean nextBean;

    /**
     * Stores the arguments that createView reads; the type and enterprise id end up in the base
     * class fields.
     */
    public static KhxkzDialog newInstance(String type,int height,String enterpriseId) {
        KhxkzDialog dialog = new KhxkzDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_HEIGHT,height);
        bundle.putString(ARG_TYPE,type);
        bundle.putString(ARG_ENTERPRISE_ID,enterpriseId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void setData(QualificationInfoBean dataBean) {
        this.dataBean = dataBean;
        // The list is rebuilt on each call in a fixed order: title, picture slot, finish button.
        items.clear();
        TitleBean titleBean = new TitleBean("开户许可证", "", true);
        titleBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(titleBean);

        if (picBean == null) {
            List<QualificationItemBean> qualificationItemBeans = new ArrayList<>(1);
            qualificationItemBeans.add(new QualificationItemBean(R.drawable.default_khxkz, "开户许可证", "ACOP"));
            picBean = new QualificationBinderBean(qualificationItemBeans);
        }
        items.add(picBean);

        // Copies the stored file code and URL into the single slot, so the picture row shows the
        // saved certificate.
        if (dataBean != null) {
            QualificationItemBean itemBean = picBean.getQuaList().get(0);
            itemBean.setQualificationUrl(dataBean.getQualificationFileUrl());
            itemBean.setQualificationCode(dataBean.getQualificationFile());
        }

        if (nextBean == null) {
            nextBean = new NextBean("完成");
            nextBean.setMarginTop(AppUtils.dip2px(40));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // nextBean must exist before checkComplete, which reads it and may update it.
        nextBean.setEnable(checkComplete());
        items.add(nextBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean checkComplete() {
        QualificationInfoBean bean = getCompleteBean();
        // Example: an empty or null file code gives false, so the button stays disabled until an
        // upload sets the code.
        boolean isComplete = !TextUtils.isEmpty(bean.getQualificationFile());
        if (nextBean.isEnable() != isComplete) {
            nextBean.setEnable(isComplete);
            // Refreshes only the button row, and only when its enabled state actually changes.
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        return isComplete;
    }

    @Override
    public QualificationInfoBean getCompleteInfo() {
        // Reads the only slot, which setData creates at index 0.
        dataBean.setQualificationFile(picBean.getQuaList().get(0).getQualificationCode());
        dataBean.setQualificationFileUrl(picBean.getQuaList().get(0).getQualificationUrl());
        return dataBean;
    }

    @Override
    public void onInputUpdate(InputBean inputBean) {
        checkComplete();
    }

    @Override
    public void onNext() {
        // dataBean is refreshed from the picture slot and stamped with the enterprise id before it
        // is passed on.
        QualificationInfoBean infoBean = getCompleteBean();
        if (infoBean != null && onQualificationListener != null) {
            onQualificationListener.onUpdateKhxk(infoBean,this);
        }
    }

    @Override
    public void onInputClick(InputBean inputBean) {

    }
}
