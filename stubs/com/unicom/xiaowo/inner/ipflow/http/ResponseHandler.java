/* Stand-in for the flow-package SDK's text answer handler (vendor SDK, not served; shaped like the async-http
 * text handler): the status, headers and body of an answer, or of a failure with its cause. */
package com.unicom.xiaowo.inner.ipflow.http;

import org.apache.http.Header;

public abstract class ResponseHandler {

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
}
