/* Stand-in for the credit SDK's Alipay rain-score check coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.alipay.rain.score". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class AlipayRainCoder extends MerchantParamsCoder {

    public AlipayRainCoder() {
        super("zhima.credit.alipay.rain.score");
    }
}
