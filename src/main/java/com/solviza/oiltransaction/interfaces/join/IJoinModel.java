/*
 * The join flow's network requests are declared here: join submission, saving and fetching base
 * info, uploading a qualification image, saving each of five qualification kinds, fetching a
 * qualification by type and loading address data. Each method takes a ResponseCallBack for the
 * outcome and an RxLifecycle LifecycleTransformer typed to RootResponse that binds the request to
 * a lifecycle. Every method returns void, so results come back only through the callback.
 */
package com.solviza.oiltransaction.interfaces.join;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.IBaseModelInterface;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.util.Map;

/**
 * Apart from uploadImage, which takes a File and a picType string, every request takes only a
 * string-to-string map. Presenter arguments such as an enterprise id, a level or a whole
 * QualificationInfoBean therefore have to be flattened into string entries before they reach this
 * interface.
 */
public interface IJoinModel extends IBaseModelInterface {


    //入驻提交
    void joinSubmit(Map<String, String> params,
                   ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //基本信息-保存修改
    void uploadBaseInfo(Map<String, String> params,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //基本信息-获取基本信息详情
    void getEnterpriseInfoById(Map<String, String> params,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //上传资质
    void uploadImage(File file,String picType,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //营业执照-保存修改
    void onUpdateYyzz(Map<String, String> params,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //成品油零售资质-保存修改
    void onUpdateCpyls(Map<String, String> params,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //法定代表人资质-保存修改
    void onUpdateFddb(Map<String, String> params,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //危险化学品经营许可证-保存修改
    void onUpdateWxjy(Map<String, String> params,
                      ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //开户许可证-保存修改
    void onUpdateKhxk(Map<String, String> params,
                     ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);
    //获取各个资质
    void getQualificationByType(Map<String, String> params,
                               ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

    //获取地址
    void getAddressData(Map<String, String> params,
                               ResponseCallBack responseCallBack, LifecycleTransformer<RootResponse> transformer);

}
