/*
 * Follows the same flow as CustomCallback, but T is parsed from the "data" string of the object
 * that ErrorCode.parseResponse returns. A null object gives null data, and a parse failure becomes
 * a JsonException. Results reach onFinish and then onSuccess. Errors reach onFinish and then
 * onFailure, with the code and message that ErrorCode.fromException derives.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;

/**
 * 通用回调
 */
public class DefaultCallback<T> extends Callback<T> implements BaseCallback<T> {
    private String tag;
    /**
     * Needs a subclass that names T, such as an anonymous class; otherwise the type argument is a
     * type variable and the cast throws.
     */
    private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public DefaultCallback() {
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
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
    public void onSuccess(T data) {
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);

        if (jsonObject != null) {
            try {
                return JSON.parseObject(jsonObject.getString("data"), entityClass);
            } catch (Exception e) {
                throw new JsonException("json 解析异常");
            }
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        // The failed call is cancelled after its URL is logged, and exceptions thrown by the hooks
        // are caught and printed.
        call.cancel();
        try {
            onFinish();
            onFailure(ErrorCode.fromException(exception).getCode(), ErrorCode.fromException(exception).getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(T data) {
        try {
            onFinish();
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
