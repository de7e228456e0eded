/*
 * The footer's type is fixed at construction; a new entry is needed to switch between the two
 * states.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 列表底部加载条目。type: 0 没有更多了, 1 还有更多（滑到底时加载下一页）。
 */
public class LoadBean {

    private int type;

    public LoadBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
