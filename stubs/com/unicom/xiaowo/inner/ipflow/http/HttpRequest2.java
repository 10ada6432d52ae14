/* Stand-in for the flow-package SDK's request runner (vendor SDK, not served): sends one request through its
 * transport on a background thread and hands the answer to the callback (onResponse, or onError on failure). */
package com.unicom.xiaowo.inner.ipflow.http;

import java.io.InputStream;

public class HttpRequest2 {

    private final HttpTransport transport;

    public HttpRequest2(HttpTransport transport) {
        this.transport = transport;
    }

    public void send(final String url, final String method, final RequestParams head, final RequestParams body,
                     final HttpCallback2 callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream answer;
                try {
                    answer = transport.execute(url, method, head, body);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onResponse(answer);
            }
        }, "ipflow-http");
        thread.setDaemon(true);
        thread.start();
    }
}
