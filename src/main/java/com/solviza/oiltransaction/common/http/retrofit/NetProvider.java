/*
 * Supplies the settings that OkHttpFactory and RetrofitClient read once when built: base URL,
 * converter, timeouts in milliseconds, cookies, interceptors, request handler and log switch.
 */
package com.solviza.oiltransaction.common.http.retrofit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;

import retrofit2.Converter;

/**
 * retrofit 配置类
 */
public interface NetProvider {
  String configBaseUrl();

  RequestHandler configHandler();

  Interceptor[] configInterceptors();

  Converter.Factory configConverterFactory();

  boolean configLogEnable();

  long configConnectTimeoutMillis();

  long configReadTimeoutMillis();

  CookieJar configCookie();

  int getSuccessCode();
}
