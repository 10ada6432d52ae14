/* Stand-in for the trade-union SDK's implementation (vendor SDK and its servers, not served): the SDK's servers
 * cannot be reached, so asyncInit() never completes the init; it reports failure to the callback on the main
 * looper and isInited stays false, which keeps TUnionSDK.getService() answering null. */
package com.telnenor.tunion.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telnenor.tunion.sdk.BaseService;
import com.telnenor.tunion.sdk.TUnionSDKInitCallback;

public class TUnionSDKImpl implements BaseService {

    private static final String TAG = "TUnionSDK";
    public static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public volatile boolean isInited;
    private boolean debugLog;

    public void asyncInit(Context ctx, String appKey, String appSecret, final TUnionSDKInitCallback cb) {
        if (debugLog) {
            Log.d(TAG, "asyncInit appKey=" + appKey);
        }
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(ERROR_SERVICE_UNAVAILABLE, "TUnion service not available");
            }
        });
    }

    public void setEnableDebugLog(boolean isEnabled) {
        debugLog = isEnabled;
    }

    public void onDestroy() {
        isInited = false;
    }

    @Override
    public void init(Context ctx) {
    }
}
