/*
 * Holds one home-page entry: an int type plus lists of banners, crude oil prices and resource
 * items, with a clone method and a setType that returns the bean.
 */
package com.solviza.oiltransaction.model.bean;

import java.util.List;

/**
 * @Description： 首页数据
 */
public class HomeDataBean implements Cloneable {
    /**
     * super.clone gives a shallow copy: the three list references are shared, so editing a list's
     * contents through the copy changes the original too; only type is independent.
     */
    @Override
    public HomeDataBean clone() {
        HomeDataBean cloneBean = null;
        try {
            cloneBean = (HomeDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneBean;
    }

    /**
     * type
     */
    private int type;
    /**
     * bannerList
     */
    private List<BannerBean> bannerList;

    /**
     * syscrudePrice
     */
    private List<OilPriceBean> sysCrudePriceList;
    /**
     * resourceVOList
     */
    private List<ResourceItemBean> resourceVOList;


    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<OilPriceBean> getSysCrudePriceList() {
        return sysCrudePriceList;
    }

    public void setSysCrudePriceList(List<OilPriceBean> sysCrudePriceList) {
        this.sysCrudePriceList = sysCrudePriceList;
    }

    public List<ResourceItemBean> getResourceVOList() {
        return resourceVOList;
    }

    public void setResourceVOList(List<ResourceItemBean> resourceVOList) {
        this.resourceVOList = resourceVOList;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike the other setters this returns this, so a bean can be built and typed in one
     * expression, e.g. new HomeDataBean().setType(2).
     */
    public HomeDataBean setType(int type) {
        this.type = type;
        return this;
    }

}
