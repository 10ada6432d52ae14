/*
 * Opens the credit authorization page in the SDK's container and starts it for a result. The
 * constructor gathers app_id, params, sign and the JSON form of the extra map into one bundle. It
 * also reads the service URL, creates an AuthenticateCallback that later plugs that URL into each
 * created page, and sets requestCode to 8001. process wraps the bundle, the coder's class name and
 * the display texts into a ContainerRequest, then starts it with getCode().
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.ContainerRequest;
import com.antgroup.zmxy.mobile.android.container.api.PageListener;

import java.util.Map;

public class CreditAuthenticate extends BaseApi {
    private PageListener callback;
    private Bundle bundle = new Bundle();
    private Activity activity;
    String serviceUrl;


    public CreditAuthenticate(@NonNull Activity activity,
                              @NonNull String appId, @NonNull String params,
                              @NonNull String sign, @NonNull Map<String, String> map) {
        bundle.putString("app_id", appId);
        bundle.putString("params", params);
        bundle.putString("sign", sign);
        try {
            // If the map cannot be turned into JSON, the error is logged and auth_code is simply
            // absent from the bundle.
            bundle.putString("auth_code",
                    com.alipay.jsoncodec.JsonCodec.toJson(map));

        } catch (Exception e) {
            Logger.get().e("extParams:", "The Exception is:" + e.toString());
        }
        this.activity = activity;
        // Read once here; AuthenticateCallback uses this value whenever a page is created.
        this.serviceUrl = AppUtil.getServiceUrl();
        callback = new AuthenticateCallback(this);
        requestCode = 8001;

    }

    @Override
    public void process() {
        Logger.get().d("CreditAuthenticate", "ca process");
        Bundle params = new Bundle();
        params.putString("dt", "芝麻信用授权");
        params.putString("loading_tips", "正在加载授权页面...");
        // The coder is named by its class, not passed as an object, and the bundle travels
        // alongside it as its parameters.
        params.putString("coder_name", AuthenticateCoder.class.getName());
        params.putBundle("coder_params", bundle);
        ContainerRequest request = new ContainerRequest();
        request.setParams(params);
        request.setListener(callback);
        ContainerManager.getInstance().startForResult(activity, request, getCode());

    }


}
