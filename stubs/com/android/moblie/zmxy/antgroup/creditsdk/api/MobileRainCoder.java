/* Stand-in for the credit SDK's mobile rain-score check coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.mobile.rain.score". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class MobileRainCoder extends MerchantParamsCoder {

    public MobileRainCoder() {
        super("zhima.credit.mobile.rain.score");
    }
}
