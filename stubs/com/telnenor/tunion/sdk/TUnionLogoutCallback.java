/* Stand-in for the trade-union SDK's logout callback (vendor SDK, not served). */
package com.telnenor.tunion.sdk;

public interface TUnionLogoutCallback {

    void onSuccess();

    void onFailure(int code, String message);
}
