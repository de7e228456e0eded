/*
 * The constructor sets only the text, so textColor stays 0 and the layout's colour applies unless
 * parsing fills it.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 提示文字条目。textColor 为 0 时使用布局里的颜色。
 */
public class HintBean extends MarginBean {

    private String content;
    private int textColor;

    public HintBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public int getTextColor() {
        return textColor;
    }
}
