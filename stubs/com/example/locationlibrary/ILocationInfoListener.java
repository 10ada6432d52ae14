/* Stand-in for the app-local location module (com.example.locationlibrary, not served): told of each fix or
 * failure (the code is the Baidu location type of the failed result). */
package com.example.locationlibrary;

public interface ILocationInfoListener {

    void onLocationReceived(LocationInfoBean bean);

    void onLocationFailed(int code, String msg);
}
