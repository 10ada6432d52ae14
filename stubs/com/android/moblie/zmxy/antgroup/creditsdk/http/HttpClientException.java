/* Stand-in for the credit SDK's HTTP error (vendor SDK, not served): an answer with a non-2xx status. */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

public class HttpClientException extends Exception {

    private final int statusCode;

    public HttpClientException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
