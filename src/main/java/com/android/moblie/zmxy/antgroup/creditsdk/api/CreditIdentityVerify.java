/*
 * Sends one signed identity request over HTTP on the caller's thread and returns the reply text.
 * The constructor keeps app_id, params and sign in a bundle. execute encodes that bundle with
 * IdentityVerifyCoder, builds the URL via BaseApi.buildUrl, and makes one HttpClient2 request.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

public class CreditIdentityVerify extends BaseApi {
	private Bundle bundle = new Bundle();
    private Activity activity;

	public CreditIdentityVerify(@NonNull Activity activity,
			@NonNull String appId,@NonNull String params,
			@NonNull String sign) {
		bundle.putString("app_id", appId);
		bundle.putString("params", params);
		bundle.putString("sign", sign);
        this.activity = activity;
	}

	@Override
	public void process() {
		
	}

	/**
	 * The thread is held for the full request. HttpClientException and IOException are logged
	 * rather than rethrown, and the method then returns null.
	 */
	public String execute() {
        String url = BaseApi.buildUrl(new IdentityVerifyCoder().encode(bundle));
        Logger.get().d("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.url:" + url);
        String responseStr = null;
        try {
            HttpClient2 httpClient2 = new HttpClient2();
            responseStr = httpClient2.request(null, url, null);
            Logger.get().d("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.response:" + responseStr);
        } catch (com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException e) {
            Logger.get().e("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditIdentityVerify", "CreditIdentityVerify.execute.IOException:" + e.toString());
        }
        return responseStr;
	}
	
}
