/*
 * A checkbox entry filled by parsing; only checked can be set in code.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 协议勾选条目。text、protocolText 为空时使用布局里的文字。
 */
public class ProtocolBean {

    private String text;
    private String protocolText;
    private boolean checked;

    public String getText() {
        return text;
    }

    public String getProtocolText() {
        return protocolText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The state is held only in this object.
        this.checked = checked;
    }
}
