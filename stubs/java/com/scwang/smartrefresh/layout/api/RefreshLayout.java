/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no reachable
 * registry serves. Written for this app with only the members it uses.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh container, as seen by its refresh listener.
 */
public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /**
     * Enters the refreshing state and calls the refresh listener.
     */
    void autoRefresh();

    /**
     * Ends the refreshing state; success only changes the text shown while the header closes.
     */
    void finishRefresh(boolean success);
}
