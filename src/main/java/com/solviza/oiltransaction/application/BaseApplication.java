/*
 * Starts the app process: it stores the application Context in a static field for code that has no
 * Context of its own, initialises Fresco, and then gives the network layer its configuration
 * through BaseApi.
 */
package com.solviza.oiltransaction.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solviza.oiltransaction.common.http.AppNetProvider;
import com.solviza.oiltransaction.common.http.retrofit.BaseApi;

/**
 * 应用入口：保存应用 Context，初始化 Fresco 和网络配置。
 */
public class BaseApplication extends Application {

    /**
     * The application context. Set first thing in onCreate, before anything (AccountManager, the
     * network layer) reads it.
     */
    private static Context context;

    /**
     * Returns null until onCreate has run, because nothing else assigns the field.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
        super.onCreate();
        Fresco.initialize(this);
        // Must be registered before the first request: OkHttpFactory and RetrofitClient read the
        // provider when they are first built.
        BaseApi.INSTANCE.registerProvider(new AppNetProvider(this));
    }
}
