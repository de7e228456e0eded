/*
 * An address-picker screen and its presenter are paired here. The Presenter loads the AddressBean
 * list under a parent area id at a given level.
 */
package com.solviza.oiltransaction.interfaces.join;

import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.AddressBean;
import com.solviza.oiltransaction.presenter.join.SelectAddressActPresenterImpl;

import java.util.List;

public class ISelectAddressActContract {

    public interface View extends IView<SelectAddressActPresenterImpl> {
        void getAddressSuccess(List<AddressBean> addressBeanList);
        /**
         * Failure reports only the level that failed, not an ErrorInfo, so the View knows which
         * tier to reset but not why the request failed.
         */
        void getAddressFail(int level);
    }


    public interface Presenter {
        void getAddressData(String areaPid,int level);
    }
}
