/*
 * The indents are fixed at construction; height has no setter, so it stays 0 unless parsing sets
 * it.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 列表分隔线（px）：左右缩进由构造传入；height 为 0 时按 1dp 显示。
 */
public class SeparationBean {

    private int height;
    private int left;
    private int right;

    public SeparationBean(int left, int right) {
        this.left = left;
        this.right = right;
    }

    public int getHeight() {
        return height;
    }

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }
}
