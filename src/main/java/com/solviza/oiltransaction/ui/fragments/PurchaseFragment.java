/*
 * Shows a paged list of resource items that the presenter fetches. The list is drawn by a
 * MultiTypeAdapter over the shared `items` list, which mixes item rows with separator, footer
 * (LoadBean), empty and error rows. Pull-to-refresh, becoming visible again and the error row's
 * retry all restart at page 1. Scrolling down onto a LoadBean footer of type 1 asks for the next
 * page. Results come back through getResourceListDataSuccess/Fail, which end the refresh and clear
 * isLoading, and tapping an item opens its resourceUrl in WebActivity.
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
import com.solviza.oiltransaction.interfaces.home.IPurchaseFragmentContract;
import com.solviza.oiltransaction.model.bean.EmptyBean;
import com.solviza.oiltransaction.model.bean.ErrorBean;
import com.solviza.oiltransaction.model.bean.LoadBean;
import com.solviza.oiltransaction.model.bean.ResourceDataBean;
import com.solviza.oiltransaction.model.bean.ResourceItemBean;
import com.solviza.oiltransaction.model.bean.SeparationBean;
import com.solviza.oiltransaction.presenter.home.PurchaseFragmentPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.EmptyBinder;
import com.solviza.oiltransaction.ui.Binders.ErrorBinder;
import com.solviza.oiltransaction.ui.Binders.LoadBinder;
import com.solviza.oiltransaction.ui.Binders.ResourceItemBinder;
import com.solviza.oiltransaction.ui.Binders.SeparationItemBinder;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.JumpUtils;
import com.solviza.oiltransaction.widget.XRefreshLayout;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//采购页面
public class PurchaseFragment extends BaseFragment<PurchaseFragmentPresenterImpl> implements IPurchaseFragmentContract.View, JumpUtils.JumpListener, ErrorBinder.OnRefreshListener, OnRefreshListener, ResourceItemBinder.OnResourceItemClickListener {

    private XRefreshLayout xRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    protected Items items;
    protected MultiTypeAdapter adapter;

    private ErrorBinder errorBinder;
    private EmptyBinder emptyBinder;
    private LoadBinder loadBinder;
    private SeparationItemBinder separationItemBinder;
    private ResourceItemBinder resourceItemBinder;

    /**
     * Kept as a String because the presenter takes it that way; it is parsed back to an int to
     * decide whether a page was full.
     */
    private static final String PAGE_SIZE = "10";
    /**
     * 1-based page number; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    //判断当前是否处于刷新操作
    private boolean isLoading = false;

    @Override
    public PurchaseFragmentPresenterImpl newP() {
        return new PurchaseFragmentPresenterImpl();
    }

    @Override
    protected void initViews(Bundle savedInstanceState, View rootView) {
        xRefreshLayout = rootView.findViewById(R.id.f_purchase_xrl);
        recyclerView = rootView.findViewById(R.id.f_purchase_rv);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        errorBinder = new ErrorBinder();
        emptyBinder = new EmptyBinder();
        loadBinder = new LoadBinder();
        separationItemBinder = new SeparationItemBinder();
        resourceItemBinder = new ResourceItemBinder(getActivity());
        // Each entry in items is drawn by the binder registered for its class, so every bean type
        // added to items needs a registration here.
        adapter.register(ErrorBean.class, errorBinder);
        adapter.register(EmptyBean.class, emptyBinder);
        adapter.register(LoadBean.class, loadBinder);
        adapter.register(SeparationBean.class, separationItemBinder);
        adapter.register(ResourceItemBean.class, resourceItemBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        // Uses the binders and views created in initViews, so it has to run after initViews.
        errorBinder.setOnRefreshListener(this);
        xRefreshLayout.setOnRefreshListener(this);
        resourceItemBinder.setOnResourceItemClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener());
    }

    @Override
    public void getData() {
        // Setting isLoading keeps the scroll listener from firing another page request until
        // stopRefresh clears it.
        getP().getResourceListData(currentPage, PAGE_SIZE);
        isLoading = true;
    }

    /**
     * Always reloads from page 1; resumesVisible uses it.
     */
    public void refreshData() {
        currentPage = 1;
        getData();
    }

    //加入购购买
    @Override
    public void onJumpJoin() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof MainActivity) {
            ((MainActivity) fragmentActivity).showJoinDialog();
        }
    }

    //采购资源列表
    @Override
    public void getResourceListDataSuccess(ResourceDataBean bean) {
        // The refresh indicator and isLoading are reset even for a null bean, which otherwise
        // leaves the list untouched.
        stopRefresh(true);
        if (bean != null) {
            // A first page replaces whatever rows were shown, including a previous error or empty
            // row.
            if (currentPage == 1) {
                items.clear();
            }
            List<ResourceItemBean> list = bean.getResourceLibraryVOs();
            if (list != null && list.size() > 0) {
                // Drops the old LoadBean footer before appending; for example [A, sep, B, Load(1)]
                // becomes [A, sep, B] and then gets the new rows.
                if (currentPage != 1 && items.size() > 0) {
                    items.remove(items.size() - 1);
                }
                for (int i = 0; i < list.size(); i++) {
                    ResourceItemBean itemBean = list.get(i);
                    // A separator goes before every item except the very first row, so on later
                    // pages each new item, the first one included, is preceded by a separator.
                    if (items.size() > 0) {
                        items.add(new SeparationBean(AppUtils.dip2px(20), AppUtils.dip2px(20)));
                    }
                    items.add(itemBean);
                }
                // A full page of 10 ends with LoadBean(1), which lets scrolling request the next
                // page; a short page of, say, 7 ends with LoadBean(0), which stops paging.
                if (list.size() < Integer.parseInt(PAGE_SIZE)) {
                    items.add(new LoadBean(0));
                } else {
                    items.add(new LoadBean(1));
                }
            } else {
                // An empty first page shows only the EmptyBean, since items was cleared above; an
                // empty later page swaps the footer for LoadBean(0) so paging stops.
                if (currentPage == 1) {
                    items.add(new EmptyBean());
                } else {
                    if (items.size() > 0) {
                        items.remove(items.size() - 1);
                    }
                    items.add(new LoadBean(0));
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getResourceListDataFail(ErrorInfo errorInfo) {
        stopRefresh(false);
        // Only a failed first page replaces the list with the ErrorBean retry row. A failed later
        // page keeps the loaded rows, shows a toast and steps the page back for the next scroll.
        if (currentPage == 1) {
            items.clear();
            items.add(new ErrorBean());
            adapter.notifyDataSetChanged();
        } else {
            currentPage = currentPage - 1;
            showErrorToast(errorInfo, "数据加载失败");
        }
    }

    /**
     * Shared end step for both callbacks. It clears the loading flag and finishes the refresh
     * header with the success flag; the null check skips the header when initViews has not set it.
     */
    private void stopRefresh(boolean success) {
        isLoading = false;
        if (xRefreshLayout != null) {
            xRefreshLayout.finishRefresh(success);
        }
    }

    /**
     * Retry from the ErrorBinder row: it empties the list, then autoRefresh starts the refresh
     * header, which reaches onRefresh(RefreshLayout) through the listener set in setListener and
     * reloads page 1.
     */
    @Override
    public void onRefresh() {
        items.clear();
        adapter.notifyDataSetChanged();
        xRefreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // A lone error or empty row is removed while reloading; normal rows stay visible until a
        // successful first page clears them.
        if (items.size() == 1 && (items.get(0) instanceof ErrorBean || items.get(0) instanceof EmptyBean)) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        getData();
    }

    @Override
    public void onResourceClick(ResourceItemBean bean) {
        // Clicks that carry no bean are ignored.
        if (bean == null) {
            return;
        }
        WebActivity.startActivity(getActivity(), bean.getResourceUrl());
    }

    @Override
    protected void resumesVisible() {
        // Every time the page becomes visible again it reloads from page 1.
        refreshData();
    }

    private class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            //加载更多
            if (linearLayoutManager.findLastVisibleItemPosition() >= (linearLayoutManager.getItemCount() - 1)) {
                // Needs a downward scroll (dy > 0), a type-1 footer and no request in flight. This
                // stops repeated onScrolled calls from asking for the same page twice.
                if (dy > 0 && items.size() > 0 && items.get(items.size() - 1) instanceof LoadBean
                        && ((LoadBean) items.get(items.size() - 1)).getType() == 1
                        && !isLoading) {
                    currentPage = currentPage + 1;
                    getData();
                }
            }
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_purchase;
    }
}
