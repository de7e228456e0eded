/*
 * A settings row built in code; only desc can change afterwards.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 设置页的一行：标题、右侧说明和行类型（由使用的界面定义）。
 */
public class ItemBean {

    private String title;
    private String desc;
    private int type;

    public ItemBean(String title, String desc, int type) {
        this.title = title;
        this.desc = desc;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        // Lets a row's right-hand text be updated in place while title and type stay fixed.
        this.desc = desc;
    }

    public int getType() {
        return type;
    }
}
