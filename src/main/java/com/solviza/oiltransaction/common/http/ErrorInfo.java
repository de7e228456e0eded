/*
 * Holds a server error's code and message, which only JSON parsing fills because there are no
 * setters; showToast is the one field code can change.
 */
package com.solviza.oiltransaction.common.http;

/**
 * 服务器错误信息。code 和 msg 来自接口；showToast 是本地标记，表示是否已经弹过提示。
 */
public class ErrorInfo {

    private String code;
    private String msg;
    private boolean showToast;

    /**
     * Leaves code and msg null; an instance built here carries only the toast flag.
     */
    public ErrorInfo(boolean showToast) {
        this.showToast = showToast;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", showToast=" + showToast +
                '}';
    }
}
