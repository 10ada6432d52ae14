/*
 * Sends one signed request synchronously over HTTP and returns the raw reply. The constructor
 * packs app_id, params and sign into a bundle. execute encodes that bundle with AlipayRainCoder
 * and turns the result into a URL through BaseApi.buildUrl. It then issues a single HttpClient2
 * request and returns the response string.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

public class CreditAlipayRainScoreVerify extends BaseApi {
	private Bundle bundle = new Bundle();
    private Activity activity;

	public CreditAlipayRainScoreVerify(@NonNull Activity activity,
			@NonNull String appId, @NonNull String params,@NonNull String sign) {
		bundle.putString("app_id", appId);
		bundle.putString("params", params);
		bundle.putString("sign", sign);
        this.activity = activity;
	}

	@Override
	public void process() {
		
	}

	/**
	 * Blocks the calling thread for the whole request. If HttpClient2 throws HttpClientException
	 * or IOException, the error is only logged and null is returned, so callers must handle a null
	 * reply.
	 */
	public String execute() {
        String url = BaseApi.buildUrl(new AlipayRainCoder().encode(bundle));
        Logger.get().d("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.url:" + url);
        String responseStr = null;
        try {
            HttpClient2 httpClient2 = new HttpClient2();
            responseStr = httpClient2.request(null, url, null);
            Logger.get().d("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.response:" + responseStr);
        } catch (com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException e) {
            Logger.get().e("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditAlipayRainScoreVerify", "CreditAlipayRainScoreVerify.execute.IOException:" + e.toString());
        }

        return responseStr;
	}
	
}
