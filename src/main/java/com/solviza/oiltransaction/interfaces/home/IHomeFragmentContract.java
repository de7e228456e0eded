/*
 * A home fragment and its presenter are paired here. The Presenter's two requests both take no
 * arguments and share the single pair of HomeDataBean and ErrorInfo callbacks on the View.
 */
package com.solviza.oiltransaction.interfaces.home;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.HomeDataBean;
import com.solviza.oiltransaction.presenter.home.HomeFragmentPresenterImpl;

public class IHomeFragmentContract {

    public interface View extends IView<HomeFragmentPresenterImpl> {

        void getHomeDataSuccess(HomeDataBean homeDataBean);

        void getHomeDataFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        void getHomeData();
        void getHomeDataJoined();

    }
}
