/*
 * One page of orders as parsed from JSON; rows stays null when the reply omits it, since nothing
 * initialises it.
 */
package com.solviza.oiltransaction.model.bean;

import java.util.List;

/**
 * 订单分页数据（接口 getOrderList）。
 */
public class OrderListBean {

    private int totalPage;
    private int pageNo;
    private List<OrderItemBean> rows;

    public int getTotalPage() {
        return totalPage;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<OrderItemBean> getRows() {
        return rows;
    }
}
