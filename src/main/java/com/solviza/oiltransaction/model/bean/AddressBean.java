/*
 * An address entry filled by JSON parsing; only selected can be set, so a list can mark the chosen
 * row.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 省市区地址条目（接口 getAddressData）。nodeLevel: 2 省, 3 市, 4 区；selected 只在本地使用。
 */
public class AddressBean {

    private String areaId;
    private String areaName;
    private int nodeLevel;
    private boolean selected;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getNodeLevel() {
        return nodeLevel;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Changes only this object; nothing here clears the flag on other entries.
        this.selected = selected;
    }
}
