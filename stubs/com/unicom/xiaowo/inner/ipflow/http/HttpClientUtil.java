/* Stand-in for the flow-package SDK's shared client holder (vendor SDK, not served): the async HTTP client that
 * the statistics sender uses. */
package com.unicom.xiaowo.inner.ipflow.http;

public class HttpClientUtil {

    private static volatile com.loopj.android.http.AsyncHttpClient client;

    public static void setClient(com.loopj.android.http.AsyncHttpClient httpClient) {
        client = httpClient;
    }

    public static com.loopj.android.http.AsyncHttpClient getClient() {
        return client;
    }
}
