/*
 * A qualification-certificate screen and its presenter are paired here. The Presenter uploads an
 * image file for one QualificationItemBean, fetches a qualification by enterprise id and type, and
 * saves each of five qualification kinds through its own onUpdate method. Almost every request and
 * callback carries a BaseQualificationDialog, so a result can be routed back to the dialog that
 * started it. Every request has a matching success callback and an ErrorInfo failure callback on
 * the View.
 */
package com.solviza.oiltransaction.interfaces.join;

import com.solviza.oiltransaction.common.http.ErrorInfo;
import com.solviza.oiltransaction.common.mvp.IView;
import com.solviza.oiltransaction.model.bean.ImageBean;
import com.solviza.oiltransaction.model.bean.QualificationInfoBean;
import com.solviza.oiltransaction.model.bean.QualificationItemBean;
import com.solviza.oiltransaction.presenter.join.JoinCertificatesActPresenterImpl;
import com.solviza.oiltransaction.ui.dialogs.qualification.BaseQualificationDialog;

import java.io.File;

public class IJoinCertificatesActContract {

    public interface View extends IView<JoinCertificatesActPresenterImpl> {

        /**
         * Besides the uploaded ImageBean, this callback carries the item and the dialog, so the
         * View can tell which item the image belongs to. The failure callback gets only an
         * ErrorInfo, so it cannot tell which item or dialog failed.
         */
        void uploadImageSuccess(ImageBean imageBean, QualificationItemBean item, BaseQualificationDialog dialog);
        void uploadImageFail(ErrorInfo errorInfo);

        /**
         * Each of the five save callbacks follows the same pattern, with the suffix naming the
         * qualification kind. Adding a kind means adding a success and fail pair here and a
         * request in Presenter.
         */
        void onUpdateYyzzSuccess(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateYyzzFail(ErrorInfo errorInfo);
        void onUpdateCpylsSuccess(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateCpylsFail(ErrorInfo errorInfo);
        void onUpdateFddbSuccess(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateFddbFail(ErrorInfo errorInfo);
        void onUpdateWxjySuccess(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateWxjyFail(ErrorInfo errorInfo);
        void onUpdateKhxkSuccess(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateKhxkFail(ErrorInfo errorInfo);

        /**
         * The fetched QualificationInfoBean arrives together with the dialog that asked for it, so
         * several dialogs can load at once without mixing up results.
         */
        void getQualificationSuccess(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void getQualificationFail(ErrorInfo errorInfo);

    }


    public interface Presenter {

        /**
         * A raw File is taken here, while the model's uploadImage also needs a picType string, so
         * the implementation must derive that string from the item or dialog.
         */
        void uploadImage(File uploadFile, QualificationItemBean item, BaseQualificationDialog dialog);

        /**
         * The qualification type is passed as a string next to the enterprise id.
         */
        void getQualificationByType(String enterpriseId, String qualificationType, BaseQualificationDialog dialog);

        /**
         * Each onUpdate method takes the same two arguments, so a wrong method choice still
         * compiles and sends the bean to another kind's save request.
         */
        void onUpdateYyzz(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateCpyls(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateFddb(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateWxjy(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);
        void onUpdateKhxk(QualificationInfoBean qualificationInfoBean, BaseQualificationDialog dialog);

    }
}
