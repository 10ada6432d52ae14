/* Stand-in for the credit SDK's school verification coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.school.verify". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class SchoolVerifyCoder extends MerchantParamsCoder {

    public SchoolVerifyCoder() {
        super("zhima.credit.school.verify");
    }
}
