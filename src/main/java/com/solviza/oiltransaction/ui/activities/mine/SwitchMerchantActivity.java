/*
 * Shows the user's merchants as one grouped block followed by two buttons: one opens
 * MerchantListActivity and the other opens JoinBaseInfoActivity with an empty id. The list is
 * fetched in onResume, so it reloads each time the screen comes to the front; getData does
 * nothing. Tapping a merchant asks the presenter to make it the default. On success the new id
 * goes into AccountManager, only that row is flagged "Y", and user info is refreshed. The item
 * decoration reads the same items list to space rows by type.
 */
package com.solviza.oiltransaction.ui.activities.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.mine.ISwitchMerchantActContract;
import com.solviza.oiltransaction.model.bean.BtnBean;
import com.solviza.oiltransaction.model.bean.MerchantBean;
import com.solviza.oiltransaction.presenter.mine.SwitchMerchantActPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.BtnBinder;
import com.solviza.oiltransaction.ui.Binders.SwitchMerchantBinder;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.join.JoinBaseInfoActivity;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * description：切换商户页面
 */

public class SwitchMerchantActivity extends BaseActivity<SwitchMerchantActPresenterImpl> implements ISwitchMerchantActContract.View, BtnBinder.OnBtnClickListener, SwitchMerchantBinder.OnMerchantListener {

    /**
     * Button types carried in each BtnBean and switched on in onBtnClick.
     */
    private static final int TYPE_MERCHANT_LIST = 0;
    private static final int TYPE_ADD = 1;

    private RecyclerView recyclerView;
    protected MultiTypeAdapter adapter;
    protected Items items;
    private BtnBinder btnBinder;
    private SwitchMerchantBinder switchMerchantBinder;

    @Override
    public SwitchMerchantActPresenterImpl newP() {
        return new SwitchMerchantActPresenterImpl();
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_switch_merchant;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleBarColor(R.color.line);
        initTitleBar(true, "切换商户");
        recyclerView = findViewById(R.id.act_switch_merchant_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration());

        items = new Items();
        adapter = new MultiTypeAdapter(items);
        switchMerchantBinder = new SwitchMerchantBinder(this);
        btnBinder = new BtnBinder();
        adapter.register(MerchantBean.class, switchMerchantBinder);
        adapter.register(BtnBean.class, btnBinder);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        switchMerchantBinder.setOnMerchantListener(this);
        btnBinder.setOnBtnClickListener(this);
    }

    @Override
    public void getData() {

    }

    @Override
    public void onBtnClick(BtnBean data) {
        if (data == null)
            return;
        // Any other type does nothing.
        switch (data.getType()) {
            case TYPE_MERCHANT_LIST:
                MerchantListActivity.startActivity(this);
                break;
            case TYPE_ADD:
                // An empty id, unlike the existing id passed when editing from
                // MerchantListActivity.
                JoinBaseInfoActivity.startActivity(this, "");
                break;
        }
    }

    @Override
    public void onSelectedMerchant(MerchantBean data) {
        // Rows without an enterprise id are ignored and no request is made.
        if (data == null || TextUtils.isEmpty(data.getEnterpriseId()))
            return;
        getP().setDefaultEnterprise(data);
    }

    @Override
    public void getExaminedEnterpriseFail(ErrorInfo error) {
        showErrorToast(error,"数据获取失败，请重试");
    }

    @Override
    public void getExaminedEnterpriseSuccess(List<MerchantBean> data) {
        items.clear();
        if (data.size() > 0) {
            // 3: single item, 1: first item, 2: last item
            if (data.size() == 1) {
                // With two or more merchants only the ends are marked: for 4 merchants the first
                // gets 1 and the last gets 2, while the middle two keep the state they arrived
                // with.
                data.get(0).setPositionState(3);
            } else {
                data.get(0).setPositionState(1);
                data.get(data.size() - 1).setPositionState(2);
            }
            items.addAll(data);
        }
        // Both buttons are always appended, even with no merchants, so the screen never ends up
        // empty.
        items.add(new BtnBean("商户列表", TYPE_MERCHANT_LIST));
        BtnBean addBtn = new BtnBean("+ 新商户入驻", TYPE_ADD);
        // Only the last button gets the bottom margin.
        addBtn.setMarginBottom(AppUtils.dip2px(20));
        items.add(addBtn);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setDefaultEnterpriseSuccess(MerchantBean data) {
        if (data == null)
            return;
        String enterpriseId = data.getEnterpriseId();
        // The new default id is stored before the rows are updated.
        AccountManager.getInstance().updateEnterpriseId(enterpriseId);
        for (Object obj : items) {
            if (obj instanceof MerchantBean) {
                // Rows are matched by reference: only the same object as data is flagged "Y", and
                // every other merchant's flag is cleared to "".
                if (obj == data) {
                    ((MerchantBean) obj).setIsDefaultEnterprise("Y");
                } else {
                    ((MerchantBean) obj).setIsDefaultEnterprise("");
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Refreshes the account's user info after the switch.
        AccountManager.getInstance().refreshUserInfo();
    }

    @Override
    public void setDefaultEnterpriseFail(ErrorInfo error) {
        showErrorToast(error,"切换商户失败，请重试");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means the list is fresh after returning from the merchant list or the
        // join form.
        getP().getExaminedEnterprise();
    }

    public static void startActivity(Activity act) {
        if (act == null) {
            return;
        }
        Intent mIntent = new Intent(act, SwitchMerchantActivity.class);
        act.startActivity(mIntent);
    }

    /**
     * Spacing by row type: a 1dp gap above each merchant except at position 0, and 10dp above each
     * button.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position indexes directly into items, the same list the adapter was
            // built on.
            int position = parent.getChildAdapterPosition(view);
            Object item = items.get(position);
            if (item instanceof MerchantBean) {
                if (position != 0)
                    outRect.top = AppUtils.dip2px(1);
            } else if (item instanceof BtnBean) {
                outRect.top = AppUtils.dip2px(10);
            }
        }
    }
}
