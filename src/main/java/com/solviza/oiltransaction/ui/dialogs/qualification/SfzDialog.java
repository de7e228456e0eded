/*
 * Builds and drives the ID-card step of a qualification form as a list of row beans that the
 * inherited adapter displays. setData rebuilds that list from a QualificationInfoBean. It reuses
 * cached row beans across rebuilds and shows the delegate rows only when the switch is at position
 * 1. Row events come back through onInputUpdate, onSwitch and onDownLoad. getCompleteInfo copies
 * every row into the shared dataBean, checkComplete gates the finish button, and onNext validates
 * ID numbers before passing the result to the qualification listener.
 */
package com.solviza.oiltransaction.ui.dialogs.qualification;

import android.os.Bundle;
import android.text.TextUtils;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.model.bean.DivisionBean;
import com.solviza.oiltransaction.model.bean.HintBean;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.QualificationBinderBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.model.bean.SwitchBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SfzDialog extends BaseQualificationDialog {

    /**
     * Position 0 is the legal representative and position 1 the delegate; the bean is created
     * once, so the selection survives later setData calls.
     */
    private SwitchBean switchBean;
    /**
     * Holds two slots, index 0 for the front of the card and index 1 for the back; setData and
     * getCompleteInfo both rely on that order.
     */
    private QualificationBinderBean frPicBean;
    private InputBean frNameInput;
    private InputBean frIDInput;
    /**
     * Separator above the delegate rows; its text switches between hint1 and hint2 with the switch
     * position.
     */
    private DivisionBean divisionBean;
    private QualificationBinderBean wtrPicBean;
    private InputBean wtrNameInput;
    private InputBean wtrIDInput;
    /**
     * Holds one slot, for the delegation letter, plus the template download link that onDownLoad
     * forwards.
     */
    private QualificationBinderBean wtBookBean;
    private NextBean nextBean;

    /**
     * Unlike the other rows, both hint beans are recreated on each setData call, so later remove
     * calls target the instances just added.
     */
    private HintBean hintBean1;
    private HintBean hintBean2;

    /**
     * hint1 is shown at position 0 and hint2 at position 1.
     */
    private static final String hint1 = "授权以下用户为委托人";
    private static final String hint2 = "授权以下用户为系统管理员及委托人";

    /**
     * The values go into the fragment arguments Bundle, so the system can restore them if it
     * recreates the fragment.
     */
    public static SfzDialog newInstance(String type, int height, String enterpriseId) {

        SfzDialog frag = new SfzDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_HEIGHT, height);
        bundle.putString(ARG_TYPE, type);
        bundle.putString(ARG_ENTERPRISE_ID, enterpriseId);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Clears the list and re-adds the rows in a fixed order: title, switch, legal rows, separator,
     * delegate rows, letter, finish button. It then drops rows for the current position, fills
     * values from dataBean and refreshes the whole adapter once. With a null dataBean, the rows
     * keep whatever values they already hold.
     */
    @Override
    public void setData(QualificationInfoBean dataBean) {

        this.dataBean = dataBean;
        items.clear();

        TitleBean bean = new TitleBean("身份证信息", "", true);
        bean.setMarginBottom(AppUtils.dip2px(15f));
        items.add(bean);

        if (null == switchBean) {
            switchBean = new SwitchBean("申请人", "法定代表人", "委托人", 0);
            switchBean.setMarginBottom(AppUtils.dip2px(15f));
        }
        items.add(switchBean);

        // The applicant type is applied before the rows that follow the switch are chosen.
        String appType = null != dataBean ? dataBean.getApplicantType() : null;
        if (!TextUtils.isEmpty(appType)) {
            try {
                // An applicantType of "1" selects position 0 and "2" selects position 1; a
                // non-numeric value is logged and leaves the current selection unchanged.
                int applicantType = Integer.valueOf(appType);
                switchBean.setSelectPosition(applicantType - 1);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        // Cached, so uploaded image codes and URLs stay on the same objects across rebuilds.
        if (null == frPicBean) {
            List<QualificationItemBean> list = new ArrayList<>(2);
            QualificationItemBean z = new QualificationItemBean(R.drawable.default_sfz_z, "身份证照片面", "FLID");
            QualificationItemBean f = new QualificationItemBean(R.drawable.default_sfz_f, "身份证国徽面", "RLID");
            list.add(z);
            list.add(f);
            frPicBean = new QualificationBinderBean(list);
            frPicBean.setTitle("法定代表人身份证");
        }

        items.add(frPicBean);

        hintBean1 = new HintBean("上传图片可自动识别信息");
        hintBean1.setMarginBottom(AppUtils.dip2px(15));
        items.add(hintBean1);

        if (null == frNameInput) {
            frNameInput = new InputBean("法定代表人姓名", "", "请输入姓名");
        }
        items.add(frNameInput);


        if (null == frIDInput) {
            frIDInput = new InputBean("法定代表人身份证号", "", "请输入身份证号");
            frIDInput.setMaxLength(20);
        }
        items.add(frIDInput);

        if (null == divisionBean) {
            divisionBean = new DivisionBean();
            divisionBean.setMarginTop(AppUtils.dip2px(35));
            divisionBean.setMarginBottom(AppUtils.dip2px(30));
        }
        // This runs after applicantType has been applied, so the separator text matches the
        // restored selection.
        if (switchBean.getSelectPosition() == 0) {
            divisionBean.setContent(hint1);
        } else {
            divisionBean.setContent(hint2);
        }
        items.add(divisionBean);

        if (null == wtrPicBean) {
            List<QualificationItemBean> list = new ArrayList<>(2);
            QualificationItemBean z = new QualificationItemBean(R.drawable.default_sfz_z, "身份证照片面", "CFLID");
            QualificationItemBean f = new QualificationItemBean(R.drawable.default_sfz_f, "身份证国徽面", "CRLID");
            list.add(z);
            list.add(f);
            wtrPicBean = new QualificationBinderBean(list);
            wtrPicBean.setTitle("委托人身份证");
        }
        items.add(wtrPicBean);

        hintBean2 = new HintBean("上传图片可自动识别信息");
        hintBean2.setMarginBottom(AppUtils.dip2px(15f));
        items.add(hintBean2);

        if (null == wtrNameInput) {
            wtrNameInput = new InputBean("委托人姓名", "", "请输入姓名");
        }
        items.add(wtrNameInput);

        if (null == wtrIDInput) {
            wtrIDInput = new InputBean("委托人身份证号", "", "请输入身份证号");
            wtrIDInput.setMarginBottom(AppUtils.dip2px(15));
            wtrIDInput.setMaxLength(20);
        }
        items.add(wtrIDInput);

        if (null == wtBookBean) {
            List<QualificationItemBean> list = new ArrayList<>(1);
            QualificationItemBean z = new QualificationItemBean(R.drawable.default_wts, "请上传委托说明书", "APOA");
            list.add(z);
            wtBookBean = new QualificationBinderBean(list);
            wtBookBean.setDownload("下载委托模版");
            wtBookBean.setTitle("委托书");
        }
        items.add(wtBookBean);

        // 隐藏委托信息
        if (switchBean.getSelectPosition() == 0) {
            // At position 0 the separator, delegate photos, hint, name and ID rows are dropped.
            // The delegation letter row is not among those removed.
            items.remove(divisionBean);
            items.remove(wtrPicBean);
            items.remove(hintBean2);
            items.remove(wtrNameInput);
            items.remove(wtrIDInput);
        }

        // 数据回显
        if (null != dataBean) {
            // 1-法定代表人,2-委托人

            // 法定代表人
            if (0 == switchBean.getSelectPosition() && showBindInfo(dataBean)) {
                // With a bound history ID card at position 0, the legal photo row is hidden and
                // the legal inputs are locked. The history values are copied into dataBean here,
                // before the following lines load the legal rows from dataBean, so those rows show
                // them.
                items.remove(frPicBean);
                items.remove(hintBean1);
                frNameInput.setEdit(false);
                frIDInput.setEdit(false);
                wtrNameInput.setEdit(true);
                wtrIDInput.setEdit(true);
                dataBean.setQualificationFile(dataBean.getHisIdCardFile());
                dataBean.setQualificationOppFile(dataBean.getHisIdCardOppFile());
                dataBean.setLegalName(dataBean.getHisIdCardName());
                dataBean.setLegalPersonIdno(dataBean.getHisIdCardNo());
            }
            // These lines run at either position, so the legal rows always mirror dataBean,
            // including fields the user previously left empty.
            frPicBean.getQuaList().get(0).setQualificationCode(dataBean.getQualificationFile());
            frPicBean.getQuaList().get(0).setQualificationUrl(dataBean.getQualificationFileUrl());
            frPicBean.getQuaList().get(1).setQualificationCode(dataBean.getQualificationOppFile());
            frPicBean.getQuaList().get(1).setQualificationUrl(dataBean.getQualificationOppFileUrl());
            frNameInput.setContent(dataBean.getLegalName());
            frIDInput.setContent(dataBean.getLegalPersonIdno());

            // 委托人
            if (1 == switchBean.getSelectPosition() && showBindInfo(dataBean)) {
                // This mirrors the position-0 case for a delegate with a bound history card:
                // delegate photos are hidden, delegate inputs are locked and legal inputs are
                // reopened.
                items.remove(wtrPicBean);
                items.remove(hintBean2);
                frNameInput.setEdit(true);
                frIDInput.setEdit(true);
                wtrNameInput.setEdit(false);
                wtrIDInput.setEdit(false);
                dataBean.setAttoQualificationFile(dataBean.getHisIdCardFile());
                dataBean.setAttoQualificationOppFile(dataBean.getHisIdCardOppFile());
                dataBean.setEntPersonName(dataBean.getHisIdCardName());
                dataBean.setEntPersonIdno(dataBean.getHisIdCardNo());
            }

            // Delegate slots are filled even at position 0, when their rows are removed, so the
            // values are back in place if the user switches.
            wtrPicBean.getQuaList().get(0).setQualificationCode(dataBean.getAttoQualificationFile());
            wtrPicBean.getQuaList().get(0).setQualificationUrl(dataBean.getAttoQualificationFileUrl());
            wtrPicBean.getQuaList().get(1).setQualificationCode(dataBean.getAttoQualificationOppFile());
            wtrPicBean.getQuaList().get(1).setQualificationUrl(dataBean.getAttoQualificationOppFileUrl());
            wtrNameInput.setContent(dataBean.getEntPersonName());
            wtrIDInput.setContent(dataBean.getEntPersonIdno());
            wtBookBean.getQuaList().get(0).setQualificationCode(dataBean.getPowerAttoFile());
            wtBookBean.getQuaList().get(0).setQualificationUrl(dataBean.getPowerAttoFileUrl());
            // The template URL is stored on the letter row; onDownLoad later forwards it to the
            // download listener.
            wtBookBean.setDownloadUrl(dataBean.getPowerAttoFileTplUrl());
        }

        if (null == nextBean) {
            nextBean = new NextBean("完成");
            nextBean.setMarginTop(AppUtils.dip2px(25));
            nextBean.setMarginBottom(AppUtils.dip2px(20));
        }
        // nextBean must exist before this call, because checkComplete reads and updates its
        // enabled state.
        nextBean.setEnable(checkComplete());
        items.add(nextBean);
        adapter.notifyDataSetChanged();
    }

    /**
     * True only when dataBean carries a non-empty history ID card file; that decides whether a
     * role's fields come prefilled and locked.
     */
    private boolean showBindInfo(QualificationInfoBean dataBean) {
        return null != dataBean && !TextUtils.isEmpty(dataBean.getHisIdCardFile());
    }

    /**
     * The legal photo codes for both sides, the name and the ID number are always required. The
     * two delegate photos, the delegate name, the delegate ID and the letter are required only at
     * position 1. For example, an empty delegate name keeps the button enabled at position 0 but
     * disables it at position 1. The row is refreshed with the "refresh_state" payload only when
     * the state actually flips.
     */
    @Override
    public boolean checkComplete() {

        QualificationInfoBean infoBean = getCompleteBean();
        boolean enabled = !TextUtils.isEmpty(infoBean.getQualificationFile())
                && !TextUtils.isEmpty(infoBean.getQualificationOppFile())
                && !TextUtils.isEmpty(infoBean.getLegalName())
                && !TextUtils.isEmpty(infoBean.getLegalPersonIdno());

        if (TextUtils.isEmpty(infoBean.getAttoQualificationFile()) && 1 == switchBean.getSelectPosition()) {
            enabled = false;
        }
        if (TextUtils.isEmpty(infoBean.getAttoQualificationOppFile()) && 1 == switchBean.getSelectPosition()) {
            enabled = false;
        }
        if (TextUtils.isEmpty(infoBean.getEntPersonName()) && 1 == switchBean.getSelectPosition()) {
            enabled = false;
        }
        if (TextUtils.isEmpty(infoBean.getEntPersonIdno()) && 1 == switchBean.getSelectPosition()) {
            enabled = false;
        }
        if (TextUtils.isEmpty(infoBean.getPowerAttoFile()) && 1 == switchBean.getSelectPosition()) {
            enabled = false;
        }
        if (nextBean.isEnable() != enabled) {
            nextBean.setEnable(enabled);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        return enabled;
    }

    /**
     * Copies every row into dataBean whether or not that row is shown, and stores the position
     * plus one, so position 1 becomes "2". dataBean must be non-null, which means setData must
     * first have been given a bean.
     */
    @Override
    public QualificationInfoBean getCompleteInfo() {

        dataBean.setApplicantType(String.valueOf(switchBean.getSelectPosition() + 1));
        dataBean.setQualificationFile(frPicBean.getQuaList().get(0).getQualificationCode());
        dataBean.setQualificationFileUrl(frPicBean.getQuaList().get(0).getQualificationUrl());
        dataBean.setQualificationOppFile(frPicBean.getQuaList().get(1).getQualificationCode());
        dataBean.setQualificationOppFileUrl(frPicBean.getQuaList().get(1).getQualificationUrl());
        dataBean.setLegalName(frNameInput.getContent());
        dataBean.setLegalPersonIdno(frIDInput.getContent());
        dataBean.setAttoQualificationFile(wtrPicBean.getQuaList().get(0).getQualificationCode());
        dataBean.setAttoQualificationFileUrl(wtrPicBean.getQuaList().get(0).getQualificationUrl());
        dataBean.setAttoQualificationOppFile(wtrPicBean.getQuaList().get(1).getQualificationCode());
        dataBean.setAttoQualificationOppFileUrl(wtrPicBean.getQuaList().get(1).getQualificationUrl());
        dataBean.setEntPersonName(wtrNameInput.getContent());
        dataBean.setEntPersonIdno(wtrIDInput.getContent());
        dataBean.setPowerAttoFile(wtBookBean.getQuaList().get(0).getQualificationCode());
        dataBean.setPowerAttoFileUrl(wtBookBean.getQuaList().get(0).getQualificationUrl());

        return dataBean;
    }

    @Override
    public void onInputClick(InputBean bean) {

    }

    @Override
    public void onInputUpdate(InputBean bean) {
        checkComplete();
    }

    @Override
    public void onSwitch(SwitchBean bean) {

        // Saves the rows into dataBean first, because the setData call at the end refills the rows
        // from dataBean; without this step, typed text would be lost.
        getCompleteInfo();

        if (switchBean.getSelectPosition() == 0) {
            divisionBean.setContent(hint1);
        } else {
            divisionBean.setContent(hint2);
        }

        // Only the separator is refreshed here; the full rebuild in setData refreshes the rest.
        adapter.notifyItemChanged(items.indexOf(divisionBean));

        //法定代表人
        if (0 == bean.getSelectPosition()) {
            // When a history card is bound, switching to the legal representative moves the card's
            // file, name and number into the legal fields and blanks the delegate fields, so the
            // card sits on one role only.
            if (showBindInfo(dataBean)) {
                dataBean.setQualificationFile(dataBean.getHisIdCardFile());
                dataBean.setQualificationOppFile(dataBean.getHisIdCardOppFile());
                dataBean.setLegalName(dataBean.getHisIdCardName());
                dataBean.setLegalPersonIdno(dataBean.getHisIdCardNo());
                dataBean.setAttoQualificationFile("");
                dataBean.setAttoQualificationFileUrl("");
                dataBean.setAttoQualificationOppFile("");
                dataBean.setAttoQualificationOppFileUrl("");
                dataBean.setEntPersonName("");
                dataBean.setEntPersonIdno("");
            }
        }

        // 委托人
        else {
            // This mirrors the legal case: the card moves into the delegate fields and the legal
            // fields, including the URLs, are blanked.
            if (showBindInfo(dataBean)) {
                dataBean.setAttoQualificationFile(dataBean.getHisIdCardFile());
                dataBean.setAttoQualificationOppFile(dataBean.getHisIdCardOppFile());
                dataBean.setEntPersonName(dataBean.getHisIdCardName());
                dataBean.setEntPersonIdno(dataBean.getHisIdCardNo());
                dataBean.setQualificationFile("");
                dataBean.setQualificationFileUrl("");
                dataBean.setQualificationOppFile("");
                dataBean.setQualificationOppFileUrl("");
                dataBean.setLegalName("");
                dataBean.setLegalPersonIdno("");
            }
        }

        // Rebuilds the list so that rows appear, disappear or lock for the new position.
        setData(dataBean);

    }

    /**
     * Checks the legal ID number every time, and the delegate ID number only at position 1,
     * reading both from dataBean. On the first failure it shows a toast, flags that input as
     * illegal, refreshes its row and returns without notifying the listener.
     */
    @Override
    public void onNext() {

        QualificationInfoBean infoBean = getCompleteBean();

        if (!AppUtils.isID(dataBean.getLegalPersonIdno())) {
            ToastUtils.showCenter("法人身份证号码格式不正确");
            if (frIDInput != null) {
                frIDInput.setIllegal(true);
                adapter.notifyItemChanged(items.indexOf(frIDInput));
            }
            return;
        }

        if (1 == switchBean.getSelectPosition() && !AppUtils.isID(dataBean.getEntPersonIdno())) {
            ToastUtils.showCenter("委托人身份证号码格式不正确");
            if (wtrIDInput != null) {
                wtrIDInput.setIllegal(true);
                adapter.notifyItemChanged(items.indexOf(wtrIDInput));
            }
            return;
        }

        // The result reaches the listener only when both the bean and the listener are non-null.
        if (null != infoBean && null != onQualificationListener) {
            onQualificationListener.onUpdateFddb(infoBean, this);
        }
    }

    @Override
    public void onDownLoad(QualificationBinderBean bean) {
        if (null != onDownloadListener && null != bean) {
            onDownloadListener.onDownload(bean.getDownloadUrl());
        }
    }
}
