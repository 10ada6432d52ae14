/* Stand-in for the OkHttpUtils library (com.zhy:okhttputils, not served): the request callback. The response is
 * parsed on the network thread; onResponse, onError and inProgress run on the main thread. */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Download progress from 0 to 1 (file downloads). */
    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
