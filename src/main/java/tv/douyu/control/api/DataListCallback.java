/*
 * Turns an HTTP answer into a list of entityClass by parsing the "data" array of the document
 * returned by ErrorCode.parseResponse, then reports through hooks that are empty here for
 * subclasses to override. Every outcome calls onFinish first, then onSuccess or onFailure. An
 * exception thrown by a hook is printed instead of reaching the HTTP library.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for a list of entityClass parsed from "data".
 */
public class DataListCallback<T> extends Callback<List<T>> implements BaseListCallback<T> {
    /**
     * With a handler, failures are delivered after AppConfig's delay time; success is never
     * delayed.
     */
    private Handler handler;
    private Class<T> entityClass;

    public DataListCallback(Handler handler, Class<T> entityClass) {
        this.handler = handler;
        this.entityClass = entityClass;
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
    public void onSuccess(List<T> list) {
    }

    /**
     * Parses the "data" field of the answer as an array.
     */
    @Override
    public List<T> parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        // A null document gives a null list rather than an exception.
        return jsonObject != null ? JSON.parseArray(jsonObject.getString("data"), entityClass) : null;
    }

    @Override
    public void onError(Call call, final Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Without a handler the failure is reported within this onError call; with one, it is
        // posted to that handler's thread after AppConfig's delay time.
        if (handler == null) {
            dispatchFailure(exception);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dispatchFailure(exception);
                }
            }, AppConfig.getInstance().getDelayTime());
        }
    }

    private void dispatchFailure(Exception exception) {
        try {
            onFinish();
            // ErrorCode.fromException maps the exception to the code and message handed to
            // onFailure.
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(List<T> list) {
        try {
            onFinish();
            onSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
