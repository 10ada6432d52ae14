/*
 * Turns a raw string reply into a typed result: okhttp delivers onError or onResponse, and
 * handleResponse reads the JSON envelope's error and data fields. An error of 0 parses data into
 * the subclass's type argument and calls onSuccess. Four listed codes start a token check instead
 * of reporting back. Other codes call onFailure, with the data text as the message. Negative codes
 * mark local failures: -1 for a network error, -2 for an empty body, and -3 for a parse or handler
 * exception.
 */
package com.dy.live.api;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dy.live.bean.RequestResultBean;
import com.dy.live.common.DYActivityManager;
import com.dy.live.utils.DUtils;
import com.orhanobut.logger.MasterLog;

import java.lang.reflect.ParameterizedType;

import okhttp3.Call;

import tv.douyu.control.manager.TokenManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;

/**
 * @describe：解析dataBean
 */
public abstract class HttpCallback<T> extends BaseHttpCallback {
    private static final String TAG = "ZC_HttpCallback";
    private Class<T> dataClass;

    public HttpCallback() {
        // 获取真实的Class对象类型
        try {
            // This works only for a direct subclass that fixes T. new HttpCallback<Foo>(){...}
            // gives Foo, but a raw subclass yields a plain Class, so the cast throws and dataClass
            // stays null. A nested argument such as List<Foo> fails the Class cast in the same
            // way.
            ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
            dataClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        } catch (Exception to) {
            //捕捉异常并不处理，所有的类子类继承时应该指定泛型参数，这样才能解析data数据，如果没写dataClass就为null
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        MasterLog.f("onError = " + e.toString()
                + "url = " + call.request().url().url().toString());
        // The exception is logged with the request URL, and the caller sees only code -1 with a
        // fixed message.
        onFailure(-1, "网络请求错误，稍后重试");
    }

    @Override
    public void onResponse(String response) {
        handleResponse((String) response);
    }

    /**
     * 解析DataBean的标准模板数据
     */
    public void handleResponse(String response) {
        MasterLog.a(TAG, response);
        if (!DUtils.isEmptyText(response)) {
            try {
                RequestResultBean originalBean = JSON.parseObject(response, RequestResultBean.class);
                int errcode = originalBean.getError();
                String dataJson = originalBean.getData();
                if (errcode == 0) {
                    if (dataClass == null) {
                        // When there is no data class, onSuccess gets null data and the full
                        // response text as msg.
                        onSuccess(null, response);
                    } else {
                        T data = JSON.parseObject(dataJson, dataClass);
                        onSuccess(data, response);
                    }
                } else {
                    // 这些错误码需要重新校验token
                    if (errcode == 901
                            || errcode == 902
                            || errcode == 903
                            || errcode == 110008) {
                        // Neither onSuccess nor onFailure runs on this path. The user sees a
                        // message, or is logged out and every activity is finished.
                        new TokenManager().checkToken(2, UserInfoManger.getInstance().buildTokenString(), new TokenManager.CheckTokenCallback() {
                            @Override
                            public void onTokenValid() {
                                showMessage(true, "数据刷新成功");
                            }

                            @Override
                            public void onTokenExpired() {
                                ToastUtils.show("信息过期,请退出帐号并重新登录", Toast.LENGTH_LONG);
                                UserInfoManger.getInstance().logout();
                                DYActivityManager.getInstance().finishAllActivity();
                            }

                            @Override
                            public void onCheckFailed(String errorMsg) {
                                showMessage(false, errorMsg);
                            }
                        });
                    } else {
                        // The data field is passed as the message, so on failure the envelope
                        // carries its error text in data.
                        onFailure(errcode, dataJson);
                    }
                }
            } catch (Exception ex) {
                MasterLog.f(TAG, "ex = " + ex);
                // onSuccess and onFailure run inside this try. If the subclass's handler throws,
                // the exception lands here and onFailure(-3) follows the handler that already ran.
                onFailure(-3, "数据解析错误，稍后重试!");
            }
        } else {
            onFailure(-2, "服务器数据错误，稍后重试!");
        }
    }

    /**
     * Only failure messages are shown, so the success text from onTokenValid is dropped unless a
     * subclass overrides this.
     */
    protected void showMessage(boolean isSuccess, String message) {
        if (!isSuccess) {
            ToastUtils.show(message, Toast.LENGTH_LONG);
        }
    }

    public abstract void onSuccess(T data, String msg);

    public abstract void onFailure(int error, String msg);

}
