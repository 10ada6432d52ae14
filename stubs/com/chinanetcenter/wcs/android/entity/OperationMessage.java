/* Stand-in for the Wangsu cloud storage upload SDK (com.chinanetcenter.wcs.android, not served): the outcome of
 * an upload, the HTTP status code (or -1 when no answer came) and the answer's body (or the error's text). */
package com.chinanetcenter.wcs.android.entity;

public class OperationMessage {

    private final int code;
    private final String message;

    public OperationMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "OperationMessage{code=" + code + ", message=" + message + "}";
    }
}
