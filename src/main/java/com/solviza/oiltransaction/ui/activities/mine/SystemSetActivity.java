/*
 * Shows the settings screen as a vertical list with two rows, clear cache and about, plus a logout
 * button. Both destructive actions go through a lazily built confirmation dialog: confirming clear
 * cache wipes the cache and rewrites that row's size text, and confirming logout hands off to
 * AccountManager with this activity as the callback. onLogoutSuccess then returns to the home
 * screen. Row taps are told apart by the type stored in each ItemBean, not by position.
 */
package com.solviza.oiltransaction.ui.activities.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.model.bean.ItemBean;
import com.solviza.oiltransaction.ui.Binders.ItemBinder;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.CacheUtil;
import com.solviza.oiltransaction.utils.ToastUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 系统设置页面
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener
        , ItemBinder.OnItemClickListener, AccountManager.LogoutListener {

    /**
     * Row type codes stored in each ItemBean and matched in onItemClick, so a row's action does
     * not depend on where it sits in the list.
     */
    private static final int TYPE_CLEAR_CACHE = 0;
    private static final int TYPE_ABOUT = 1;

    private RecyclerView recyclerView;
    protected Items items;
    protected MultiTypeAdapter adapter;
    private ItemBinder itemBinder;
    /**
     * Built once on the first getData and then reused, so clearCache can update this same object
     * and find it again with indexOf.
     */
    private ItemBean clearCacheItem;
    private TextView logoutTv;
    private CommonDialog2 clearCacheDialog;
    private CommonDialog2 logoutDialog;

    @Override
    public int getContentViewLayoutId() {
        // Layout that must contain the logout view and the list looked up in initViews.
        return R.layout.act_system_set;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitleBar(true, "系统设置");
        logoutTv = findViewById(R.id.act_system_set_logout);
        recyclerView = findViewById(R.id.act_system_set_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        itemBinder = new ItemBinder();
        // ItemBean rows are drawn by itemBinder, and setListener later hangs the row click
        // callback on this same binder instance.
        adapter.register(ItemBean.class, itemBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void setListener() {
        logoutTv.setOnClickListener(this);
        itemBinder.setOnItemClickListener(this);
    }

    @Override
    public void getData() {
        // Rebuilds the list from scratch on each call, so repeated calls never add duplicate rows.
        items.clear();
        // The cache size is read only when the row is first created; later calls keep the existing
        // text, for example the value written by clearCache.
        if (clearCacheItem == null) {
            String cacheSize = CacheUtil.getTotalCacheSize(this);
            clearCacheItem = new ItemBean("清除缓存", cacheSize, TYPE_CLEAR_CACHE);
        }
        items.add(clearCacheItem);
        String version = AppUtils.getVersionName(this);
        // A null or empty version name is replaced with "" before formatting, so the version
        // template shows a blank rather than the word "null".
        ItemBean aboutItem = new ItemBean("关于我们"
                , String.format(this.getResources().getString(R.string.version)
                , TextUtils.isEmpty(version) ? "" : version), TYPE_ABOUT);
        items.add(aboutItem);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_system_set_logout:
                logout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(ItemBean item) {
        if (item != null) {
            // The action depends on the row's type code; unknown codes and a null item do nothing.
            switch (item.getType()) {
                case TYPE_CLEAR_CACHE:
                    //清除缓存点击事件
                    showClearCacheDialog();
                    break;
                case TYPE_ABOUT:
                    //关于点击事件
                    AboutActivity.startActivity(this);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Builds the confirmation dialog on first use and reuses it afterwards; the logout request
     * runs only when the right button ("确定") is pressed, and the left button only closes the
     * dialog.
     */
    private void logout() {
        if (logoutDialog == null) {
            logoutDialog = new CommonDialog2(this, new CommonDialog2.DialogListener() {
                @Override
                public void onClickLeft() {

                }

                @Override
                public void onClickRight() {
                    // Passing this activity as the listener routes the result to onLogoutSuccess
                    // or onLogoutFail.
                    AccountManager.getInstance().logout(getLoadingDialog(), getLifecycleTransformer()
                            , SystemSetActivity.this);
                }
            });
            logoutDialog.setText(""
                    , "确认是否退出?", "取消", "确定");
        }
        // The isShowing check stops a second tap from showing the same dialog again while it is
        // already open.
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }


    /**
     * 显示清除缓存dialog
     */
    private void showClearCacheDialog() {
        // Same lazy build-and-reuse pattern as logout; only the right button leads to clearCache.
        if (clearCacheDialog == null) {
            clearCacheDialog = new CommonDialog2(this, new CommonDialog2.DialogListener() {
                @Override
                public void onClickLeft() {

                }

                @Override
                public void onClickRight() {
                    clearCache();
                }

            });
            clearCacheDialog.setText(""
                    , "确认是否清除缓存?", "取消", "确定");
        }
        if (!clearCacheDialog.isShowing()) {
            clearCacheDialog.show();
        }
    }

    private void clearCache() {
        CacheUtil.clearAllCache(this);
        if (clearCacheItem != null) {
            // The row text is set straight to "0.0M" instead of measuring the cache again, and
            // only that row is redrawn, at the index where getData placed it.
            clearCacheItem.setDesc("0.0M");
            adapter.notifyItemChanged(items.indexOf(clearCacheItem));
        }
    }

    @Override
    public void onLogoutSuccess() {
        ToastUtils.showCenter("退出成功");
        // After a successful logout the user lands on the home screen.
        MainActivity.startActivity(this);
    }

    @Override
    public void onLogoutFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "退出失败！");
    }
    /**
     * Does nothing when given a null caller.
     */
    public static void startActivity(Activity fromActivity) {
        if (fromActivity == null)
            return;
        Intent intent = new Intent(fromActivity, SystemSetActivity.class);
        fromActivity.startActivity(intent);
    }
}
