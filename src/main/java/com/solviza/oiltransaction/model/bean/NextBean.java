/*
 * A main-button entry whose text is fixed at construction; only enable changes afterwards.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 底部主按钮条目（下一步、提交审核、完成）。enable 初始为 false。
 */
public class NextBean extends MarginBean {

    private String content;
    private boolean enable;

    public NextBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        // The only way to enable the button, since it starts as false.
        this.enable = enable;
    }
}
