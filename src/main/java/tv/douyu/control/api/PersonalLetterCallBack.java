/*
 * Parses one page of personal letters from the API's "data" array and routes the result to
 * overridable hooks, but only while the page that made the request is still open. onError and
 * onResponse both check isContextGone first. When the Activity is finishing, neither onFinish nor
 * the result hooks run. A failed call is still logged and cancelled before that check.
 */
package tv.douyu.control.api;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.model.bean.PersonalLetterModel;
import tv.douyu.misc.util.ErrorCode;

/**
 * Callback for one page of the personal letter inbox.
 */
public class PersonalLetterCallBack extends Callback<List<PersonalLetterModel>> implements BaseListCallback<PersonalLetterModel> {
    /**
     * Any Context may be given; only a finishing Activity stops delivery.
     */
    private Context context;

    public PersonalLetterCallBack(Context context) {
        this.context = context;
    }

    /**
     * No result is delivered to a page that is finishing.
     */
    private boolean isContextGone() {
        // False for a null or non-Activity context, because instanceof fails, so those always
        // receive results.
        return context instanceof Activity && ((Activity) context).isFinishing();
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
    public void onSuccess(List<PersonalLetterModel> list) {
    }

    /**
     * Parses the "data" field of the answer as an array.
     */
    @Override
    public List<PersonalLetterModel> parseNetworkResponse(Response response) throws Exception {
        JSONObject jsonObject = ErrorCode.parseResponse(response);
        // A null object from ErrorCode yields a null list. An error thrown by parseArray is not
        // wrapped and reaches onError as thrown.
        return jsonObject != null ? JSON.parseArray(jsonObject.getString("data"), PersonalLetterModel.class) : null;
    }

    @Override
    public void onError(Call call, final Exception exception) {
        MasterLog.f("URL", "request url is failed:" + call.request().url().url().toString());
        call.cancel();
        // Checked after cancel, so a closed page still gets its failed call logged and cancelled.
        if (isContextGone()) {
            return;
        }
        try {
            onFinish();
            ErrorCode errorCode = ErrorCode.fromException(exception);
            onFailure(errorCode.getCode(), errorCode.getMsg());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(List<PersonalLetterModel> list) {
        if (isContextGone()) {
            return;
        }
        try {
            onFinish();
            onSuccess(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
