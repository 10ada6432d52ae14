/* Stand-in for the credit SDK's identity verification coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.identity.verify". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class IdentityVerifyCoder extends MerchantParamsCoder {

    public IdentityVerifyCoder() {
        super("zhima.credit.identity.verify");
    }
}
