/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no reachable
 * registry serves. Written for this app with only the members it uses.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh container, as its refresh listener receives it. The app calls no member
 * through this type.
 */
public interface RefreshLayout {
}
