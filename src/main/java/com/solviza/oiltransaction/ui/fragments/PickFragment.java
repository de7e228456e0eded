/*
 * Hosts the order tabs: a SlidingTabLayout over a ViewPager with one OrderItemFragment per status,
 * where titleArr and statusArr are parallel arrays indexed by tab position. getData builds the
 * tabs and fragments and selects currentTabPosition, which setStatus may choose beforehand. Page
 * changes restyle the old and new tab titles through TabAnimationUtil, and tab taps move the
 * pager. Reloads come from RefreshOrderBean events on RxBus and from the fragment becoming
 * visible, and each one reaches the page fragments through the adapter.
 */
package com.solviza.oiltransaction.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.rxbus.RxBus;
import com.solviza.oiltransaction.interfaces.home.IPickFragmentContract;
import com.solviza.oiltransaction.model.bean.RefreshOrderBean;
import com.solviza.oiltransaction.model.bean.TabItemBean;
import com.solviza.oiltransaction.presenter.home.PickFragmentPresenterImpl;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.utils.JumpUtils;
import com.solviza.oiltransaction.utils.LogUtil;
import com.solviza.oiltransaction.widget.TabAnimationUtil;

import io.reactivex.functions.Consumer;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PickFragment extends BaseFragment<PickFragmentPresenterImpl>
        implements IPickFragmentContract.View, JumpUtils.JumpListener {

    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;

    private List<TabItemBean> tabList = new ArrayList<>();
    private static final String[] titleArr = {"全部", "待付款", "待提货", "已完成", "已取消"};        // 状态分别为0,2,3,4,5
    /**
     * Index i is the status given to the fragment behind titleArr[i]; the two arrays must keep the
     * same length and order.
     */
    private final String[] statusArr = new String[]{"0", "2", "3", "4", "5"};
    private MyPagerAdapter mPagerAdapter;

    /**
     * Fragments are held through SoftReference, so any of them may be collected and then rebuilt
     * by MyPagerAdapter.getItem.
     */
    private List<SoftReference<OrderItemFragment>> mFragments = new ArrayList<>();

    /**
     * Tab selected on load; 2 is the third entry, status "3", and resumesHidden resets it to that.
     */
    private int currentTabPosition = 2;
    /**
     * Tab whose title has the selected style, so onPageSelected knows which one to set back to
     * normal.
     */
    private int oldTabPosition;

    @Override
    protected void initViews(Bundle savedInstanceState, View view) {
        slidingTabLayout = view.findViewById(R.id.f_pick_stl);
        viewPager = view.findViewById(R.id.f_pick_vp);
    }

    @Override
    public PickFragmentPresenterImpl newP() {
        return new PickFragmentPresenterImpl();
    }

    @Override
    public void setListener() {
        // Any RefreshOrderBean posted on the bus triggers refreshData with the event's own
        // refreshAll flag.
        RxBus.getInstance().doSubscribe(this, RefreshOrderBean.class, new Consumer<RefreshOrderBean>() {
            @Override
            public void accept(RefreshOrderBean bean) throws Exception {
                if (bean != null) {
                    refreshData(bean.isRefreshAll());
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reselecting the same page skips the restyle, but oldTabPosition is still
                // updated.
                if (position != oldTabPosition) {
                    currentTabPosition = position;
                    TabAnimationUtil.changeTabNormal(slidingTabLayout.getTitleView(oldTabPosition),
                            tabList.get(oldTabPosition).getTabName(), true);
                    TabAnimationUtil.changeTabSelect(slidingTabLayout.getTitleView(currentTabPosition),
                            tabList.get(currentTabPosition).getTabName(), true);
                }
                oldTabPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });

        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
                LogUtil.d("onTabReselect =" + position);
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_pick;
    }

    public void setStatus(String status) {
        if (status != null) {
            // A status not in statusArr, or null, leaves currentTabPosition unchanged.
            for (int i = 0; i < statusArr.length; i++) {
                if (status.equals(statusArr[i])) {
                    currentTabPosition = i;
                    break;
                }
            }
        }
    }

    @Override
    public void getData() {
        // Both lists are rebuilt from scratch, so each call replaces every page fragment reference
        // with a new OrderItemFragment.
        tabList.clear();
        mFragments.clear();
        for (int i = 0; i < titleArr.length; i++) {
            tabList.add(new TabItemBean(titleArr[i], statusArr[i]));    // 几个对应 OrderItemFragment
            OrderItemFragment fragment = new OrderItemFragment();
            fragment.setStatus(statusArr[i]);
            mFragments.add(new SoftReference<>(fragment));
        }
        // 设置ViewPager缓存的页面数
        viewPager.setOffscreenPageLimit(mFragments.size());
        // The adapter, tab binding and first selected style are set up only on the first call;
        // later calls reuse them and just notify the adapter.
        if (mPagerAdapter == null) {
            mPagerAdapter = new MyPagerAdapter(getFragmentManager());
            viewPager.setAdapter(mPagerAdapter);
            slidingTabLayout.setViewPager(viewPager);
            TabAnimationUtil.changeTabSelect(slidingTabLayout.getTitleView(currentTabPosition), tabList.get(currentTabPosition).getTabName(), true);
            oldTabPosition = currentTabPosition;
        }
        // Moves both the tab strip and the pager to currentTabPosition, which setStatus or
        // resumesHidden may have changed.
        slidingTabLayout.setCurrentTab(currentTabPosition);
        mPagerAdapter.notifyDataSetChanged();
    }

    // refreshAll表示是否要刷新全部; 为true表示要刷新全部
    public void refreshData(boolean refreshAll) {
        slidingTabLayout.setCurrentTab(currentTabPosition, false);      // smoothScroll为false,不平滑切换
        for (int i = 0; i < mFragments.size(); i++) {       // 循环刷新各界面
            Fragment fragment = mPagerAdapter.getItem(i);
            if (fragment != null && fragment instanceof OrderItemFragment) {
                // With refreshAll false the tab on screen is skipped, so only the other tabs
                // reload.
                if (refreshAll || i != currentTabPosition) {
                    ((OrderItemFragment) fragment).getData();
                }
            }
        }
    }

    @Override
    public void onJumpJoin() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showJoinDialog();
        }
    }

    @Override
    protected void resumesVisible() {
        // Each time this page becomes visible again, every tab reloads.
        refreshData(true);
    }

    @Override
    protected void resumesHidden() {
        currentTabPosition = 2;     // 切出去之后tab就要切换为待提货
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows tabList, so it is zero until getData has run.
            return tabList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).getTabName();
        }

        /**
         * Returns the fragment held through a SoftReference, made again for its status when it has
         * been collected.
         */
        @Override
        public Fragment getItem(int position) {
            OrderItemFragment fragment = mFragments.get(position).get();
            if (fragment == null) {
                fragment = new OrderItemFragment();
                fragment.setStatus(statusArr[position]);
                mFragments.set(position, new SoftReference<>(fragment));
            }
            return fragment;
        }
    }
}
