/*
 * Presenter tying SelectAreaActivity to XPresenter; it holds an IHomeModel built from
 * HomeModelImpl and declares no methods of its own.
 */
package com.solviza.oiltransaction.presenter.home;

import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.solviza.oiltransaction.interfaces.home.ISelectAreaActContract;
import com.solviza.oiltransaction.model.home.HomeModelImpl;
import com.solviza.oiltransaction.ui.activities.splash.SelectAreaActivity;

public class SelectAreaActPresenterImpl extends XPresenter<SelectAreaActivity> implements ISelectAreaActContract.Presenter {

    private IHomeModel mModel = new HomeModelImpl();
}
