/*
 * Plain holder for one crude oil price row: name, current price, change and opening price, set
 * through setters and defaulting to null or 0.0.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * @Description： 远期oil 价格详情
 */
public class OilPriceBean {
    /**
     * oilname : 原油种类
     */

    private String oilname;

    // 当前价格
    private double nowprice;

    // 涨幅
    private double pricePercent;

    // 开盘
    private double startprice;


    public String getOilname() {
        return oilname;
    }

    public void setOilname(String oilname) {
        this.oilname = oilname;
    }

    public double getNowprice() {
        return nowprice;
    }

    public void setNowprice(double nowprice) {
        this.nowprice = nowprice;
    }

    /**
     * Stored as given; nothing here computes it from nowprice and startprice, so the three values
     * are not kept consistent.
     */
    public double getPricePercent() {
        return pricePercent;
    }

    public void setPricePercent(double pricePercent) {
        this.pricePercent = pricePercent;
    }

    public double getStartprice() {
        return startprice;
    }

    public void setStartprice(double startprice) {
        this.startprice = startprice;
    }

}
