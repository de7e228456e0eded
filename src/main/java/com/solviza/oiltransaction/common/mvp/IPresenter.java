/*
 * Presenter contract: attachV binds a view of type V, detachV releases it.
 */
package com.solviza.oiltransaction.common.mvp;

public interface IPresenter<V> {

    public void attachV(V view);

    public void detachV();
}
