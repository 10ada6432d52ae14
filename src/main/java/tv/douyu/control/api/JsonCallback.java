/*
 * Reads the body once, logs it, and maps it to entityClass. Malformed JSON or a failed mapping
 * becomes JsonException, and a null document becomes NullDataException. The hooks are empty here.
 * onResponse and onError always call onFinish before onSuccess or onFailure, and print any
 * exception the hooks throw.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.DataFailException;
import tv.douyu.control.exception.JsonException;
import tv.douyu.control.exception.NullDataException;
import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for a JSON document such as a configuration file. An answer in the API form
 * ({"error":..,"data":..}) is checked and its "data" parsed; any other document is parsed whole.
 * Subclasses must be concrete and parameterized, because the entity class comes from the generic
 * superclass.
 */
public class JsonCallback<T> extends Callback<T> implements BaseCallback<T> {

    /**
     * Resolved at construction from the direct superclass: for new JsonCallback<Foo>() {} it
     * yields Foo, while a subclass of such a subclass has a plain Class as its superclass and
     * fails the ParameterizedType cast.
     */
    private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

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
        String body = response.body().string();
        MasterLog.a("PHP RES", body);
        JSONObject document;
        try {
            document = JSON.parseObject(body);
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
        if (document == null) {
            throw new NullDataException("数据为空");
        }
        // DataFailException is rethrown unchanged so its "error|data" message survives, while any
        // other failure in this block, such as mapping data onto entityClass, becomes
        // JsonException.
        try {
            if (document.containsKey("error") && document.containsKey("data")) {
                // Error "0" is the only success value; with both keys present, any other value
                // fails even if data is usable.
                if (!"0".equals(document.getString("error"))) {
                    throw new DataFailException(document.getString("error") + "|" + document.getString("data"));
                }
                return JSON.parseObject(document.getString("data"), entityClass);
            }
            return JSON.toJavaObject(document, entityClass);
        } catch (DataFailException e) {
            throw e;
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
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
    public void onResponse(T data) {
        try {
            onFinish();
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
