/*
 * Presenter tying MineFragment to XPresenter; it holds an IHomeModel built from HomeModelImpl and
 * declares no methods of its own.
 */
package com.solviza.oiltransaction.presenter.home;

import com.solviza.oiltransaction.common.mvp.XPresenter;
import com.solviza.oiltransaction.interfaces.home.IHomeModel;
import com.solviza.oiltransaction.interfaces.home.IMineFragmentContract;
import com.solviza.oiltransaction.model.home.HomeModelImpl;
import com.solviza.oiltransaction.ui.fragments.MineFragment;

public class MineFragmentPresenterImpl extends XPresenter<MineFragment> implements IMineFragmentContract.Presenter {

    private IHomeModel mModel = new HomeModelImpl();

}
