/*
 * A selection entry built in code with a name, an id and an int image id; selected starts false
 * and is the only field that can change.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 领地（区域）选择条目，只在本地使用。
 */
public class AreaBean {

    private String areaName;
    private String areaId;
    private int imageId;
    private boolean selected;

    public AreaBean(String areaName, String areaId, int imageId) {
        this.areaName = areaName;
        this.areaId = areaId;
        this.imageId = imageId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getImageId() {
        return imageId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        // Changes only this entry; keeping a single choice across a list is up to the caller.
        this.selected = selected;
    }
}
