/*
 * An enum singleton that holds the registered NetProvider and hands out Retrofit service proxies.
 */
package com.solviza.oiltransaction.common.http.retrofit;

/**
 * 网络入口单例：保存 NetProvider，并创建 Retrofit 接口实例。
 */
public enum BaseApi {
    INSTANCE;

    private NetProvider provider;

    /**
     * Must be called before the first get(), which builds RetrofitClient and OkHttpFactory from
     * this provider.
     */
    public void registerProvider(NetProvider provider) {
        this.provider = provider;
    }

    public NetProvider getProvider() {
        // Null until registerProvider has been called.
        return provider;
    }

    public <T> T get(Class<T> service) {
        // Each call makes a new proxy from the shared Retrofit instance.
        return RetrofitClient.INSTANCE.getRetrofit().create(service);
    }
}
