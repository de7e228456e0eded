/*
 * A text entry whose content can be set after construction; its margins come from MarginBean.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 分隔说明条目：一段文字。
 */
public class DivisionBean extends MarginBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
