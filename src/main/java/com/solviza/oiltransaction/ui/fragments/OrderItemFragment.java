/*
 * Shows a paged list of orders for one status in a RecyclerView, where the MultiTypeAdapter draws
 * each bean type with its own binder. A load starts at getData, goes to the presenter's
 * getOrderList, and comes back through getOrderListSuccess or getOrderListFail, which rebuild the
 * shared items list. Pull-to-refresh, the error retry and the scroll listener all start that same
 * cycle. setStatus must be called before the first load, because the status is sent with every
 * request. Order taps open WebActivity, and a cancel goes through a confirm dialog to the
 * presenter, after which cancelOrderSuccess updates the list and tells MainActivity.
 */
package com.solviza.oiltransaction.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.interfaces.home.IOrderItemFragmentContract;
import com.solviza.oiltransaction.model.bean.EmptyBean;
import com.solviza.oiltransaction.model.bean.ErrorBean;
import com.solviza.oiltransaction.model.bean.LoadBean;
import com.solviza.oiltransaction.model.bean.OrderItemBean;
import com.solviza.oiltransaction.model.bean.OrderListBean;
import com.solviza.oiltransaction.model.bean.SeparationBean;
import com.solviza.oiltransaction.presenter.home.OrderItemFragmentPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.EmptyBinder;
import com.solviza.oiltransaction.ui.Binders.ErrorBinder;
import com.solviza.oiltransaction.ui.Binders.LoadBinder;
import com.solviza.oiltransaction.ui.Binders.OrderItemBinder;
import com.solviza.oiltransaction.ui.Binders.SeparationItemBinder;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.ui.dialogs.CommonDialog2;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.widget.XRefreshLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class OrderItemFragment extends BaseFragment<OrderItemFragmentPresenterImpl>
        implements IOrderItemFragmentContract.View, ErrorBinder.OnRefreshListener,
        OnRefreshListener, OrderItemBinder.OnOrderItemClickListener {

    /**
     * Status filter sent with every list request; "0" makes cancelOrderSuccess mark a cancelled
     * item instead of removing it.
     */
    private String status;

    /**
     * 1-based page to request; on success it is replaced by the page number the server returns,
     * and the scroll listener adds one before each further load.
     */
    private int currentPage = 1;
    private int totalPage;
    private static final String PAGE_SIZE = "10";

    private XRefreshLayout xRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Flat list the adapter draws: orders with a SeparationBean between neighbours and one
     * LoadBean at the end, or a lone EmptyBean or ErrorBean. Example: three orders give order,
     * separator, order, separator, order, LoadBean, six entries.
     */
    protected Items items;
    protected MultiTypeAdapter adapter;

    private ErrorBinder errorBinder;
    private EmptyBinder emptyBinder;
    private LoadBinder loadBinder;
    private SeparationItemBinder separationItemBinder;
    private OrderItemBinder orderItemBinder;

    private CommonDialog2 cancelOrderDialog;
    /**
     * True from a request until its success or failure callback, so scrolling cannot start a
     * second request for the same page.
     */
    private boolean isLoading = false;

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        xRefreshLayout = view.findViewById(R.id.f_order_item_xrl);
        recyclerView = view.findViewById(R.id.f_order_item_rv);

        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        items = new Items();
        adapter = new MultiTypeAdapter(items);

        errorBinder = new ErrorBinder();
        emptyBinder = new EmptyBinder();
        loadBinder = new LoadBinder();
        separationItemBinder = new SeparationItemBinder();
        orderItemBinder = new OrderItemBinder(getActivity());
        // Each bean class is tied to the binder that draws it; a bean whose class is not
        // registered here cannot be shown.
        adapter.register(ErrorBean.class, errorBinder);
        adapter.register(EmptyBean.class, emptyBinder);
        adapter.register(LoadBean.class, loadBinder);
        adapter.register(SeparationBean.class, separationItemBinder);
        adapter.register(OrderItemBean.class, orderItemBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public OrderItemFragmentPresenterImpl newP() {
        return new OrderItemFragmentPresenterImpl();
    }


    @Override
    public void setListener() {
        // The error binder's retry and pull-to-refresh both end in refreshData, which restarts
        // from page 1.
        errorBinder.setOnRefreshListener(this);
        orderItemBinder.setOnOrderItemClickListener(this);
        xRefreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener());
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_order_item;
    }

    @Override
    public void getData() {
        getOrderListData();
    }

    private void getOrderListData() {
        // Every request goes through here, so the status filter, current page and page size are
        // always sent together.
        getP().getOrderList(status, currentPage, PAGE_SIZE);
        isLoading = true;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    @Override
    public void getOrderListSuccess(OrderListBean bean) {
        // Ends the pull-to-refresh animation and clears isLoading before the list is rebuilt.
        stopRefresh(true);
        if (items == null) {
            items = new Items();
        }
        if (bean != null) {
            totalPage = bean.getTotalPage();
            currentPage = bean.getPageNo();
            // Page 1 replaces the whole list, whether it came from the first load, a refresh or a
            // retry.
            if (currentPage == 1) {
                items.clear();
            }
            List<OrderItemBean> orderBeans = bean.getRows();
            if (orderBeans != null && orderBeans.size() > 0) {
                // On later pages the trailing LoadBean is dropped so the new orders follow the
                // last order; a new one is added after them.
                if (currentPage != 1 && items.size() > 0) {
                    items.remove(items.size() - 1);
                }
                for (int i = 0; i < orderBeans.size(); i++) {
                    // A separator goes in front of every order except the very first in the list,
                    // so none is left at either end.
                    if (items.size() > 0) {
                        items.add(new SeparationBean(AppUtils.dip2px(20),
                                AppUtils.dip2px(20)));
                    }
                    OrderItemBean item = orderBeans.get(i);
                    items.add(item);
                }
                if (currentPage < totalPage) {      // 如果不是最后一页,加载更多为可加载状态
                    items.add(new LoadBean(1));
                } else {
                    // Type 0 marks the last page; the scroll listener only loads more when the
                    // trailing LoadBean has type 1.
                    items.add(new LoadBean(0));
                }
            } else {
                // An empty first page shows EmptyBean alone with no LoadBean, so scrolling never
                // asks for page 2.
                if (currentPage == 1) {
                    items.add(new EmptyBean());
                } else {
                    // An empty later page swaps the trailing LoadBean for a new one that follows
                    // the latest totalPage.
                    if (items.size() > 0) {
                        items.remove(items.size() - 1);
                    }
                    if (currentPage < totalPage) {      // 如果不是最后一页,加载更多为可加载状态
                        items.add(new LoadBean(1));
                    } else {
                        items.add(new LoadBean(0));
                    }
                }
            }
            // A whole-list notify, since one pass may have cleared, trimmed and appended items.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed first page replaces the list with ErrorBean, whose retry comes back through
     * onRefresh(). A failed later page keeps what is shown, shows a toast and steps the page back,
     * so the next scroll asks for it again.
     */
    @Override
    public void getOrderListFail(ErrorInfo errorInfo) {
        stopRefresh(false);
        if (items == null) {
            items = new Items();
        }
        if (currentPage == 1) {
            items.clear();
            items.add(new ErrorBean());
            adapter.notifyDataSetChanged();

        } else {
            currentPage -= 1;
            showErrorToast(errorInfo, "数据加载失败");
        }
    }

    @Override
    public void cancelOrderFail(ErrorInfo errorInfo) {
        showErrorToast(errorInfo, "取消失败");
    }

    @Override
    public void cancelOrderSuccess(OrderItemBean item, Object o) {
        if (items == null) {
            items = new Items();
        }
        int position = items.indexOf(item);
        if ("0".equals(status)) {       // 在全部界面, 取消后不删除item
            // The order stays listed with sub-status "8", and only its row is redrawn.
            item.setOrderSubStatus("8");
            adapter.notifyItemChanged(position);
        } else {
            // Other tabs drop the row and then tidy whatever now sits at that position. Example:
            // with order, separator, order, separator, order, LoadBean, cancelling position 2
            // removes it and the separator that moves into 2, reporting two removals from 2.
            items.remove(position);
            if (items.size() > position) {      // 说明删除的item不是最后一个
                if (items.get(position) instanceof SeparationBean) {    // 后面是分割线, 一并删除
                    items.remove(position);
                    adapter.notifyItemRangeRemoved(position, 2);
                } else if (items.get(position) instanceof LoadBean) {
                    // Here the removed order was the last one, so the separator before it goes
                    // instead; with order, separator, order, LoadBean, cancelling position 2
                    // removes the separator at 1 and reports two removals from 1.
                    if (position > 1 && items.get(position - 1) instanceof SeparationBean) {        // 前面还有item
                        // 要删除分割线
                        items.remove(position - 1);
                        adapter.notifyItemRangeRemoved(position - 1, 2);
                    } else if (items.size() == 1) {
                        items.clear();
                        items.add(new EmptyBean());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.notifyItemRemoved(position);
                }
            } else {        // 说明删除的是最后一个
                adapter.notifyItemRemoved(position);
            }
        }
        // MainActivity is asked to refresh order lists with false after every successful cancel,
        // whichever branch ran above.
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity) activity).refreshOrderList(false);
        }
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refreshData();
    }

    private void refreshData() {
        if (items == null) {
            items = new Items();
        }
        // 重试之后要清除错误界面
        if (items.size() == 1 && (items.get(0) instanceof ErrorBean || items.get(0) instanceof EmptyBean)) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        // Resetting to page 1 makes the success handler clear the list instead of appending to it.
        currentPage = 1;
        getOrderListData();
    }

    /**
     * Called first by both response handlers; isSuccess chooses how the pull-to-refresh header
     * finishes.
     */
    private void stopRefresh(boolean isSuccess) {
        isLoading = false;
        if (xRefreshLayout != null) {
            xRefreshLayout.finishRefresh(isSuccess);
        }
    }

    @Override
    public void onOrderItemClick(OrderItemBean bean) {      // 点击某一项订单
        if (bean != null) {
            WebActivity.startActivity(getActivity(), bean.getOrderDetailQueryParam());
        }
    }

    @Override
    public void onOrderDeliveryClick(OrderItemBean bean) {
        if (bean != null) {
            WebActivity.startActivity(getActivity(), bean.getTakeQueryParam());
        }
    }

    @Override
    public void onOrderCancelClick(final OrderItemBean bean) {
        // The dialog and its listener are built once and reused; each tap stores its bean on the
        // dialog, so the confirm button cancels the order from the latest tap.
        if (cancelOrderDialog == null) {
            if (getActivity() == null) {
                return;
            }
            cancelOrderDialog = new CommonDialog2(getActivity(), new CommonDialog2.DialogListener() {
                @Override
                public void onClickLeft() {

                }

                @Override
                public void onClickRight() {
                    getP().cancelOrder((OrderItemBean) cancelOrderDialog.getObject());
                }
            });
            cancelOrderDialog.setText("", "确认是否取消订单?", "取消", "确定");
        }
        // A tap while the dialog is already showing is ignored, so the bean it holds is not
        // swapped under the user.
        if (cancelOrderDialog != null && !cancelOrderDialog.isShowing()) {
            cancelOrderDialog.setObject(bean);
            cancelOrderDialog.show();
        }
    }

    /**
     * Loads the next page when the user scrolls down to the end of the list, but only when the
     * list ends with a type-1 LoadBean and no request is running.
     */
    private class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            // dy > 0 stops upward scrolls and zero-distance layout callbacks from starting a load
            // at the bottom.
            if (lastItem >= linearLayoutManager.getItemCount() - 1 && dy > 0
                    && items.size() > 0
                    && items.get(items.size() - 1) instanceof LoadBean
                    && ((LoadBean) items.get(items.size() - 1)).getType() == 1
                    && !isLoading) {
                // The page is advanced before the request; getOrderListFail steps it back if the
                // load fails.
                currentPage += 1;
                getData();
            }
        }
    }
}
