/*
 * Opens the user-info certification page in the SDK's container and starts it for a result with
 * request code 8003. The constructor puts app_id, params, sign and the JSON form of the map into
 * one bundle. It also fetches the service URL and builds a CertifyUserInfoCallback that attaches
 * that URL to each created page. process wraps the bundle, the coder's class name and the display
 * texts in a ContainerRequest and starts it with getCode().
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

public class CreditCertifyUserInfo extends BaseApi{
	private Bundle bundle = new Bundle();
    private Activity activity;
    private PageListener callback;
    String serviceUrl ;


	public CreditCertifyUserInfo(@NonNull Activity activity,
			@NonNull String appId,@NonNull String params,
			@NonNull String sign,@NonNull Map<String, String> map) {
		bundle.putString("app_id", appId);
		bundle.putString("params", params);
		bundle.putString("sign", sign);
        try {
            // A map that fails JSON conversion is logged, and auth_code is left out of the bundle.
            bundle.putString("auth_code",
                    com.alipay.jsoncodec.JsonCodec.toJson(map));
        } catch (Exception e) {
            Logger.get().e("extParams:","The Exception is:" + e.toString());
        }
        this.activity = activity;
		// Fixed at construction; the callback reads it later when each page is created.
		this.serviceUrl = AppUtil.getServiceUrl();
		callback = new CertifyUserInfoCallback(this);
        requestCode = 8003;


	}
	
	@Override
	public void process() {
        Logger.get().d("CreditCerifyUserInfo", "ca process");
        Bundle params = new Bundle();
        params.putString("dt", "芝麻信用认证");
        params.putString("loading_tips", "正在加载认证页面...");
        // Only the coder's class name goes into the request, with the bundle beside it as that
        // coder's parameters.
        params.putString("coder_name", CerifyUserInfoCoder.class.getName());
        params.putBundle("coder_params", bundle);
        ContainerRequest request = new ContainerRequest();
        request.setParams(params);
        request.setListener(callback);
        ContainerManager.getInstance().startForResult(activity, request, getCode());
	}


}
