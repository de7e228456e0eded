/*
 * A document entry built in code. title, content and type are fixed at construction, while desc
 * and state have setters and can be updated on an existing entry.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 入驻证件条目。type 是资质类型（QZ_008 等）；state 是审核状态：""（未上传）、EDIT、WAIT、PASS、UNPASS、EXPIRED。
 */
public class DocumentBean {

    private String title;
    private String desc;
    private String content;
    private String state;
    private String type;

    public DocumentBean(String title, String desc, String content, String state, String type) {
        this.title = title;
        this.desc = desc;
        this.content = content;
        this.state = state;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return content;
    }

    public String getState() {
        // Compared as a string; a null state is different from the "" used for not uploaded.
        return state;
    }

    public void setState(String state) {
        // Updates this entry in place; whatever shows it has to refresh to reflect the change.
        this.state = state;
    }

    public String getType() {
        return type;
    }
}
