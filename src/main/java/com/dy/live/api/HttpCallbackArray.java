/*
 * Reads the same envelope as HttpCallback, but an error of 0 parses the data field as a JSON array
 * into List<T> for onSuccess. Every nonzero code goes straight to onFailure with data as the
 * message, including the codes that start a token check in HttpCallback.
 */
package com.dy.live.api;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.RequestResultBean;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import okhttp3.Call;

/**
 * @describe：List数据
 */
public abstract class HttpCallbackArray<T> extends BaseHttpCallback {
    private static final String TAG = "ZC_HttpCallbackArray";
    private Class<T> dataClass;

    public HttpCallbackArray() {
        // 获取真实的Class对象类型
        try {
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            // A raw anonymous subclass, as many HttpCallbackArray parameters in DYApi allow,
            // leaves dataClass null, so onSuccess receives null instead of a list.
            dataClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        } catch (Exception to) {
            //捕捉异常并不处理，所有的类子类继承时应该指定泛型参数，这样才能解析data数据，如果没写dataClass就为null
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // Unlike HttpCallback, this does not log the exception before reporting -1.
        onFailure(-1, "网络请求错误，稍后重试");
    }

    @Override
    public void onResponse(String response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        MasterLog.a(TAG, response);
        if (!DUtils.isEmptyText(response)) {
            try {
                RequestResultBean originalBean = JSON.parseObject(response, RequestResultBean.class);
                int errcode = originalBean.getError();
                String dataJson = originalBean.getData();
                if (errcode == 0) {
                    if (dataClass == null) {
                        onSuccess(null, response);
                    } else {
                        List<T> data = JSON.parseArray(dataJson, dataClass);
                        onSuccess(data, response);
                    }
                } else {
                    onFailure(errcode, dataJson);
                }
            } catch (Exception ex) {
                MasterLog.f(TAG, "ex = " + ex);
                // Exceptions thrown by the subclass's own handlers are caught here as well and are
                // reported as -3.
                onFailure(-3, "数据解析错误，稍后重试!");
            }
        } else {
            onFailure(-2, "服务器数据错误，稍后重试!");
        }
    }

    public abstract void onSuccess(List<T> data, String msg);

    public abstract void onFailure(int error, String msg);
}
