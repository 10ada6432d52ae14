/* Stand-in for the credit SDK's vehicle verification coder (vendor SDK, not served): the merchant's signed bundle plus the gateway
 * fields of the call "zhima.credit.vehicle.verify". */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

public class VehicleVerifyCoder extends MerchantParamsCoder {

    public VehicleVerifyCoder() {
        super("zhima.credit.vehicle.verify");
    }
}
