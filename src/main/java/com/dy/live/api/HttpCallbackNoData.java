/*
 * Handles replies whose success is signalled by a result field of "0" rather than an error code.
 * On success it passes the whole response text to onSuccess, with nothing parsed from it.
 */
package com.dy.live.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.RequestResultNoDataBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import okhttp3.Call;

/**
 * @describe：处理没有data字段的情况
 */
public abstract class HttpCallbackNoData extends BaseHttpCallback {
    private static final String TAG = "ZC_HttpCallbackNoData";

    @Override
    public void onError(Call call, Exception e) {
        onFailure(-1, "网络请求错误，稍后重试");
    }

    @Override
    public void onResponse(String response) {
        handleResponse((String) response);
    }

    /**
     * 解析数据，判定result == "0"
     */
    public void handleResponse(String response) {
        if (!DUtils.isEmptyText(response)) {
            try {
                RequestResultNoDataBean resultOnlyError = JSON.parseObject(response, RequestResultNoDataBean.class);
                // TextUtils.equals returns false for a null result, so a reply without that field
                // counts as a failure.
                if (TextUtils.equals("0", resultOnlyError.getResult())) {
                    onSuccess(response);
                } else {
                    String error = resultOnlyError.getError();
                    // Server failures also use -1, the same code as network errors. The message is
                    // the error field, or the data field when error is null or empty.
                    onFailure(-1, TextUtils.isEmpty(error) ? resultOnlyError.getData() : error);
                }
            } catch (Exception ex) {
                MasterLog.f(TAG, "ex = " + ex);
                onFailure(-3, "数据解析错误，稍后重试!");
            }
        } else {
            onFailure(-2, "服务器数据错误，稍后重试!");
        }
    }

    public abstract void onSuccess(String msg);

    public abstract void onFailure(int error, String msg);
}
