/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no reachable
 * registry serves. Written for this app with only the members it uses.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull-to-refresh container around one content child declared in XML (e.g. a RecyclerView).
 * Dragging down while the content cannot scroll up moves the content down and shows a text
 * header above it; releasing past the header height starts a refresh, which holds the header
 * open until finishRefresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * The content moves half as far as the finger.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 250;

    private final TextView headerView;
    private final int headerHeight;
    private final int touchSlop;
    private View contentView;
    private OnRefreshListener onRefreshListener;

    private boolean refreshing;
    private boolean dragging;
    private float downY;
    /**
     * How far the content is moved down, in px.
     */
    private float offset;
    private ValueAnimator animator;

    /**
     * The attributes are ignored and the header is a plain TextView here, unlike the library,
     * which reads its srl XML attributes.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(0xFF999999);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerView.setTranslationY(-headerHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        // Laid out at the top and moved above the bounds, so it stays clipped until pulled.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    /**
     * This returns nothing, and so do autoRefresh and finishRefresh. In the library,
     * setOnRefreshListener and finishRefresh return the layout for chaining, and autoRefresh
     * returns whether a refresh started.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Enters the refreshing state and calls the refresh listener, unless already refreshing.
     */
    public void autoRefresh() {
        if (!refreshing) {
            startRefresh();
        }
    }

    /**
     * Ends the refreshing state; success only changes the text shown while the header closes.
     */
    public void finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            headerView.setText(success ? "刷新完成" : "刷新失败");
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (dragging) {
                    moveTo(Math.max(0, (ev.getY() - downY - touchSlop) * DRAG_RATE));
                    headerView.setText(offset >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight) {
                        startRefresh();
                    } else {
                        animateTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A drag starts once the finger has moved down past the touch slop while the content is
     * at its top. No drag starts during a refresh.
     */
    private void startDragIfPulled(float y) {
        if (!dragging && !refreshing && y - downY > touchSlop && !contentView.canScrollVertically(-1)) {
            dragging = true;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setText("正在刷新...");
        animateTo(headerHeight);
        // The listener is called without a null check, so a refresh with no listener set throws,
        // unlike the library, which skips the call when none is set.
        onRefreshListener.onRefresh(this);
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float y) {
        offset = y;
        contentView.setTranslationY(y);
        headerView.setTranslationY(y - headerHeight);
    }
}
