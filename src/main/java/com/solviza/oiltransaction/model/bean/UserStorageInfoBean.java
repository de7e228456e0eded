/*
 * Holds one stock line: an oil name and its available quantity, stored as an int.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 库存信息（UserInfoBean.storageInfo）：油品名称和可用数量。
 */
public class UserStorageInfoBean {

    private String materialName;
    private int availableQty;

    /**
     * Used for the local placeholders, e.g. ("0", "92#汽油"). availableQty must be an integer
     * string.
     */
    public UserStorageInfoBean(String availableQty, String materialName) {
        // Integer.parseInt throws NumberFormatException on null, empty, decimal, padded or
        // out-of-range text. For example, "12.5" and " 12" both fail.
        this.availableQty = Integer.parseInt(availableQty);
        this.materialName = materialName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public int getAvailableQty() {
        return availableQty;
    }
}
