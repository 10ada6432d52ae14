/* Stand-in for the OkHttpUtils library (com.zhy:okhttputils, not served): a callback that answers the response
 * body as a string. */
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }
}
