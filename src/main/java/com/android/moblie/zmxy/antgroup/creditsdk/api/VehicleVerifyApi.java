/*
 * Builds a vehicle-verification URL from an app id, a parameter string and a signature, and
 * fetches it over HTTP. The constructor stores the three values in a Bundle under fixed keys.
 * execute encodes that Bundle with VehicleVerifyCoder, turns the result into a URL with the
 * inherited buildUrl, and requests it with HttpClient2, returning the response text.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClient2;
import com.android.moblie.zmxy.antgroup.creditsdk.http.HttpClientException;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.io.IOException;

public class VehicleVerifyApi extends BaseApi {
    private Bundle bundle = new Bundle();
    private Activity activity;

    @Override
    public void process() {
    }

    public VehicleVerifyApi(@NonNull Activity activity, @NonNull String appId, @NonNull String params, @NonNull String sign) {
        this.bundle.putString("app_id", appId);
        this.bundle.putString("params", params);
        this.bundle.putString("sign", sign);
        this.activity = activity;
    }

    public String execute() {
        VehicleVerifyCoder vehicleVerifyCoder = new VehicleVerifyCoder();
        String url = this.buildUrl(vehicleVerifyCoder.encode(this.bundle));
        Logger.get().d("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.url:" + url);

        // response stays null when HttpClient2 throws HttpClientException or IOException. The
        // error is only logged, so callers must read a null return as a failed request.
        String response = null;
        try {
            response = new HttpClient2().request(null, url, null);
            Logger.get().d("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.response:" + response);
        } catch (HttpClientException e) {
            Logger.get().e("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.HttpClientException:" + e.toString());
        } catch (IOException e) {
            Logger.get().e("ZM_CreditVehicleVerify", "CreditVehicleVerify.execute.IOException:" + e.toString());
        }
        return response;
    }
}
