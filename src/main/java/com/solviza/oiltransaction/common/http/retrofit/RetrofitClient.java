/*
 * Holds the single Retrofit instance, built on first use from the BaseApi provider's base URL and
 * converter and the shared OkHttpClient. Its first access therefore also builds OkHttpFactory. The
 * RxJava2 adapter lets service methods return Observable, as DownloadService does.
 */
package com.solviza.oiltransaction.common.http.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RetrofitClient 单例
 */
public enum  RetrofitClient {
    INSTANCE;
    private final Retrofit retrofit;

    RetrofitClient() {
        NetProvider netProvider = BaseApi.INSTANCE.getProvider();
        // Retrofit rejects a base URL whose path does not end in a slash, so configBaseUrl must
        // supply one.
        retrofit = new Retrofit.Builder()
                .baseUrl(netProvider.configBaseUrl())
                .client(OkHttpFactory.INSTANCE.getOkHttpClient())
                // 添加Retrofit到RxJava的转换器 RxJava2CallAdapterFactory 必须
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(netProvider.configConverterFactory())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
