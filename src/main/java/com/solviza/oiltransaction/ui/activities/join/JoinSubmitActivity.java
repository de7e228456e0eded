/*
 * Final step of onboarding: it takes the enterprise bean passed in by the previous step, shows
 * optional salesman name and phone rows and an agreement checkbox, and submits. checkNextState
 * runs on load and on each checkbox change, enabling the submit button only while the agreement is
 * checked and copying the salesman rows into the bean. next checks the bean, its enterprise id and
 * any non-empty phone number before calling the presenter. Success broadcasts a merchant-list
 * refresh and opens JoinSuccessActivity with tag.
 */
package com.solviza.oiltransaction.ui.activities.join;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.interfaces.join.IJoinSubmitActContract;
import com.solviza.oiltransaction.model.bean.EnterpriseInfoBean;
import com.solviza.oiltransaction.model.bean.InputBean;
import com.solviza.oiltransaction.model.bean.NextBean;
import com.solviza.oiltransaction.model.bean.ProtocolBean;
import com.solviza.oiltransaction.model.bean.RefreshMerchantListBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.presenter.join.JoinSubmitActPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.ProtocolBinder;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.ToastUtils;

public class JoinSubmitActivity extends BaseJoinActivity<JoinSubmitActPresenterImpl> implements IJoinSubmitActContract.View, ProtocolBinder.ProtocolListener {
    private InputBean saleNameInput;
    private InputBean salePhoneInput;
    private NextBean nextBean;
    private ProtocolBean protocolBean;
    private ProtocolBinder protocolBinder;

    @Override
    public int getProgressPosition() {
        // Step index for the base class; JoinBaseInfoActivity is step 0.
        return 2;
    }


    @Override
    public void initView() {
        protocolBinder = new ProtocolBinder();
        adapter.register(ProtocolBean.class, protocolBinder);

        // The bean comes from the intent_station_info extra written by startActivity;
        // checkNextState writes into it, so it is read here during view setup.
        enterpriseInfoBean = getIntent().getParcelableExtra("intent_station_info");
    }

    @Override
    public void next() {
        if (enterpriseInfoBean == null) {
            ToastUtils.showCenter("数据异常！");
            return;
        }
        String enterpriseId = enterpriseInfoBean.getEnterpriseId();
        if (TextUtils.isEmpty(enterpriseId)) {
            ToastUtils.showCenter("数据异常！");
            return;
        }
        String salePhone = salePhoneInput.getContent();
        String saleName = saleNameInput.getContent();
        // The phone is optional: an empty value is submitted as is, but a non-empty one failing
        // AppUtils.isMobile marks the row illegal, refreshes it with the "refresh" payload and
        // stops the submission.
        if (!TextUtils.isEmpty(salePhone)) {
            if (!AppUtils.isMobile(salePhone)) {
                ToastUtils.showShort("请填写正确的手机号");
                salePhoneInput.setIllegal(true);
                adapter.notifyItemChanged(items.indexOf(salePhoneInput), "refresh");
                return;
            }
        }
        getP().joinSubmit(enterpriseId, saleName, salePhone);
    }

    @Override
    public JoinSubmitActPresenterImpl newP() {
        return new JoinSubmitActPresenterImpl();
    }

    @Override
    public void setListener() {
        protocolBinder.setOnListener(this);
    }

    @Override
    public void getData() {
        loadData(enterpriseInfoBean);
    }

    private void loadData(EnterpriseInfoBean enterpriseInfoBean) {
        items.clear();
        TitleBean titleBean = new TitleBean("辅助信息", "（非必填）");
        titleBean.setMarginBottom(AppUtils.dip2px(15));
        items.add(titleBean);

        if (saleNameInput == null) {
            saleNameInput = new InputBean("您的客户经理", "", "请输入姓名");
        }
        items.add(saleNameInput);

        if (salePhoneInput == null) {
            salePhoneInput = new InputBean("手机号", "", "请输入手机号");
            salePhoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        items.add(salePhoneInput);

        // Prefills from the salesman fields carried in the bean, which JoinBaseInfoActivity keeps
        // across its upload.
        if (enterpriseInfoBean != null) {
            saleNameInput.setContent(enterpriseInfoBean.getSalesmanName());
            salePhoneInput.setContent(enterpriseInfoBean.getSalesmanMobile());
        }

        if (nextBean == null) {
            nextBean = new NextBean("提交审核");
            nextBean.setMarginTop(AppUtils.dip2px(40));
        }
        items.add(nextBean);

        if (protocolBean == null) {
            protocolBean = new ProtocolBean();
        }
        items.add(protocolBean);
        // Must follow creation of the protocol, next and input rows, since checkNextState reads
        // all of them.
        nextBean.setEnable(checkNextState());
        adapter.notifyDataSetChanged();
    }

    private boolean checkNextState() {
        // Only the agreement checkbox gates submission. The salesman text is copied into the bean
        // here, so it is refreshed on load and whenever the checkbox changes.
        boolean enable = protocolBean.isChecked();
        enterpriseInfoBean.setSalesmanMobile(salePhoneInput.getContent());
        enterpriseInfoBean.setSalesmanName(saleNameInput.getContent());
        if (nextBean.isEnable() != enable) {
            nextBean.setEnable(enable);
            adapter.notifyItemChanged(items.indexOf(nextBean), "refresh_state");
        }
        syncData();
        return enable;
    }


    @Override
    public void onCheckedChanged(ProtocolBean protocolBean) {
        checkNextState();
    }

    @Override
    public void onClickProtocol(ProtocolBean protocolBean) {
        WebActivity.startActivity(this, "http://app.example/static/app/agreement.html");
    }


    @Override
    public void joinSubmitSuccess() {
        // Other screens subscribed to RefreshMerchantListBean reload their merchant lists.
        RxBus.getInstance().post(new RefreshMerchantListBean());

        // tag is forwarded so JoinSuccessActivity can choose where to go when it closes.
        JoinSuccessActivity.startActivity(this, tag);
    }

    @Override
    public void joinSubmitFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "提交失败");
    }

    /**
     * Description : 进入activity
     */
    public static void startActivity(Activity activity, EnterpriseInfoBean stationInfo, int tag) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, JoinSubmitActivity.class);
        intent.putExtra("intent_station_info", stationInfo);
        intent.putExtra("intent_tag", tag);
        activity.startActivity(intent);
    }

}
