/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no reachable registry serves.
 * Written for this app with only the members it uses.
 */
package com.flyco.tablayout.listener;

/**
 * Tab taps: onTabSelect for a tab other than the current one, onTabReselect for the current one.
 */
public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
