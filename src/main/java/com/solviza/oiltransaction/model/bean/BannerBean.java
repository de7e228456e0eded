/*
 * The constructor sets only the local image, so url stays null unless parsing fills it.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 首页 banner 图。url 来自接口；imgResId 是本地占位图，url 为空时使用。
 */
public class BannerBean {

    private String url;
    private int imgResId;

    public BannerBean(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getUrl() {
        return url;
    }

    public int getImgResId() {
        return imgResId;
    }
}
