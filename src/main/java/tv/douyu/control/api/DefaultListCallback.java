/*
 * Parses the "data" field of a response into a List<T> and delivers it through onFinish and then
 * onSuccess. Failures go through onFinish and then onFailure, either at once or, when a Handler
 * was given and skipDelay is false, after AppConfig's delay time on that Handler's thread. As with
 * the other callbacks, T is read from the subclass's generic superclass.
 */
package tv.douyu.control.api;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.ErrorCode;

/**
 * 通用列表回调
 */
public class DefaultListCallback<T> extends Callback<List<T>> implements BaseListCallback<T> {
    private Handler handler;
    /**
     * When true, failures are reported at once even if a handler is set.
     */
    private boolean skipDelay = false;  //取消延迟(默认false)
    private boolean isLoading = false;
    /**
     * Requires a subclass that fixes T, as in new DefaultListCallback<Foo>(handler) {}.
     */
    private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public DefaultListCallback() {
    }

    public DefaultListCallback(Handler handler) {
        this();
        this.handler = handler;
    }

    public DefaultListCallback(Handler handler, boolean skipDelay) {
        this();
        this.handler = handler;
        this.skipDelay = skipDelay;
    }

    public DefaultListCallback(boolean skipDelay) {
        this();
        this.skipDelay = skipDelay;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(List<T> list) {
    }

    @Override
    public void onFailure(String code, String msg) {
    }

    /**
     * 列表解析
     */
    public List<T> parseList(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        // JSON.parseArray turns the data string into a List<T>; a null object from parseResponse
        // gives a null list.
        return jsonObject != null ? JSON.parseArray(jsonObject.getString("data"), entityClass) : null;
    }

    @Override
    public void onError(Call call, final Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Without a handler there is nothing to post to, so the failure hooks run on the calling
        // thread.
        if (handler == null || skipDelay) {
            onFinish();
            onFailure(ErrorCode.fromException(exception).getCode(), ErrorCode.fromException(exception).getMsg());
        } else {
            // The runnable captures the exception, so the code and message are derived when it
            // runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFinish();
                    onFailure(ErrorCode.fromException(exception).getCode(), ErrorCode.fromException(exception).getMsg());
                }
            }, AppConfig.getInstance().getDelayTime());
        }
    }

    @Override
    public void onResponse(List<T> list) {
        dispatchSuccess(list);
    }

    /**
     * Public, so a list can go through the same finish-then-success path without a network
     * response; exceptions from the hooks are printed.
     */
    public void dispatchSuccess(List<T> list) {
        try {
            onFinish();
            onSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<T> parseNetworkResponse(Response response) throws Exception {
        return parseList(response);
    }
}
