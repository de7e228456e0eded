/*
 * Presenter for MainActivity holding an IHomeModel built from HomeModelImpl; its one contract
 * method, test, does nothing when called and sends no request.
 */
package com.solviza.oiltransaction.presenter.home;

import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.solviza.oiltransaction.interfaces.home.IMainActContract;
import com.solviza.oiltransaction.model.home.HomeModelImpl;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;

public class MainActPresenterImpl extends XPresenter<MainActivity> implements IMainActContract.Presenter {

    private IHomeModel mModel = new HomeModelImpl();

    @Override
    public void test() {

    }
}
