/* Stand-in for the trade-union SDK's init callback (vendor SDK, not served). */
package com.telnenor.tunion.sdk;

public interface TUnionSDKInitCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
