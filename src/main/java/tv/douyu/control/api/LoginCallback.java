/*
 * Turns the API answer for the signed-in user into a UserBean and routes the outcome to empty
 * hooks that subclasses override. parseNetworkResponse runs first, and its result reaches
 * onResponse. A failed request, or an exception thrown while parsing, reaches onError. Both paths
 * call onFinish before onSuccess or onFailure.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.JsonException;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.UserBean;

/**
 * Callback for the user info of the logged-in user ("data" parsed into a UserBean).
 */
public class LoginCallback extends Callback<UserBean> implements BaseCallback<UserBean> {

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
    public void onSuccess(UserBean data) {
    }

    @Override
    public UserBean parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject != null) {
            try {
                return JSON.parseObject(jsonObject.getString("data"), UserBean.class);
            } catch (Exception e) {
                // Any parse failure is rethrown as JsonException, so onError sees it as a
                // JsonException.
                throw new JsonException("json 解析异常");
            }
        }
        // Reached only when ErrorCode.parseResponse gave null; onSuccess then receives null.
        return null;
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Exceptions from the hooks are printed, not rethrown, so a broken subclass hook stays
        // inside this callback.
        try {
            onFinish();
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(UserBean data) {
        try {
            onFinish();
            onSuccess(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
