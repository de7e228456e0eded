/*
 * A generic envelope that Gson fills from each reply; with no setters, data and error come only
 * from parsing.
 */
package com.solviza.oiltransaction.common.http;

/**
 * 接口返回的统一外层：成功时 data 有值、error 为 null；失败时 error 带 code 和 msg。
 */
public class RootResponse<T> {

    private T data;
    private ErrorInfo error;

    public T getData() {
        return data;
    }

    public ErrorInfo getError() {
        return error;
    }
}
