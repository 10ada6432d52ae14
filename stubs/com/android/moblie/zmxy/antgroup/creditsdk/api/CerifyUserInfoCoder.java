/* Stand-in for the credit SDK's user certification page coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.customer.certify.userinfo". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class CerifyUserInfoCoder extends MerchantParamsCoder {

    public CerifyUserInfoCoder() {
        super("zhima.customer.certify.userinfo");
    }
}
