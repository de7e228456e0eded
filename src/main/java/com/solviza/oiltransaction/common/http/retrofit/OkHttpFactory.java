/*
 * Builds one shared OkHttpClient from the NetProvider held by BaseApi, once, on the enum
 * constant's first use. Zero timeouts fall back to 30 seconds, and a null cookie jar, handler or
 * interceptor array is skipped. Interceptors are added in order: the handler wrapper, the custom
 * ones, then the body logger.
 */
package com.solviza.oiltransaction.common.http.retrofit;

import com.solviza.oiltransaction.common.http.BaseHttpInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * OkHttpClient 单例
 */
public enum OkHttpFactory {
    INSTANCE;
    private static final int TIMEOUT_READ = 30000;
    private static final int TIMEOUT_CONNECTION = 30000;
    private final OkHttpClient okHttpClient;

    OkHttpFactory() {

        // The provider must be set in BaseApi before this enum or RetrofitClient is first touched;
        // it is read only here, so later changes go unseen.
        NetProvider netProvider = BaseApi.INSTANCE.getProvider();

        final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        if (netProvider.configLogEnable()) {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        long connectTimeout = netProvider.configConnectTimeoutMillis();
        // Only exactly zero selects the default: 0 becomes 30000 ms, while 15000 stays 15000.
        if (connectTimeout == 0) {
            connectTimeout = TIMEOUT_CONNECTION;
        }
        builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);

        long readTimeout = netProvider.configReadTimeoutMillis();
        if (readTimeout == 0) {
            readTimeout = TIMEOUT_READ;
        }
        builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);

        CookieJar cookie = netProvider.configCookie();
        if (cookie != null) {
            builder.cookieJar(cookie);
        }

        RequestHandler requestHandler = netProvider.configHandler();
        if (requestHandler != null) {
            builder.addInterceptor(new BaseHttpInterceptor(requestHandler));
        }

        Interceptor[] interceptors = netProvider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor customInterceptor : interceptors) {
                builder.addInterceptor(customInterceptor);
            }
        }
        // Added last, so the log shows requests as the earlier interceptors left them.
        if (netProvider.configLogEnable()) {
            builder.addInterceptor(logInterceptor);
        }
        okHttpClient = builder.build();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

}
