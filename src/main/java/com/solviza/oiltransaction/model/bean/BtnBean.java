/*
 * A button entry whose text and type are fixed at construction; its margins come from MarginBean
 * and can be set later.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 按钮条目。type 区分按钮（由使用的界面定义）。
 */
public class BtnBean extends MarginBean {

    private String content;
    private int type;

    public BtnBean(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
