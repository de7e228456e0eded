/*
 * Holds one order row as mutable text: identifiers, the resource and its unit, status and
 * sub-status, delivery type, quantities, price and amounts, creation and update times, a warehouse
 * name and two query-parameter strings. Every field is a String with no validation or conversion,
 * and fields don't depend on each other, so setters may run in any order. With only the implicit
 * no-argument constructor, each field stays null until its setter runs, so callers reading a value
 * must handle null.
 */
package com.solviza.oiltransaction.model.bean;

public class OrderItemBean {

    /**
     * orderId and orderSn are kept apart; nothing here links one to the other or checks either for
     * emptiness.
     */
    private String orderId;
    private String orderSn;
    private String resourceId;
    private String resourceName;
    private String resourceShortName;
    private String resourceUnit;
    private String updateTime;
    /**
     * Status and sub-status are free text with no allowed set of values enforced, so any
     * comparison against specific codes happens outside this class.
     */
    private String orderStatus;
    private String orderSubStatus;
    private String deliveryType;
    /**
     * Quantities and the price stay exactly as received, for example "10.5", so they must be
     * parsed before any arithmetic; a null or blank value makes that parse fail.
     */
    private String availableQty;
    private String goodsPrice;
    private String orderQty;
    /**
     * No relation among goodsAmount, deliveryFeeActual, preferentialAmount and
     * settlementAmountTotal is computed or checked here; each holds whatever was last set.
     */
    private String goodsAmount;
    private String deliveryFeeActual;
    private String preferentialAmount;
    private String settlementAmountTotal;
    /**
     * Times carry no imposed format, so comparing two of them as strings gives a time order only
     * if both share one fixed-width layout.
     */
    private String createTime;
    /**
     * Two query-parameter strings passed along with the row; this class neither builds nor reads
     * them.
     */
    private String takeQueryParam;
    private String orderDetailQueryParam;
    private String warehouseName;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Like every setter here, stores the argument as given, null included, with no trimming or
     * checks.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceUnit() {
        return resourceUnit;
    }

    public void setResourceUnit(String resourceUnit) {
        this.resourceUnit = resourceUnit;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderSubStatus() {
        return orderSubStatus;
    }

    public void setOrderSubStatus(String orderSubStatus) {
        this.orderSubStatus = orderSubStatus;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getAvailableQty() {
        return availableQty;
    }

    public void setAvailableQty(String availableQty) {
        this.availableQty = availableQty;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public String getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getDeliveryFeeActual() {
        return deliveryFeeActual;
    }

    public void setDeliveryFeeActual(String deliveryFeeActual) {
        this.deliveryFeeActual = deliveryFeeActual;
    }

    public String getPreferentialAmount() {
        return preferentialAmount;
    }

    public void setPreferentialAmount(String preferentialAmount) {
        this.preferentialAmount = preferentialAmount;
    }

    public String getSettlementAmountTotal() {
        return settlementAmountTotal;
    }

    public void setSettlementAmountTotal(String settlementAmountTotal) {
        this.settlementAmountTotal = settlementAmountTotal;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTakeQueryParam() {
        return takeQueryParam;
    }

    public void setTakeQueryParam(String takeQueryParam) {
        this.takeQueryParam = takeQueryParam;
    }

    public String getOrderDetailQueryParam() {
        return orderDetailQueryParam;
    }

    public void setOrderDetailQueryParam(String orderDetailQueryParam) {
        this.orderDetailQueryParam = orderDetailQueryParam;
    }

    public String getResourceShortName() {
        return resourceShortName;
    }

    public void setResourceShortName(String resourceShortName) {
        this.resourceShortName = resourceShortName;
    }
}
