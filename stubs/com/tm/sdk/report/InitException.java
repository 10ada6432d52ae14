/* Stand-in for the carrier-flow proxy SDK's start failure (vendor SDK, not served): a message and the error code
 * that Proxy.start reports. */
package com.tm.sdk.report;

public class InitException extends Exception {

    private final int errorCode;

    public InitException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
