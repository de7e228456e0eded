/*
 * A main-screen contract whose View adds nothing to IView and whose Presenter has a single
 * no-argument test method.
 */
package com.solviza.oiltransaction.interfaces.home;

import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.presenter.home.MainActPresenterImpl;

public class IMainActContract {

    public interface View extends IView<MainActPresenterImpl> {

    }


    public interface Presenter {
        void test();
    }
}
