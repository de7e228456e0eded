/*
 * Empty view and presenter contracts for the web screen; the view is typed to WebActPresenterImpl
 * through IView.
 */
package com.solviza.oiltransaction.interfaces.web;

import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.presenter.web.WebActPresenterImpl;

public class IWebActivityContract {

    public interface View extends IView<WebActPresenterImpl> {

    }

    public interface Presenter {

    }
}
