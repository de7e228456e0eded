/*
 * Routes URLs from a WebView page to native actions. Links in the app's own scheme open screens,
 * close the page or step back, and tel: links place a call once CALL_PHONE is granted. jumpInside
 * returns true when it has consumed the URL, so the caller should not load it, and false to let
 * the WebView load it. The join action is handed to the caller's JumpListener.
 */
package com.solviza.oiltransaction.utils;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import com.solviza.oiltransaction.ui.activities.account.LoginActivity;
import com.solviza.oiltransaction.ui.activities.home.MainActivity;
import com.solviza.oiltransaction.ui.activities.web.WebActivity;

public class JumpUtils {

    private static final String DOMAIN_INSIDE = "oiltransaction://";
    private static final String DOMAIN_TEL = "tel:";
    private static final String JOIN = DOMAIN_INSIDE + "join";
    private static final String LOGIN = DOMAIN_INSIDE + "login";
    private static final String CLOSE = DOMAIN_INSIDE + "close";
    private static final String OPEN = DOMAIN_INSIDE + "open";
    private static final String DELIVERY_SUCCESS = DOMAIN_INSIDE + "deliverySuccess";
    private static final String ORDER_SUCCESS = DOMAIN_INSIDE + "orderSuccess";
    private static final String GOBACK = DOMAIN_INSIDE + "goback";
    private static final String DOMAIN_HTTP = "http";

    /**
     * 打开
     *
     * @param activity
     * @param url 跳转的地址
     * @return 是否拦截处理
     */
    public static boolean jumpInside(Activity activity, WebView webView, @NonNull String url, JumpListener listener) {
        // An empty or null URL is never consumed.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any URL in the app scheme is consumed, even one matching no branch below, because the
        // return of true follows the whole chain.
        if (url.startsWith(DOMAIN_INSIDE)) {
            if (url.startsWith(LOGIN)) {
                LoginActivity.startActivity();
            }else  if (url.startsWith(DELIVERY_SUCCESS)) {
                MainActivity.startActivity(activity, url.replace(DELIVERY_SUCCESS, ""), 10000003);
            } else if (url.startsWith(JOIN)) {
                if (listener != null) {
                    listener.onJumpJoin();
                }
            } else if (url.startsWith(OPEN)) {
                String newUrl = url.replace(OPEN + "?url=", "");
                LogUtil.i("打开新页面:  " + newUrl);
                WebActivity.startActivity(activity, newUrl);
            } else if (url.startsWith(ORDER_SUCCESS)) {
                MainActivity.startActivity(activity, UrlUtils.getValueByName(url,"status"), 10000003);
            } else if (url.startsWith(CLOSE)) {
                // Only a WebActivity is finished, so this action does nothing on other screens.
                if (activity != null && activity instanceof WebActivity) {
                    activity.finish();
                }
            } else if (url.startsWith(GOBACK)) {
                if (webView != null) {
                    // Steps back through page history first and closes the activity only when
                    // there is none; with no WebView nothing happens.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            }
            return true;
        } else {
            if (url.startsWith(DOMAIN_TEL)) {
                String[] permissions = {Manifest.permission.CALL_PHONE};
                // Before Android 6.0 the call goes straight through. When permission is missing,
                // only the request is made and the number is not dialed here; the answer reaches
                // the activity under REQUEST_CODE_EXTERNAL_CALL.
                if (PermissionUtils.isOverMarshmallow() && !PermissionUtils.checkPermission(activity, permissions)) {
                    PermissionUtils.requestPermissions(activity, PermissionUtils.REQUEST_CODE_EXTERNAL_CALL, permissions);
                } else {
                    AppUtils.callPhone(activity, url);
                }
                return true;
            }
        }
        return false;
    }

    public interface JumpListener {
        void onJumpJoin();
    }
}
