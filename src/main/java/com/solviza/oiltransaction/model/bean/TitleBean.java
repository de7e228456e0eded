/*
 * Holds a title with an optional description, close flag and image resource id, inheriting
 * everything else from MarginBean; four constructors cover the combinations in use.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 标题ItemBean
 */
public class TitleBean extends MarginBean {
    
    private String title;
    private String desc;
    private boolean isShowClose;
    private int imgResId;

    /**
     * Fields a constructor leaves out keep their defaults, so TitleBean("A") gives desc null,
     * isShowClose false and imgResId 0.
     */
    public TitleBean(String title) {
        this.title = title;
    }

    public TitleBean(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }
    public TitleBean(String title, String desc, boolean isShowClose) {
        this.title = title;
        this.desc = desc;
        this.isShowClose = isShowClose;
    }

    /**
     * Putting the int first keeps this signature distinct from the two-String form; isShowClose
     * stays false here.
     */
    public TitleBean(int imgResId, String title, String desc) {
        this.imgResId = imgResId;
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isShowClose() {
        return isShowClose;
    }

    public void setShowClose(boolean showClose) {
        isShowClose = showClose;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
