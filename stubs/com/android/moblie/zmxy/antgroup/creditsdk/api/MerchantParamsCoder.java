/* Stand-in for the shared part of the credit SDK's merchant-call coders (vendor SDK, not served): encode() takes
 * the merchant's signed bundle (app_id, params, sign, ...) as it is and adds the gateway fields of the call. */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import android.os.Bundle;

import com.android.moblie.zmxy.antgroup.creditsdk.util.AppUtil;

abstract class MerchantParamsCoder {

    private final String method;

    MerchantParamsCoder(String method) {
        this.method = method;
    }

    public Bundle encode(Bundle merchantParams) {
        Bundle bundle = new Bundle(merchantParams);
        bundle.putString("charset", "UTF-8");
        bundle.putString("base_url", AppUtil.getBaseUrl());
        bundle.putString("method", method);
        bundle.putString("version", "1.0");
        bundle.putString("channel", "appsdk");
        bundle.putString("platform", "zmop");
        return bundle;
    }
}
