/*
 * Holds one order-page tab's title and the order status it stands for; both are fixed at
 * construction, and only the title can be read back.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 订单页的一个标签：标题和对应的订单状态。
 */
public class TabItemBean {

    private String tabName;
    private String status;

    public TabItemBean(String tabName, String status) {
        this.tabName = tabName;
        this.status = status;
    }

    public String getTabName() {
        return tabName;
    }
}
