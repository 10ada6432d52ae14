/*
 * Parses the icon configuration body itself and passes the HomeIconBean through onResult to
 * onHomeIcon, while failures go through ErrorCode.fromException to onFailure. Unlike the other
 * callbacks here it has no onStart or onFinish. Exceptions thrown by the hooks are printed rather
 * than passed on.
 */
package tv.douyu.control.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import tv.douyu.control.exception.DataFailException;
import tv.douyu.control.exception.JsonException;
import tv.douyu.control.exception.NullDataException;
import tv.douyu.misc.util.ErrorCode;
import tv.douyu.model.bean.HomeIconBean;

/**
 * Callback for the home icon configuration file. The parsed result goes to onResult, which hands
 * it on to onHomeIcon.
 */
public class HomeIconCallback extends Callback<HomeIconBean> {

    public void onResult(Object obj) {
        // The unchecked cast means onResult accepts only a HomeIconBean or null; anything else
        // throws ClassCastException, which onResponse catches and prints.
        onHomeIcon((HomeIconBean) obj);
    }

    public void onHomeIcon(HomeIconBean obj) {
    }

    public void onFailure(String code, String msg) {
    }

    /**
     * The file is parsed whole, or by its "data" field when it comes in the API form.
     */
    @Override
    public HomeIconBean parseNetworkResponse(Response response) throws Exception {
        // A response body can be read only once, so it is kept in a string for all the parsing
        // below.
        String body = response.body().string();
        JSONObject document;
        try {
            document = JSON.parseObject(body);
        } catch (Exception e) {
            throw new JsonException("json 解析异常");
        }
        if (document == null) {
            throw new NullDataException("数据为空");
        }
        // Both keys must be present for the API form. {"error":"0","data":{..}} maps the data
        // object, {"error":"3","data":"x"} throws DataFailException "3|x", and a document lacking
        // either key is mapped whole.
        if (document.containsKey("error") && document.containsKey("data")) {
            if (!"0".equals(document.getString("error"))) {
                throw new DataFailException(document.getString("error") + "|" + document.getString("data"));
            }
            return JSON.parseObject(document.getString("data"), HomeIconBean.class);
        }
        // Errors from this mapping are not wrapped, so they reach onError as they are.
        return JSON.toJavaObject(document, HomeIconBean.class);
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
    public void onResponse(HomeIconBean data) {
        try {
            onResult(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
