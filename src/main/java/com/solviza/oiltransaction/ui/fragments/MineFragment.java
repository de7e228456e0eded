/*
 * Shows the signed-in account's page: a profile header, a four-column storage grid, and order and
 * delivery shortcuts that either switch MainActivity's selection or open a WebActivity. initViews
 * binds the views and gives the grid adapter the shared goodInfoList, and setListener then wires
 * clicks and an RxBus subscription, so it relies on those fields already being bound. getData and
 * refreshData call getUserInfo, whose success path runs showView, then setTitleData and
 * setStoreData. goodInfoList is owned jointly with the adapter, so it is only changed in place and
 * then announced with notifyDataSetChanged. deliveryUrlParams holds a one-shot path suffix from
 * setUrlParams that the next getData or refreshData uses and then clears.
 */
package com.solviza.oiltransaction.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.interfaces.home.IMineFragmentContract;
import com.solviza.oiltransaction.model.bean.UserBaseInfoBean;
import com.solviza.oiltransaction.model.bean.UserInfoBean;
import com.solviza.oiltransaction.model.bean.UserStorageInfoBean;
import com.solviza.oiltransaction.presenter.home.MineFragmentPresenterImpl;
import com.solviza.oiltransaction.ui.activities.account.ModifyPwdActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.mine.SwitchMerchantActivity;
import com.solviza.oiltransaction.ui.activities.mine.SystemSetActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.ui.adapters.GoodInfoAdapter;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.widget.MyGridView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment<MineFragmentPresenterImpl> implements IMineFragmentContract.View, View.OnClickListener,
        AdapterView.OnItemClickListener {
    private SimpleDraweeView photoSdv;
    private TextView nameTv;
    private LinearLayout addressLl;
    private TextView addressTv;
    private TextView switchTv;
    private LinearLayout goodInfoLl;
    private LinearLayout goodInfoDetailLl;
    private MyGridView goodInfoGv;
    private LinearLayout goodInfoSwitchLl;//收起、展开
    private ImageView goodInfoSwitchIv;
    private TextView goodInfoSwitchTv;
    private LinearLayout orderInfoLl;
    private LinearLayout orderInfoDetailLl;
    private LinearLayout orderCanceledLl;
    private LinearLayout orderWaitPayLl;
    private LinearLayout orderWaitDeliveryLl;
    private LinearLayout orderCompleteLl;
    private LinearLayout deliveryInfoLl;
    private LinearLayout deliveryDetailInfoLl;
    private LinearLayout deliveryProcessingLl;
    private LinearLayout deliveryDeliverLl;
    private LinearLayout deliveryWaitSignLl;
    private LinearLayout deliverySignedLl;
    private TextView modifyPwdTv;//修改密码
    private TextView systemSetTv;//系统设置
    private GoodInfoAdapter goodInfoAdapter;
    /**
     * The adapter keeps this same list instance, so reassigning the field would leave the grid
     * showing the old list; setStoreData clears and refills it instead.
     */
    private List<UserStorageInfoBean> goodInfoList = new ArrayList<>();
    /**
     * Value passed to the adapter on the next expand/collapse click; it starts true and is flipped
     * after every click.
     */
    private boolean isShowAll = true;
    /**
     * Pending suffix for the delivery web page; null or empty means nothing is waiting to be
     * opened.
     */
    private String deliveryUrlParams;

    @Override
    public MineFragmentPresenterImpl newP() {
        return new MineFragmentPresenterImpl();
    }


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * 初始化数据及Views
     *
     * @param savedInstanceState
     * @param contentView
     */
    @Override
    protected void initViews(Bundle savedInstanceState, View contentView) {
        photoSdv = contentView.findViewById(R.id.f_mine_sdv_photo);
        nameTv = contentView.findViewById(R.id.f_mine_tv_name);
        addressLl = contentView.findViewById(R.id.f_mine_ll_address);
        addressTv = contentView.findViewById(R.id.f_mine_tv_address);
        switchTv = contentView.findViewById(R.id.f_mine_tv_switch);
        goodInfoLl = contentView.findViewById(R.id.l_mine_goodinfo_ll);
        goodInfoDetailLl = contentView.findViewById(R.id.l_mine_goodinfo_ll_detail);
        goodInfoGv = contentView.findViewById(R.id.l_mine_goodinfo_gv);
        goodInfoSwitchLl = contentView.findViewById(R.id.l_mine_goodinfo_ll_switch);
        goodInfoSwitchIv = contentView.findViewById(R.id.l_mine_goodinfo_iv_switch);
        goodInfoSwitchTv = contentView.findViewById(R.id.l_mine_goodinfo_tv_switch_txt);
        orderInfoLl = contentView.findViewById(R.id.l_mine_orderinfo_ll);
        orderInfoDetailLl = contentView.findViewById(R.id.l_mine_orderinfo_ll_detail);
        orderCanceledLl = contentView.findViewById(R.id.l_mine_orderinfo_ll_canceled);
        orderWaitPayLl = contentView.findViewById(R.id.l_mine_orderinfo_ll_wait_pay);
        orderWaitDeliveryLl = contentView.findViewById(R.id.l_mine_orderinfo_ll_wait_delivery);
        orderCompleteLl = contentView.findViewById(R.id.l_mine_orderinfo_ll_complete);
        deliveryInfoLl = contentView.findViewById(R.id.l_mine_deliveryinfo_ll);
        deliveryDetailInfoLl = contentView.findViewById(R.id.l_mine_deliveryinfo_ll_detail);
        deliveryProcessingLl = contentView.findViewById(R.id.l_mine_deliveryinfo_ll_processing);
        deliveryDeliverLl = contentView.findViewById(R.id.l_mine_deliveryinfo_ll_delicer);
        deliveryWaitSignLl = contentView.findViewById(R.id.l_mine_deliveryinfo_ll_wait_sign);
        deliverySignedLl = contentView.findViewById(R.id.l_mine_deliveryinfo_ll_signed);
        modifyPwdTv = contentView.findViewById(R.id.f_mine_modify_pwd);
        systemSetTv = contentView.findViewById(R.id.f_mine_system_set);
        // Four columns fit the size > 4 check in setStoreData: the expand/collapse row only
        // appears when the items need more than one row.
        goodInfoGv.setNumColumns(4);
        goodInfoAdapter = new GoodInfoAdapter(getContext(), goodInfoList);
        goodInfoGv.setAdapter(goodInfoAdapter);
        // Hidden until setStoreData receives more than four items.
        goodInfoSwitchLl.setVisibility(View.GONE);
    }

    /**
     * 设置监听事件
     */
    @Override
    public void setListener() {
        photoSdv.setOnClickListener(this);
        switchTv.setOnClickListener(this);
        goodInfoDetailLl.setOnClickListener(this);
        goodInfoSwitchLl.setOnClickListener(this);
        orderInfoDetailLl.setOnClickListener(this);
        orderCanceledLl.setOnClickListener(this);
        orderWaitPayLl.setOnClickListener(this);
        orderWaitDeliveryLl.setOnClickListener(this);
        orderCompleteLl.setOnClickListener(this);
        deliveryDetailInfoLl.setOnClickListener(this);
        deliveryProcessingLl.setOnClickListener(this);
        deliveryDeliverLl.setOnClickListener(this);
        deliveryWaitSignLl.setOnClickListener(this);
        deliverySignedLl.setOnClickListener(this);
        modifyPwdTv.setOnClickListener(this);
        systemSetTv.setOnClickListener(this);
        goodInfoGv.setOnItemClickListener(this);
        // The posted bean only acts as a trigger: any non-null UserInfoBean starts a fresh fetch,
        // and its own contents are not shown.
        RxBus.getInstance().doSubscribe(this, UserInfoBean.class, new Consumer<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean userInfoBean) throws Exception {
                if(userInfoBean != null) {
                    getUserInfo();
                }
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void getData() {
        // The fetch is asynchronous, so the next two lines render the cached account info at once;
        // showView can therefore run twice, first with cached data and then with fetched data.
        getUserInfo();
        // Reset first; setTitleData makes the row visible again only when an enterprise name is
        // present.
        addressLl.setVisibility(View.INVISIBLE);
        showView(AccountManager.getInstance().getUserInfo());
        // Consumes the pending suffix once and clears it, so later refreshes do not reopen the
        // same page.
        if (!TextUtils.isEmpty(deliveryUrlParams)) {
            startWebActivity("http://shop.example/personal.html#/goods" + deliveryUrlParams);
            deliveryUrlParams = null;
        }
    }

    public void setUrlParams(String url) {
        // Null or empty input is ignored, so an earlier pending value is kept rather than cleared.
        if (!TextUtils.isEmpty(url)) {
            deliveryUrlParams = url;
        }
    }

    private void showView(UserInfoBean userInfoBean) {
        setTitleData(userInfoBean);
        // The header is always attempted, but the three info sections depend on isJoinSuccess, and
        // the gap above the password row is 10dp when they show and 38dp when they are gone. If
        // joined with a null bean, the grid keeps its previous content.
        if (AccountManager.getInstance().isJoinSuccess()) {
            goodInfoLl.setVisibility(View.VISIBLE);
            orderInfoLl.setVisibility(View.VISIBLE);
            deliveryInfoLl.setVisibility(View.VISIBLE);
            AppUtils.setViewMargin(modifyPwdTv, 0, AppUtils.dip2px(10), 0, 0);
            if (userInfoBean != null) {
                setStoreData(userInfoBean.getStorageInfo());
            }
        } else {
            goodInfoLl.setVisibility(View.GONE);
            orderInfoLl.setVisibility(View.GONE);
            deliveryInfoLl.setVisibility(View.GONE);
            AppUtils.setViewMargin(modifyPwdTv, 0, AppUtils.dip2px(38), 0, 0);
        }
    }

    private void setTitleData(UserInfoBean userInfoBean) {
        // A null bean or null member info leaves the whole header as it was.
        if (userInfoBean == null) {
            return;
        }
        UserBaseInfoBean userBaseInfoBean = userInfoBean.getMemberInfo();
        if (userBaseInfoBean != null) {
            String enterpriseName = userBaseInfoBean.getEnterpriseName();
            if (TextUtils.isEmpty(enterpriseName)) {
                addressLl.setVisibility(View.INVISIBLE);
            } else {
                addressLl.setVisibility(View.VISIBLE);
                addressTv.setText(enterpriseName);
            }
            String logo = userBaseInfoBean.getLogo();
            // An empty logo keeps the previous image, while an empty nickname clears the name text
            // below.
            if (!TextUtils.isEmpty(logo)) {
                photoSdv.setImageURI(logo);
            }
            String nickName = userBaseInfoBean.getNickName();
            if (!TextUtils.isEmpty(nickName)) {
                nameTv.setText(nickName);
            } else {
                nameTv.setText("");
            }
        }
    }

    /**
     * The parameter shadows the field, so this.goodInfoList is the adapter's list. Clearing first
     * keeps repeated calls from piling up items. Cases: null or 0 items give four placeholders
     * with the switch hidden, 3 items show with the switch hidden, and 6 items show with the
     * switch visible.
     */
    private void setStoreData(List<UserStorageInfoBean> goodInfoList) {
        this.goodInfoList.clear();
        if (goodInfoList == null) {
            goodInfoSwitchLl.setVisibility(View.GONE);
            addEmptyData();
        } else {
            this.goodInfoList.addAll(goodInfoList);
            if (this.goodInfoList.size() > 4) {
                goodInfoSwitchLl.setVisibility(View.VISIBLE);
            } else {
                goodInfoSwitchLl.setVisibility(View.GONE);
                if (this.goodInfoList.size() == 0) {
                    addEmptyData();
                }
            }
        }
        // Needed after every path because the list was cleared in place.
        goodInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Appends four fixed entries, each built with "0" as its first argument, which fill exactly
     * one grid row; it does not clear, so callers clear the list first.
     */
    private void addEmptyData() {
        goodInfoList.add(new UserStorageInfoBean("0", "92#汽油"));
        goodInfoList.add(new UserStorageInfoBean("0", "95#汽油"));
        goodInfoList.add(new UserStorageInfoBean("0", "98#汽油"));
        goodInfoList.add(new UserStorageInfoBean("0", "0#柴油"));
    }

    @Override
    public void onClick(View v) {
        // The photo case does nothing. Order rows pass a flag string to openPickFragment, while
        // delivery rows open web pages that differ only in their status query.
        switch (v.getId()) {
            case R.id.f_mine_sdv_photo:
                break;
            case R.id.f_mine_tv_switch:
                SwitchMerchantActivity.startActivity(getActivity());
                break;
            case R.id.l_mine_goodinfo_ll_detail:
                startWebActivity("http://shop.example/personal.html#/billList");
                break;
            case R.id.l_mine_goodinfo_ll_switch:
                dealGoodInfoState();
                break;
            case R.id.l_mine_orderinfo_ll_detail:
                openPickFragment("0");
                break;
            case R.id.l_mine_orderinfo_ll_canceled:
                openPickFragment("5");
                break;
            case R.id.l_mine_orderinfo_ll_wait_pay:
                openPickFragment("2");
                break;
            case R.id.l_mine_orderinfo_ll_wait_delivery:
                openPickFragment("3");
                break;
            case R.id.l_mine_orderinfo_ll_complete:
                openPickFragment("4");
                break;
            case R.id.l_mine_deliveryinfo_ll_detail:
                startWebActivity("http://shop.example/personal.html#/goods");
                break;
            case R.id.l_mine_deliveryinfo_ll_processing:
                startWebActivity("http://shop.example/personal.html#/goods?status=1");
                break;
            case R.id.l_mine_deliveryinfo_ll_delicer:
                startWebActivity("http://shop.example/personal.html#/goods?status=3");
                break;
            case R.id.l_mine_deliveryinfo_ll_wait_sign:
                startWebActivity("http://shop.example/personal.html#/goods?status=4");
                break;
            case R.id.l_mine_deliveryinfo_ll_signed:
                startWebActivity("http://shop.example/personal.html#/goods?status=5");
                break;
            case R.id.f_mine_modify_pwd:
                ModifyPwdActivity.startActivity(getActivity());
                break;
            case R.id.f_mine_system_set:
                SystemSetActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * A null activity, as when the fragment is detached, skips the switch. The host is cast to
     * MainActivity, so any other host activity would throw ClassCastException. The flag is stored
     * before checkRadio runs, so it is already set during that call.
     */
    private void openPickFragment(String flag) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).params = flag;
            ((MainActivity) activity).checkRadio(10000003);
        }
    }

    /**
     * Trace: first click passes true to showAll, shows the up icon and the close text, and sets
     * the field to false; the second click passes false, shows down and open, and sets it back to
     * true.
     */
    private void dealGoodInfoState() {
        goodInfoAdapter.showAll(isShowAll);
        if (isShowAll) {
            goodInfoSwitchIv.setImageResource(R.drawable.up);
            goodInfoSwitchTv.setText(getResources().getString(R.string.close));
        } else {
            goodInfoSwitchIv.setImageResource(R.drawable.down);
            goodInfoSwitchTv.setText(getResources().getString(R.string.open));
        }
        isShowAll = !isShowAll;
    }

    /**
     * Without a login no request is made and the page keeps whatever it showed.
     */
    private void getUserInfo() {
        if (!AccountManager.getInstance().isLogin()) {
            return;
        }
        // Passes null as the first argument and the fragment's lifecycle transformer as the
        // second; success renders through showView, and failure shows a toast with a fixed
        // fallback message.
        AccountManager.getInstance().getUserInfo(null, getLifecycleTransformer(), new AccountManager.OnUserInfoListener() {
            @Override
            public void onUserInfoSuccess(UserInfoBean userInfoBean) {
                showView(userInfoBean);
            }

            @Override
            public void onUserInfoFail(ErrorInfo errorInfo) {
                showErrorToast(errorInfo, "个人信息获取失败");
            }
        });
    }

    /**
     * Unlike getData, it does not render cached info or reset the address row first, so the
     * current screen stays until the fetch returns.
     */
    public void refreshData() {
        getUserInfo();
        if (!TextUtils.isEmpty(deliveryUrlParams)) {
            startWebActivity("http://shop.example/personal.html#/goods" + deliveryUrlParams);
            deliveryUrlParams = null;
        }
    }

    @Override
    protected void resumesVisible() {
        refreshData();
    }

    private void startWebActivity(String url) {
        // An empty URL opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebActivity.startActivity(getActivity(), url);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startWebActivity("http://shop.example/personal.html#/billList");
    }
}
