/*
 * Keeps a presenter's current view between attachV and detachV.
 */
package com.solviza.oiltransaction.common.mvp;

/**
 * Presenter 基类：持有绑定的界面，detachV 之后 getV() 返回 null。
 */
public class XPresenter<V> implements IPresenter<V> {

    private V v;

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        v = null;
    }

    protected V getV() {
        // Callers must handle null, since work that finishes after detachV finds no view.
        return v;
    }
}
