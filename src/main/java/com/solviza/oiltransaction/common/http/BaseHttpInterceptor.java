/*
 * Adapts a RequestHandler to OkHttp's Interceptor, so the handler can replace each request before
 * it is sent and each response after it returns.
 */
package com.solviza.oiltransaction.common.http;

import com.solviza.oiltransaction.common.http.retrofit.RequestHandler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把每个请求交给 RequestHandler 做请求前、请求后处理。
 */
public class BaseHttpInterceptor implements Interceptor {

    private final RequestHandler handler;

    public BaseHttpInterceptor(RequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = handler.onBeforeRequest(chain.request(), chain);
        // The request returned by the handler, not the chain's original, is the one sent.
        Response response = chain.proceed(request);
        return handler.onAfterRequest(response, chain);
    }
}
