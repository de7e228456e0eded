/*
 * Supplies the network layer's configuration: a base URL read once from a string resource,
 * Gson-based conversion, and no extra interceptors, cookies, logging or custom timeouts. The same
 * object also acts as the RequestHandler, so it adds the login token before each request and
 * passes responses through unchanged. Error envelopes become exceptions during conversion, which
 * means callers never receive a RootResponse that carries an error code.
 */
package com.solviza.oiltransaction.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.solviza.oiltransaction.R;
import com.solviza.oiltransaction.common.http.retrofit.NetProvider;
import com.solviza.oiltransaction.common.http.retrofit.RequestHandler;
import com.solviza.oiltransaction.common.manager.AccountManager;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 应用的网络配置：地址取自 R.string.base_url，登录后在请求头 token 里带上用户 token，
 * 并把带错误码的返回体转成 ResponseError 抛出。
 */
public class AppNetProvider implements NetProvider, RequestHandler {

    /**
     * The header name under which the login token is sent.
     */
    private static final String HEADER_TOKEN = "token";

    private final String baseUrl;

    public AppNetProvider(Context context) {
        // Read once at construction, so changing the resource needs a new provider.
        baseUrl = context.getString(R.string.base_url);
    }

    @Override
    public String configBaseUrl() {
        return baseUrl;
    }

    @Override
    public RequestHandler configHandler() {
        // Returning this makes the provider its own RequestHandler, so onBeforeRequest and
        // onAfterRequest below are the hooks BaseHttpInterceptor calls.
        return this;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return null;
    }

    @Override
    public Converter.Factory configConverterFactory() {
        return new RootResponseConverterFactory();
    }

    @Override
    public boolean configLogEnable() {
        return false;
    }

    /**
     * 0 means OkHttpFactory's default (30 s).
     */
    @Override
    public long configConnectTimeoutMillis() {
        return 0;
    }

    @Override
    public long configReadTimeoutMillis() {
        return 0;
    }

    @Override
    public CookieJar configCookie() {
        return null;
    }

    @Override
    public int getSuccessCode() {
        return 0;
    }

    /**
     * Runs on the request's io thread. The header is left out while nobody is logged in.
     */
    @Override
    public Request onBeforeRequest(Request request, Interceptor.Chain chain) {
        // The token is read on every request rather than cached here, so a login or logout takes
        // effect on the very next call.
        String token = AccountManager.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return request;
        }
        // OkHttp's header() replaces any existing token header instead of adding a second one.
        return request.newBuilder().header(HEADER_TOKEN, token).build();
    }

    @Override
    public Response onAfterRequest(Response response, Interceptor.Chain chain) {
        // Responses pass through untouched; errors are detected later, in the converter.
        return response;
    }

    /**
     * Gson response converters, except that a parsed RootResponse whose error has a non-empty code
     * is thrown as a ResponseError carrying that ErrorInfo, so it reaches ResponseCallBack.onError.
     * Request bodies need none: the only one, the upload's RequestBody part, is Retrofit's own.
     */
    private static class RootResponseConverterFactory extends Converter.Factory {

        private final GsonConverterFactory gsonFactory = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Gson does the actual parsing for the declared return type; this wrapper only
            // inspects the result.
            final Converter<ResponseBody, ?> gsonConverter = gsonFactory.responseBodyConverter(type, annotations, retrofit);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    Object value = gsonConverter.convert(body);
                    // Only results typed as RootResponse are checked; any other type is returned
                    // exactly as Gson parsed it.
                    if (value instanceof RootResponse) {
                        ErrorInfo error = ((RootResponse<?>) value).getError();
                        // A null error, or a code of null or "", counts as success: for example
                        // {"data":{...},"error":null} returns the value, while an error with code
                        // "E1" throws.
                        if (error != null && !TextUtils.isEmpty(error.getCode())) {
                            // The error is thrown inside convert, so the parsed body is never
                            // handed to the caller.
                            ResponseError responseError = new ResponseError(null, ResponseError.ErrorCode.UNKNOWN_ERROR);
                            responseError.setError(error);
                            throw responseError;
                        }
                    }
                    return value;
                }
            };
        }
    }
}
