/*
 * Carries a failure along the RxJava error path: a category code in type, the underlying
 * throwable, and an ErrorInfo filled from a server error body. ResponseCallBack builds these from
 * raw throwables and also uses this class as the Gson shape for HTTP error bodies, so its field
 * names double as JSON keys.
 */
package com.solviza.oiltransaction.common.http;

public class ResponseError extends RuntimeException {

    private String type = ErrorCode.UNKNOWN_ERROR;//异常code
    private Throwable exception;  //错误对象
    private ErrorInfo error;
    private int success;

    public ResponseError(Throwable e, String code) {
        this.type = code;
        // A null throwable leaves exception null, which the HTTP branch in ResponseCallBack checks
        // for.
        if (e != null) {
            exception = e;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public ErrorInfo getError() {
        return error;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Reports the server message and code from ErrorInfo, not the wrapped throwable. A network
        // error therefore prints "ResponseError{exception=, code=, success=0}".
        return "ResponseError{" +
                "exception=" + (getError() == null ? "" : getError().getMsg()) +
                ", code=" + (getError() == null ? "" : getError().getCode()) +
                ", success=" + success +
                '}';
    }

    /**
     * Values 1000 to 1005 are local categories stored in type; the 94xx values are matched against
     * server codes in ErrorInfo.
     */
    public static class ErrorCode {
        /**
         * 未知错误
         */
        public static final String UNKNOWN_ERROR = "1000";

        /**
         * 解析错误
         */
        public static final String PARSE_ERROR = "1001";

        /**
         * 请求验证失败
         */
        public static final String AUTH_ERROR = "1002";

        /**
         * 网络错误
         */
        public static final String NOT_NETWORK_ERROR = "1003";

        /**
         * 请求失败，该错误码表示请求成功发送到服务器，但是服务器拒绝接受请求。
         */
        public static final String HTTP_ERROR = "1004";

        /**
         * ssl失败
         */
        public static final String SSL_ERROR = "1005";

        /**
         * 交易状态异常
         */
        public static final String BUSINESS_ERROR = "9401";

        /**
         * Token过期
         */
        public static final String TOKEN_ERROR = "9401";

    }
}
