/*
 * Resource data filled only by JSON parsing. The prices are boxed Doubles, so a field missing from
 * the reply stays null rather than 0, and callers must check before unboxing. uom decides the unit
 * shown, and anything other than kg or l counts as tonnes.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 交易资源（接口 getHomeData 的 resourceVOList，getResourceListData 的 resourceLibraryVOs）。
 * uom: kg 千克, l 升, 其他 吨。
 */
public class ResourceItemBean {

    private String shortName;
    private String goodsSkuName;
    private String storeName;
    private String enterpriseName;
    /**
     * Null when absent from the reply, as are newPrice and oldPrice.
     */
    private Double price;
    private Double newPrice;
    private Double oldPrice;
    private String uom;
    private String resourceUrl;
    /**
     * Filled separately from resourceUrl; each holds exactly what the reply sent.
     */
    private String resourceUrlStr;

    public String getShortName() {
        return shortName;
    }

    public String getGoodsSkuName() {
        return goodsSkuName;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public Double getPrice() {
        return price;
    }

    public Double getNewPrice() {
        return newPrice;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public String getUom() {
        return uom;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResourceUrlStr() {
        return resourceUrlStr;
    }
}
