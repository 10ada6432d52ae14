/* Stand-in for the trade-union SDK's login callback (vendor SDK, not served). */
package com.telnenor.tunion.sdk;

public interface TUnionLoginCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
