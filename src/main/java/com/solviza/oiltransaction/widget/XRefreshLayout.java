/*
 * Adds no behaviour to SmartRefreshLayout. Only the constructor that layout inflation uses is
 * defined, so creating one in code needs an AttributeSet argument.
 */
package com.solviza.oiltransaction.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh container, used in XML around a RecyclerView. Pulling down past the
 * header, or autoRefresh, calls the OnRefreshListener; finishRefresh closes the header.
 */
public class XRefreshLayout extends SmartRefreshLayout {

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
