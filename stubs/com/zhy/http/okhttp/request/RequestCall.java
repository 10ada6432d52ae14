/* Stand-in for the OkHttpUtils library (com.zhy:okhttputils, not served): one built request; execute(callback)
 * enqueues it on the shared okhttp3 client, parses the response on the network thread and delivers
 * onResponse/onError on the main thread; execute() runs it on the calling thread. */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    /** Runs the request on the calling thread and answers the response (the caller closes its body). */
    public Response execute() throws IOException {
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        return call.execute();
    }

    /**
     * Unlike the library's RequestCall, no onBefore or onAfter hook of the callback runs here:
     * only parseNetworkResponse, then onResponse or onError.
     */
    public <T> void execute(final Callback<T> callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        fail(utils, callback, call, new IOException("Canceled"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        fail(utils, callback, call, new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    final T result = callback == null ? null : callback.parseNetworkResponse(response);
                    utils.deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    fail(utils, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static <T> void fail(OkHttpUtils utils, final Callback<T> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
