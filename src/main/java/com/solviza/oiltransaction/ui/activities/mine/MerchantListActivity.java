/*
 * Lists the merchants returned by the presenter's getExaminedEnterprise. Separator rows go between
 * merchants, an empty row is shown when there are none, and an error row on failure. The list
 * loads with a loading dialog at start and on the error row's retry. It reloads without a dialog
 * on pull-to-refresh and whenever a RefreshMerchantListBean is posted on RxBus. Tapping a merchant
 * opens JoinBaseInfoActivity for editing unless its status is "PASS" or "WAIT".
 */
package com.solviza.oiltransaction.ui.activities.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.interfaces.mine.IMerchantListActContract;
import com.solviza.oiltransaction.model.bean.EmptyBean;
import com.solviza.oiltransaction.model.bean.ErrorBean;
import com.solviza.oiltransaction.model.bean.LoadBean;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.model.bean.RefreshMerchantListBean;
import com.solviza.oiltransaction.model.bean.SeparationBean;
import com.solviza.oiltransaction.presenter.mine.MerchantListActPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.EmptyBinder;
import com.solviza.oiltransaction.ui.Binders.ErrorBinder;
import com.solviza.oiltransaction.ui.Binders.LoadBinder;
import com.solviza.oiltransaction.ui.Binders.MerchantInfoBinder;
import com.solviza.oiltransaction.ui.Binders.SeparationItemBinder;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.ToastUtils;
import com.solviza.oiltransaction.widget.XRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * description：商户列表页面
 */

public class MerchantListActivity extends BaseActivity<MerchantListActPresenterImpl> implements IMerchantListActContract.View,ErrorBinder.OnRefreshListener,MerchantInfoBinder.OnMerchantItemClickListener {

    private XRefreshLayout xRefreshLayout;
    private RecyclerView recyclerView;
    protected MultiTypeAdapter adapter;
    protected Items items;

    private ErrorBinder errorBinder;
    private EmptyBinder emptyBinder;
    private MerchantInfoBinder merchantInfoBinder;
    private LoadBinder loadBinder;
    private SeparationItemBinder separationItemBinder;

    @Override
    public MerchantListActPresenterImpl newP() {
        return new MerchantListActPresenterImpl();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_merchant_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "商户列表");
        recyclerView = findViewById(R.id.act_merchant_list_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        xRefreshLayout = findViewById(R.id.act_merchant_list_srl);

        items = new Items();
        adapter = new MultiTypeAdapter(items);
        errorBinder = new ErrorBinder();
        emptyBinder = new EmptyBinder();
        merchantInfoBinder = new MerchantInfoBinder(this);
        loadBinder = new LoadBinder();
        separationItemBinder = new SeparationItemBinder();

        // A single adapter holds every row type; the binder is picked by the item's class.
        adapter.register(ErrorBean.class,errorBinder);
        adapter.register(EmptyBean.class,emptyBinder);
        adapter.register(MerchantBean.class,merchantInfoBinder);
        adapter.register(LoadBean.class,loadBinder);
        adapter.register(SeparationBean.class,separationItemBinder);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // The subscription is registered against this activity; a posted RefreshMerchantListBean
        // reloads the list in the background.
        RxBus.getInstance().doSubscribe(this, RefreshMerchantListBean.class, new Consumer<RefreshMerchantListBean>() {
            @Override
            public void accept(RefreshMerchantListBean mRefreshMerchantListBean) throws Exception {
                // null in place of a dialog, so background reloads show no loading dialog.
                getP().getExaminedEnterprise(null);
            }
        });
        errorBinder.setOnRefreshListener(this);
        merchantInfoBinder.setOnMerchantItemClickListener(this);
        // Pull-to-refresh; the header is closed by stopRefresh from either result callback.
        xRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getP().getExaminedEnterprise(null);
            }
        });
    }

    @Override
    public void getData() {
        // Only the first load and the error row's retry pass a loading dialog.
        getP().getExaminedEnterprise(getLoadingDialog());
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Tells the refresh header whether the reload worked, so it can end with a success or failure
     * state.
     */
    public void stopRefresh(boolean success){
        if (xRefreshLayout != null){
            xRefreshLayout.finishRefresh(success);
        }
    }

    @Override
    public void getExaminedEnterpriseSuccess(List<MerchantBean> merchants) {
        stopRefresh(true);
        // The list is always cleared first, so each result replaces everything, including an
        // earlier error or empty row.
        items.clear();
        if (merchants != null && merchants.size() > 0){
            for (int i = 0; i < merchants.size(); i++){
                MerchantBean merchantBean = merchants.get(i);
                // A separator goes before every merchant except the first: 3 merchants give
                // merchant, separator, merchant, separator, merchant, 5 rows.
                if (i != 0)
                    items.add(new SeparationBean(AppUtils.dip2px(20),AppUtils.dip2px(20)));
                items.add(merchantBean);
            }
        }else{
            // Both a null and an empty list show the empty row.
            items.add(new EmptyBean());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getExaminedEnterpriseFail(ErrorInfo error) {
        stopRefresh(false);
        // Any earlier rows are dropped, so a failed reload shows only the error row.
        items.clear();
        items.add(new ErrorBean());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMerchantItemClick(final MerchantBean data) {
        // Rows without an enterprise id are ignored.
        if (data != null && !TextUtils.isEmpty(data.getEnterpriseId())){
            // Comparing on the literal means a null status falls through to the edit branch.
            if ("PASS".equals(data.getStatus())){
                ToastUtils.showCenter("审核通过，不允许修改");
            }else if ("WAIT".equals(data.getStatus())){
                ToastUtils.showCenter("审核中，不允许修改");
            }else {
                // Opens the join form for this existing enterprise so it can be changed.
                JoinBaseInfoActivity.startActivity(this, data.getEnterpriseId());
            }
        }
    }

    public static void startActivity(Activity act) {
        if (act == null) {
            return;
        }
        Intent mIntent = new Intent(act, MerchantListActivity.class);
        act.startActivity(mIntent);
    }

}
