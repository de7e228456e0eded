/*
 * Builds loadable URLs from absolute or app-relative paths and reads query parameters from URLs.
 */
package com.solviza.oiltransaction.utils;

import android.net.Uri;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.application.BaseApplication;

public class UrlUtils {

    /**
     * 要加载的完整地址：http(s) 开头的原样返回，相对地址前面拼上 base_url
     */
    public static String getFinalUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // base_url ends with "/", e.g. "/files/1" becomes base_url + "files/1".
        String baseUrl = BaseApplication.getContext().getString(R.string.base_url);
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    /**
     * 取 url 中名为 name 的参数值，没有时返回 null。
     * 例：getValueByName("oiltransaction://orderSuccess?status=1", "status") 返回 "1"
     */
    public static String getValueByName(String url, String name) {
        return Uri.parse(url).getQueryParameter(name);
    }
}
