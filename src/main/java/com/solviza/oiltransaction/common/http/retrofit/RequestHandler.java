/*
 * Hooks that OkHttpFactory wraps in a BaseHttpInterceptor to run before and after a request; each
 * receives the interceptor chain as well.
 */
package com.solviza.oiltransaction.common.http.retrofit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * http请求前后处理类
 */
public interface RequestHandler {
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    Response onAfterRequest(Response response, Interceptor.Chain chain);
}
