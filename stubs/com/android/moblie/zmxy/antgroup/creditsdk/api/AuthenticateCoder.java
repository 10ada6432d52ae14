/* Stand-in for the credit SDK's authorization page coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.auth.info.authorize". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class AuthenticateCoder extends MerchantParamsCoder {

    public AuthenticateCoder() {
        super("zhima.auth.info.authorize");
    }
}
