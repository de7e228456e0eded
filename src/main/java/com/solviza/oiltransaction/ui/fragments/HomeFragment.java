/*
 * Shows the home screen as a refreshable list of a header row with banners, a resource section
 * title and a resource list, all driven by one HomeDataBean. getData first renders the last cached
 * response, or an empty bean, and then asks the presenter for fresh data, choosing the call by
 * whether the account has joined. Success replaces the rows and rewrites the cache; failure keeps
 * what is shown and adds an error row only to an empty list. Title and resource clicks pass the
 * host MainActivity's login-and-join check before calling checkRadio or opening WebActivity.
 */
package com.solviza.oiltransaction.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.interfaces.home.IHomeFragmentContract;
import com.solviza.oiltransaction.model.bean.BannerBean;
import com.solviza.oiltransaction.model.bean.ErrorBean;
import com.solviza.oiltransaction.model.bean.HomeDataBean;
import com.solviza.oiltransaction.model.bean.ResourceItemBean;
import com.solviza.oiltransaction.model.bean.TitleBean;
import com.solviza.oiltransaction.presenter.home.HomeFragmentPresenterImpl;
import com.solviza.oiltransaction.ui.Binders.ErrorBinder;
import com.solviza.oiltransaction.ui.Binders.HomeTitleBinder;
import com.solviza.oiltransaction.ui.Binders.ResourceListBinder;
import com.solviza.oiltransaction.ui.Binders.Title2Binder;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;
import com.solviza.oiltransaction.ui.adapters.ResourceAdapter;
import com.solviza.oiltransaction.utils.AppUtils;
import com.solviza.oiltransaction.utils.JumpUtils;
import com.solviza.oiltransaction.utils.SpUtils;
import com.solviza.oiltransaction.widget.XRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class HomeFragment extends BaseFragment<HomeFragmentPresenterImpl> implements IHomeFragmentContract.View, JumpUtils.JumpListener, Title2Binder.OnTitleListener, ResourceAdapter.OnResourceItemClickListener {

    /**
     * Values set on HomeDataBean to choose its binder in the class linker.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_LIST = 2;
    private static final String HOME_CACHE = "home_cache";

    protected Items items;
    protected MultiTypeAdapter adapter;

    private XRefreshLayout xRefreshLayout;
    private RecyclerView recyclerView;

    private HomeTitleBinder homeTitleBinder;
    private Title2Binder title2Binder;
    private ErrorBinder errorBinder;
    private ResourceListBinder resourceListBinder;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public HomeFragmentPresenterImpl newP() {
        return new HomeFragmentPresenterImpl();
    }

    @Override
    protected void initViews(Bundle bundle, View rootView) {
        xRefreshLayout = rootView.findViewById(R.id.f_home_xrl);
        recyclerView = rootView.findViewById(R.id.f_home_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        items = new Items();
        adapter = new MultiTypeAdapter(items);

        homeTitleBinder = new HomeTitleBinder(getActivity());
        title2Binder = new Title2Binder();
        resourceListBinder = new ResourceListBinder(getActivity());
        errorBinder = new ErrorBinder();

        adapter.register(TitleBean.class, title2Binder);
        adapter.register(ErrorBean.class, errorBinder);
        // One bean class maps to two binders; the linker picks by type, so any type other than
        // TYPE_LIST, including an unset one, renders with HomeTitleBinder.
        adapter.register(HomeDataBean.class)
                .to(
                        homeTitleBinder,
                        resourceListBinder
                )
                .withClassLinker(new ClassLinker<HomeDataBean>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<HomeDataBean, ?>> index(@NonNull HomeDataBean data) {
                        if (TYPE_LIST == data.getType()) {
                            return ResourceListBinder.class;
                        }
                        return HomeTitleBinder.class;
                    }
                });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        xRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        errorBinder.setOnRefreshListener(new ErrorBinder.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list lets a repeated failure add one fresh ErrorBean, since
                // getHomeDataFail adds it only to an empty list.
                items.clear();
                adapter.notifyDataSetChanged();
                xRefreshLayout.autoRefresh();
            }
        });

        title2Binder.setOnTitleListener(this);
        resourceListBinder.setOnResourceItemClickListener(this);
    }

    @Override
    public void getData() {
        // An empty string means nothing has been cached yet.
        String homeCache = SpUtils.getString(HOME_CACHE, "");

        if (!TextUtils.isEmpty(homeCache)) {
            HomeDataBean bean = new Gson().fromJson(homeCache, HomeDataBean.class);
            loadData(bean);
        } else {
            loadData(null);
        }

        // Cached content is shown immediately and then replaced when the request succeeds.
        refreshData();
    }

    private void refreshData() {
        // Joined accounts use getHomeDataJoined, all others the general getHomeData.
        if (AccountManager.getInstance().isJoinSuccess()) {
            getP().getHomeDataJoined();
        } else {
            getP().getHomeData();
        }
    }

    @Override
    protected void resumesVisible() {
        // Refetches on every return to view except the first resume, as BaseFragment only calls
        // this after isFirst is cleared.
        refreshData();
    }

    @Override
    public void onJumpJoin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showJoinDialog();
        }
    }

    @Override
    public void onClickTitleRight(TitleBean item) {
        if (!checkLoginAndJoin()) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((MainActivity) activity).checkRadio(10000002);
        }
    }

    private boolean checkLoginAndJoin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).checkLoginAndJoin();
        }
        // Hosts other than MainActivity skip the check and allow the action.
        return true;
    }

    @Override
    public void getHomeDataFail(ErrorInfo error) {
        stopRefresh(false);
        showErrorToast(error, "数据获取失败");

        // With cached or earlier rows present, those rows stay visible and only the toast reports
        // the failure.
        if (items.size() == 0) {
            items.add(new ErrorBean());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getHomeDataSuccess(HomeDataBean bean) {
        stopRefresh(true);
        loadData(bean);
    }

    private void loadData(HomeDataBean bean) {
        // A null bean becomes an empty one, which is also written to the cache.
        if (bean == null) {
            bean = new HomeDataBean();
        }

        // Saved before the placeholder banner is added, so the cached JSON keeps a null banner
        // list and the placeholder is re-added on each load.
        SpUtils.saveString(HOME_CACHE, new Gson().toJson(bean));
        items.clear();
        if (bean.getBannerList() == null) {
            List<BannerBean> list = new ArrayList<>();
            list.add(new BannerBean(R.drawable.home_banner));
            bean.setBannerList(list);
        }
        items.add(bean.setType(TYPE_TITLE));
        TitleBean resourceTitle = new TitleBean(R.drawable.icon_resource, "交易资源", "更多");
        resourceTitle.setMarginBottom(AppUtils.dip2px(5));
        resourceTitle.setMarginTop(AppUtils.dip2px(15));
        items.add(resourceTitle);
        // A clone is needed because setType changes the bean and returns it: reusing the header
        // instance would set both rows to TYPE_LIST and render two resource lists.
        items.add(bean.clone().setType(TYPE_LIST));
        adapter.notifyDataSetChanged();
    }

    private void stopRefresh(boolean isSuccess) {
        if (xRefreshLayout != null) {
            // The flag tells the refresh header whether the last refresh succeeded.
            xRefreshLayout.finishRefresh(isSuccess);
        }
    }

    @Override
    public void onResourceItemClick(ResourceItemBean item) {
        // Login and join are checked before the null-item check, so a tap on any row goes through
        // the gate first.
        if (!checkLoginAndJoin()) {
            return;
        }
        if (item == null) {
            return;
        }
        // Opens the item's resource URL string in WebActivity.
        WebActivity.startActivity(getActivity(), item.getResourceUrlStr());
    }
}
