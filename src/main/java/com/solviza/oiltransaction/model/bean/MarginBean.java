/*
 * The base class for list entries that carry top and bottom margins; subclasses inherit these
 * fields and setters.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 列表条目外边距（px），由 AppUtils.setViewMargin(View, MarginBean) 应用到条目 View 上。默认都是 0。
 */
public class MarginBean {

    private int marginTop;
    private int marginBottom;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }
}
