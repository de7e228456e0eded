/*
 * Runs the first-start guide: three full-screen images in a ViewPager with a row of dot
 * indicators, where the last page also has a button to enter the app. getData builds the page
 * views and the dots from the same ids array, so page index and dot index always match. Pressing
 * the button clears the start flag, which SplashActivity reads to choose this guide, and then
 * routes either to area selection or to the home screen.
 */
package com.solviza.oiltransaction.ui.activities.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.manager.AccountManager;
import com.solviza.oiltransaction.ui.activities.BaseActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.utils.AppUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 引导页面
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Guide images in page order; their count sets the number of pages and dots, and the last
     * entry becomes the page that holds the enter button.
     */
    private static final int[] ids = new int[]{
            R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3
    };
    private List<View> viewList = new LinkedList<>();
    private ViewPager viewPager;
    private LinearLayout dotLl;

    /**
     * Indexed by page position, so it must stay the same length as ids.
     */
    private ImageView[] dots = new ImageView[ids.length];

    @Override
    public int getContentViewLayoutId() {
        return R.layout.act_navigation;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        viewPager = findViewById(R.id.activity_navigation_vp);
        dotLl = findViewById(R.id.activity_navigation_ll_dot);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void getData() {
        // The pages and dots must exist before the adapter and the page listener use them.
        initViewList();
        initDots();
        viewPager.setAdapter(new ViewPagerAdapter(viewList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The net effect is that only the selected page's dot is blue; for example,
                // selecting page 2 makes dots 0 and 1 light and dot 2 blue.
                for (int i = 0; i < ids.length; i++) {
                    dots[position].setBackgroundResource(R.drawable.shape_dot_blue);
                    if (position != i) {
                        dots[i].setBackgroundResource(R.drawable.shape_dot_light);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 创建页面引导
     */
    private void initViewList() {

        int length = ids.length;

        for (int i = 0; i < length; i++) {
            // Only the final page is a RelativeLayout, because it has to carry the enter button on
            // top of its image; all other pages are plain stretched ImageViews.
            if (i == length - 1) {
                RelativeLayout layout = new RelativeLayout(this);
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layout.setBackgroundResource(ids[i]);

                // 创建按钮
                TextView btEnter = new TextView(this);
                // The button is 130x34 dp, centred horizontally and lifted 50 dp above the bottom
                // edge.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppUtils.dip2px(130), AppUtils.dip2px(34));
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.setMargins(0, 0, 0, AppUtils.dip2px(50));
                btEnter.setText(R.string.open_app);
                btEnter.setTextSize(15);
                btEnter.setGravity(Gravity.CENTER);
                btEnter.setTextColor(getResources().getColor(R.color.line));
                btEnter.setLayoutParams(params);// 设置按钮的大小

                btEnter.setBackgroundResource(R.drawable.shape_corner_blue_checked_for_login);

                layout.addView(btEnter);

                viewList.add(layout);
                // This button is the only view that calls onClick, so the activity's onClick needs
                // no id check.
                btEnter.setOnClickListener(this);
            } else {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(ids[i]);
                viewList.add(imageView);
            }

        }

    }

    /**
     * 将引导点添加进linearlayout
     */
    private void initDots() {
        int max = ids.length;
        for (int i = 0; i < max; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Each dot is 6x6 dp with 14 dp on both sides, so neighbouring dot centres sit 34 dp
            // apart.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (AppUtils.dip2px(6), AppUtils.dip2px(6));
            params.setMargins(AppUtils.dip2px(14), 0, AppUtils.dip2px(14), 0);

            // Dot 0 starts blue to match the page the pager opens on.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.shape_dot_blue);
            } else {
                imageView.setBackgroundResource(R.drawable.shape_dot_light);
            }

            imageView.setLayoutParams(params);
            dots[i] = imageView;

            dotLl.addView(dots[i]);
        }

    }

    @Override
    public void onClick(View v) {
        // Clearing the start state makes SplashActivity skip this guide on later launches.
        AccountManager.getInstance().setStartState(false);
        String selectedArea = AccountManager.getInstance().getSelectedArea();
        // Area selection is shown only when no area has been saved and nobody is logged in; either
        // condition alone is enough to go straight to the home screen.
        if (TextUtils.isEmpty(selectedArea) && !AccountManager.getInstance().isLogin()) {
            //未选择区域且未登录时先选择区域
            SelectAreaActivity.startActivity(this);
        } else {
            //进入首页
            MainActivity.startActivity(this);
        }
        finish();
    }

    /**
     * Serves the ready-made views instead of inflating new ones, so each page view is a single
     * instance that is added to and removed from the pager as it scrolls.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<View> viewList;

        public ViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a plain identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view must be detached here, because adding a view that already has a parent
            // throws when the page is created again.
            container.removeView((View) object);
        }
    }

    public static void startActivity(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, NavigationActivity.class);
        fromActivity.startActivity(intent);
    }
}
