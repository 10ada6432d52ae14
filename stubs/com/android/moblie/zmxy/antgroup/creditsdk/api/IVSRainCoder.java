/* Stand-in for the credit SDK's IVS check coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.ivs.detail". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class IVSRainCoder extends MerchantParamsCoder {

    public IVSRainCoder() {
        super("zhima.credit.ivs.detail");
    }
}
