package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for the live remind flag of one room; the answer holds the flag ("1" on, "0" off).
 */
public class SingleRoomRemindCallback extends Callback<List<String>> implements BaseListCallback<String> {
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
    public void onSuccess(List<String> list) {
    }

    /**
     * Parses the "data" field of the answer as an array.
     */
    @Override
    public List<String> parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        return jsonObject != null ? JSON.parseArray(jsonObject.getString("data"), String.class) : null;
    }

    @Override
    public void onError(Call call, final Exception exception) {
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
    public void onResponse(List<String> list) {
        try {
            onFinish();
            onSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
