/* Stand-in for the credit SDK's driver verification coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.driver.verify". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class DriverVerifyCoder extends MerchantParamsCoder {

    public DriverVerifyCoder() {
        super("zhima.credit.driver.verify");
    }
}
