/*
 * An empty contract: neither the View, bound to PickFragmentPresenterImpl, nor the Presenter
 * declares any method.
 */
package com.solviza.oiltransaction.interfaces.home;

import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.presenter.home.PickFragmentPresenterImpl;

public class IPickFragmentContract {

    public interface View extends IView<PickFragmentPresenterImpl> {

    }


    public interface Presenter {

    }
}
