/*
 * Reports a recommended app download and reduces the API's answer to a Boolean. The Boolean is
 * delivered through onFinish and then onSuccess. Failed requests go through onFinish and then
 * onFailure, with all hooks left empty for subclasses.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for reporting a recommended app download. The result is true unless the answer's
 * "data" says false (false or 0).
 */
public class RecommendAddCallback extends Callback<Boolean> implements BaseCallback<Boolean> {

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
    public void onSuccess(Boolean success) {
    }

    @Override
    public Boolean parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        if (jsonObject == null) {
            // A null object from ErrorCode counts as not reported.
            return false;
        }
        String data = jsonObject.getString("data");
        // Examples: "false", "FALSE" or "0" give false. "true", "1", an empty string or a missing
        // data key (getString gives null) give true.
        return !("false".equalsIgnoreCase(data) || "0".equals(data));
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Hook exceptions are printed so they stay inside this callback.
        try {
            onFinish();
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Boolean success) {
        try {
            onFinish();
            onSuccess(success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
