/*
 * Presenter for WebActivity that creates a web model on construction and declares no methods of
 * its own, so the model is only stored.
 */
package com.solviza.oiltransaction.presenter.web;

import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.web.IWebActivityContract;
import com.solviza.oiltransaction.interfaces.web.IWebModel;
import com.solviza.oiltransaction.model.web.WebModelImpl;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;

public class WebActPresenterImpl extends XPresenter<WebActivity> implements IWebActivityContract.Presenter {

    private IWebModel mModel;

    public WebActPresenterImpl() {

        mModel = new WebModelImpl();
    }
}
