/*
 * Turns an HTTP response into a T and passes the outcome to overridable hooks.
 * parseNetworkResponse parses the whole JSON object from ErrorCode.parseResponse into T. Then
 * onResponse or onError calls onFinish before onSuccess or onFailure. Subclasses override the
 * empty hooks they need.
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

public class CustomCallback<T> extends Callback<T> implements BaseCallback<T> {

    private String tag;
    /**
     * T is read from the generic superclass, so the callback must be created as a subclass that
     * names T directly, as in new CustomCallback<Foo>() {}; a plain instance yields a type
     * variable and the cast fails.
     */
    private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public CustomCallback() {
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
                // The whole object is written back to text and parsed into T, unlike
                // DefaultCallback, which uses only its "data" field; a null object gives null
                // data.
                return JSON.parseObject(jsonObject.toJSONString(), entityClass);
            } catch (Exception e) {
                throw new JsonException("json 解析异常");
            }
        }
        return null;
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // onFinish runs before onFailure, and any exception from either is printed rather than
        // thrown back into the HTTP library.
        try {
            onFinish();
            onFailure(ErrorCode.fromException(e).getCode(), ErrorCode.fromException(e).getMsg());
        } catch (Exception ex) {
            ex.printStackTrace();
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
