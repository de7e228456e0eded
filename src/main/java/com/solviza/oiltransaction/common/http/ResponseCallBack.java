/*
 * Turns an RxJava stream of RootResponse into success and failure callbacks for subclasses, with
 * an optional loading dialog shown from subscribe until the stream ends. onSubscribe shows the
 * dialog, onNext hands each response to onSuccess, and onComplete or onError dismisses it. onError
 * sorts the throwable into a ResponseError category. The private onFailure then reads any HTTP
 * error body, sends token-expired codes to login and toasts server messages before calling the
 * overridable onFailure(ErrorInfo). The dialog field is shared by the posted show and dismiss
 * runnables.
 */
package com.solviza.oiltransaction.common.http;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.utils.LogUtil;
import com.solviza.oiltransaction.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

/**
 * rxjava 回调类
 */
public abstract class ResponseCallBack<T> implements Observer<RootResponse<T>> {

    /**
     * Created lazily by the first posted show and never cleared, so one callback instance shows
     * its dialog at most once.
     */
    private Dialog mLoadingDialog = null;

    @Override
    public void onComplete() {
        dismissLoading();
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        showLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        ResponseError error;
        // A ResponseError raised upstream keeps its own type and any ErrorInfo it already carries.
        if (throwable instanceof ResponseError) {
            error = (ResponseError) throwable;
        } else if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
            // A DNS failure or refused connection becomes NOT_NETWORK_ERROR, which onFailure turns
            // into a check-network toast.
            error = new ResponseError(throwable, ResponseError.ErrorCode.NOT_NETWORK_ERROR);
        } else if (throwable instanceof JSONException || throwable instanceof JsonParseException) {
            error = new ResponseError(throwable, ResponseError.ErrorCode.PARSE_ERROR);
        } else if (throwable instanceof HttpException) {
            // Retrofit raises HttpException for non-2xx responses; only this category has its
            // error body parsed later.
            error = new ResponseError(throwable, ResponseError.ErrorCode.HTTP_ERROR);
        } else if (throwable instanceof SSLHandshakeException) {
            error = new ResponseError(throwable, ResponseError.ErrorCode.SSL_ERROR);
        } else {
            error = new ResponseError(throwable, ResponseError.ErrorCode.UNKNOWN_ERROR);
        }

        // RxJava calls onComplete only on normal completion, so the dialog must also be dismissed
        // here.
        dismissLoading();
        LogUtil.e("RequestNetCallBack  onFailure throwable:" + error.toString());
        onFailure(error);
    }

    private void onFailure(ResponseError error) {
        if (error == null) {
            onFailure(new ErrorInfo(false));
            return;
        }
        // 无网络错误处理
        if (ResponseError.ErrorCode.NOT_NETWORK_ERROR.equals(error.getType())) {
            ToastUtils.showShort("请检查网络");
            onFailure(new ErrorInfo(true));
            return;
        }
        // Only this branch parses the HTTP error body. It stops early only on TOKEN_ERROR;
        // otherwise the body's ErrorInfo is kept on the error for the checks below.
        if (ResponseError.ErrorCode.HTTP_ERROR.equals(error.getType())) {
            try {
                // A bad cast or body read lands in the catch below, and handling goes on with
                // whatever ErrorInfo the error already had.
                HttpException httpException = (HttpException) error.getException();
                if (httpException != null && httpException.response() != null && httpException.response().errorBody() != null) {
                    // An OkHttp response body can be consumed only once, so the text is read into
                    // a string here.
                    String errorJson = httpException.response().errorBody().string();
                    LogUtil.i("接口请求失败： " + errorJson);
                    if (!TextUtils.isEmpty(errorJson)) {
                        // The body is parsed with ResponseError's own shape, so its error member
                        // becomes the ErrorInfo.
                        ResponseError bodyError = new Gson().fromJson(errorJson, ResponseError.class);
                        if (bodyError != null && bodyError.getError() != null) {
                            String errorCode = bodyError.getError().getCode();
                            // token过期处理
                            if (!TextUtils.isEmpty(errorCode) && ResponseError.ErrorCode.TOKEN_ERROR.equals(errorCode)) {
                                ToastUtils.showCenter("登录已过期，请重新登陆");
                                LoginActivity.startActivity();
                                return;
                            }
                            error.setError(bodyError.getError());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Errors built in onError carry no ErrorInfo, so an HTTP error without one in its body
        // reaches onFailure as new ErrorInfo(false).
        ErrorInfo errorInfo = error.getError();
        // Codes are routed by prefix: "9512" toasts the server message with showToast true, "404"
        // is logged with showToast false. A present but empty code calls no onFailure.
        if (errorInfo != null) {
            String errorCode = errorInfo.getCode();
            if (!TextUtils.isEmpty(errorCode)) {
                // token过期处理
                if (errorCode.equals(ResponseError.ErrorCode.TOKEN_ERROR)) {
                    ToastUtils.showCenter("用户信息已过期，请重新登陆");
                    LoginActivity.startActivity();
                } else if (errorCode.startsWith("9") || errorCode.startsWith("-9")) {
                    // 将服务器返回的msg错误信息显示给用户
                    if (!TextUtils.isEmpty(errorInfo.getMsg())) {
                        ToastUtils.showCenter(errorInfo.getMsg());
                    }
                    // Set even when the message was empty and no toast appeared.
                    errorInfo.setShowToast(true);
                    onFailure(errorInfo);
                } else if (errorCode.startsWith("4")) {
                    LogUtil.e(errorInfo.toString());
                    errorInfo.setShowToast(false);
                    onFailure(errorInfo);
                } else {
                    LogUtil.i(errorInfo.toString());
                    errorInfo.setShowToast(false);
                    onFailure(errorInfo);
                }
            }
        } else {
            onFailure(new ErrorInfo(false));
        }
    }

    /**
     * A no-op by default; subclasses override it to receive the ErrorInfo picked in the method
     * above.
     */
    public void onFailure(ErrorInfo error) {
    }


    @Override
    public void onNext(RootResponse<T> t) {
        onSuccess(t);
    }

    /**
     * Called for every onNext item; no success-code check happens here.
     */
    public abstract void onSuccess(RootResponse<T> t);

    private void showLoadingDialog() {
        try {
            // new Handler() binds to the calling thread's Looper and throws without one. The catch
            // then skips the dialog, and the show runs only after onSubscribe returns.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null) {
                        mLoadingDialog = baseGetLoadingDialog();
                        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                            mLoadingDialog.show();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    private void dismissLoading() {
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // Only a dialog that is still showing is dismissed; the field keeps it, so
                    // later show calls create no new one.
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * 如果需要显示一个" 加载中"dialog，请在子类中返回
     * 如果不需要加载中的Dialog，那么请返回 null
     *
     * @return 加载中的Dialog，或 null
     */
    public abstract Dialog baseGetLoadingDialog();
}
