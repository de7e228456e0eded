/*
 * Contract a screen implements under MVP: it supplies its layout id, creates its presenter P, sets
 * listeners and loads data.
 */
package com.solviza.oiltransaction.common.mvp;

import android.app.Dialog;
import android.os.Bundle;

import com.solviza.oiltransaction.common.http.RootResponse;
import com.trello.rxlifecycle2.LifecycleTransformer;

public interface IView<P> {
    // 初始化视图
    void initViews(Bundle savedInstanceState);

    // 获取界面布局 id
    int getContentViewLayoutId();

    // 创建对应的 P
    P newP();

    // 设置监听器
    void setListener();

    // 加载数据
    void getData();

    Dialog getLoadingDialog();

    /**
     * Lets RootResponse request streams be bound to this view's lifecycle through RxLifecycle.
     */
    LifecycleTransformer<RootResponse> getLifecycleTransformer();
}
