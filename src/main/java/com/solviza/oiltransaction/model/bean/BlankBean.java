/*
 * Both sizes stay 0 unless parsing sets them, as there is no constructor argument or setter.
 */
package com.solviza.oiltransaction.model.bean;

/**
 * 空白条目（px）。宽度 <= 0 时铺满一行，高度原样使用。
 */
public class BlankBean {

    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
