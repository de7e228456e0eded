/*
 * Sends the enterprise onboarding requests through api: address lookup, image upload,
 * qualifications by type, base info, enterprise by id, several per-document updates and the final
 * submission. Every method except uploadImage passes the caller's map through unchanged;
 * uploadImage first builds a multipart body from a file. Each request runs as one RxJava chain
 * composed with the caller's lifecycle transformer, subscribed on the IO scheduler and observed on
 * the main thread, so results reach the ResponseCallBack on the UI thread. No state is held
 * between calls.
 */
package com.solviza.oiltransaction.model.join;

import com.solviza.oiltransaction.common.http.ResponseCallBack;
import com.solviza.oiltransaction.common.http.RootResponse;
import com.solviza.oiltransaction.interfaces.join.IJoinModel;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class JoinModelImpl implements IJoinModel {

    @Override
    public void getAddressData(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.getAddressData(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * Uploads one file as a multipart form. The file goes in the part named picFile, labelled with
     * its own file name, and picType travels as a separate body. The only content type sent for
     * the file is the generic application/octet-stream.
     */
    @Override
    public void uploadImage(File file, String picType, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        // A RequestBody made from a File reads the file's bytes only when the body is written, so
        // the file must still exist when the IO thread sends the request, not just when this
        // method runs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("picFile", file.getName(), requestBody);

        // picType is sent as its own body next to the file part rather than as a field inside it.
        RequestBody picTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), picType);
        // Subscribing returns at once. The upload runs on the IO scheduler, and the outcome
        // reaches mResponseCallBack on the main thread.
        api.uploadImage(picTypeBody, part)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);


    }

    /**
     * 根据企业类型获取资质枚举
     */
    @Override
    public void getQualificationByType(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.getQualificationByType(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * 提交基础资料
     */
    @Override
    public void uploadBaseInfo(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.uploadBaseInfo(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * 根据id查看企业信息
     */
    @Override
    public void getEnterpriseInfoById(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.getEnterpriseInfoById(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * 更新营业执照
     */
    @Override
    public void onUpdateYyzz(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.onUpdateYyzz(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * 更新法定代表
     */
    @Override
    public void onUpdateFddb(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.onUpdateFddb(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    @Override
    public void onUpdateKhxk(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.onUpdateKhxk(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    @Override
    public void onUpdateWxjy(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.onUpdateWxjy(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * 成品油零售资格
     */
    @Override
    public void onUpdateCpyls(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        api.onUpdateCpyls(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }

    /**
     * 提交入驻信息
     */
    @Override
    public void joinSubmit(Map<String, String> data, ResponseCallBack mResponseCallBack, LifecycleTransformer<RootResponse> transformer) {
        // The final submission uses the same chain. Nothing here checks that the earlier uploads
        // or updates were done first, so any required order is up to the caller.
        api.joinSubmit(data)
                .compose(transformer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mResponseCallBack);
    }
}
