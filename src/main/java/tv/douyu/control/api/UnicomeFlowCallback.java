/*
 * Returns the whole body of the carrier traffic query as text. It skips the error check that the
 * sibling callbacks run through ErrorCode.parseResponse. An empty body becomes NullDataException
 * and reaches onError. There is no onFinish step, so only onSuccess or onFailure runs.
 */
package tv.douyu.control.api;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.NullDataException;
import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for the traffic package query of the carrier proxy; the answer is handed over whole
 * as JSON text (callers parse it into UnicomFlowBean).
 */
public class UnicomeFlowCallback extends Callback<String> {

    public void onFailure(String code, String msg) {
    }

    public void onSuccess(String response) {
    }

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // string() reads the whole body at once; the body cannot be read a second time afterwards.
        String body = response.body().string();
        if (body == null || body.length() == 0) {
            throw new NullDataException("数据为空");
        }
        return body;
    }

    @Override
    public void onError(Call call, Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        try {
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            onSuccess(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
