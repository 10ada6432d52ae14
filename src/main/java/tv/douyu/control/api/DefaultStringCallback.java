/*
 * Returns the answer's "data" field as raw text and reports through empty hooks meant for
 * overriding. onFinish always runs before onSuccess or onFailure, failures are reported at once,
 * and exceptions from the hooks are printed and swallowed.
 */
package tv.douyu.control.api;

import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * Callback that hands over the answer's "data" field as text. The error code is read from the
 * "error" field unless another key is given.
 */
public class DefaultStringCallback extends Callback<String> implements BaseCallback<String> {

    private String errorKey;

    public DefaultStringCallback() {
    }

    public DefaultStringCallback(String errorKey) {
        this.errorKey = errorKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onFailure(String code, String msg) {
    }

    @Override
    public void onSuccess(String data) {
    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // TextUtils.isEmpty covers both the no-argument constructor, where errorKey stays null,
        // and an empty key, so both fall back to ErrorCode.parseResponse.
        JSONObject jsonObject = TextUtils.isEmpty(errorKey) ? ErrorCode.parseResponse(response)
                : ErrorCode.parseResponseWithKey(errorKey, response);
        // A null document yields null rather than throwing.
        return jsonObject != null ? jsonObject.getString("data") : null;
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        // The call is cancelled before the hooks run, and onFinish precedes onFailure just as it
        // precedes onSuccess in onResponse.
        call.cancel();
        try {
            onFinish();
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String data) {
        try {
            onFinish();
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
