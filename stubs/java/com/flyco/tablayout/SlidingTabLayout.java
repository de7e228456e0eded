/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no reachable registry serves.
 * Written for this app with only the members it uses.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A row of title tabs for a ViewPager, one TextView per page titled by the adapter's
 * getPageTitle, sharing the width equally (the app's five order tabs fit any screen). The current
 * tab's title is coloured and underlined by an indicator that slides with the pages.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The colours, text size and indicator are fixed here and XML attributes are ignored, unlike
     * FlycoTabLayout, which reads its tl_ attributes such as tl_textSelectColor and
     * tl_indicator_color.
     */
    private static final int COLOR_SELECT = 0xFF1E88E5;
    private static final int COLOR_UNSELECT = 0xFF666666;

    private final Paint indicatorPaint = new Paint();
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener onTabSelectListener;

    private int currentTab;
    /**
     * How far the pager has scrolled from currentTab towards the next page, 0 to 1.
     */
    private float currentOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(COLOR_SELECT);
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on. Call it
     * once, after the adapter is set; later adapter changes do not rebuild the tabs.
     */
    public void setViewPager(ViewPager viewPager) {
        // A null pager, or a pager with no adapter, fails below with a NullPointerException,
        // unlike FlycoTabLayout, which throws an IllegalStateException for either.
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        currentTab = viewPager.getCurrentItem();
        updateTabSelection();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        tabView.setGravity(Gravity.CENTER);
        tabView.setSingleLine();
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabView.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{COLOR_SELECT, COLOR_UNSELECT}));
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                    // The listener is called without a null check, so a tab tap before
                    // setOnTabSelectListener throws, unlike FlycoTabLayout, which skips the
                    // callback when no listener is set.
                    onTabSelectListener.onTabSelect(position);
                } else {
                    onTabSelectListener.onTabReselect(position);
                }
            }
        });
        addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public TextView getTitleView(int tab) {
        return (TextView) getChildAt(tab);
    }

    public void setCurrentTab(int currentTab) {
        viewPager.setCurrentItem(currentTab);
    }

    public void setCurrentTab(int currentTab, boolean smoothScroll) {
        viewPager.setCurrentItem(currentTab, smoothScroll);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentTab = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        currentOffset = 0;
        updateTabSelection();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == currentTab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(currentTab);
        if (tab == null) {
            // Drawn before setViewPager has made the tabs.
            return;
        }
        // While the pager scrolls, the indicator slides between the current and the next tab.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0) {
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - 2 * density, right - inset, getHeight(), indicatorPaint);
    }
}
