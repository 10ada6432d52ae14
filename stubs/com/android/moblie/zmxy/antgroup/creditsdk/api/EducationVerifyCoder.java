/* Stand-in for the credit SDK's education verification coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.education.verify". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class EducationVerifyCoder extends MerchantParamsCoder {

    public EducationVerifyCoder() {
        super("zhima.credit.education.verify");
    }
}
