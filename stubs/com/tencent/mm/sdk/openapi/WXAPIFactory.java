/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served). The WeChat "client" here pays nothing: a pay
 * request is answered by starting the app's own <package>.wxapi.WXPayEntryActivity (found in the manifest) with
 * a pay response whose errCode is BaseResp.ERR_USER_CANCEL, unless a test has set another answer with
 * setPayAnswer(). handleIntent() reads that response back and hands it to the handler's onResp. */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    static final String EXTRA_TYPE = "_wxapi_command_type";
    static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";

    private static volatile int payAnswer = BaseResp.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    /** For tests: the errCode that the next pay requests are answered with (default: cancelled). */
    public static void setPayAnswer(int errCode) {
        payAnswer = errCode;
    }

    /**
     * Unlike the WeChat SDK, this stub ignores appId.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here; the WeChat SDK checks that the WeChat app is installed.
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request type goes straight to WXPayEntryActivity here; the WeChat SDK passes it
            // to the WeChat app instead.
            ComponentName entry = findEntryActivity("WXPayEntryActivity");
            if (req == null || entry == null) {
                return false;
            }
            Intent answer = new Intent();
            answer.setComponent(entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            answer.putExtra(EXTRA_TYPE, req.getType());
            answer.putExtra(EXTRA_ERR_CODE, payAnswer);
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp = new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0));
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_USER_CANCEL);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            // Only onResp is called here; the WeChat SDK also passes requests from WeChat to
            // onReq.
            handler.onResp(resp);
            return true;
        }

        private ComponentName findEntryActivity(String simpleName) {
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        if (activity.name.endsWith(".wxapi." + simpleName)) {
                            return new ComponentName(activity.packageName, activity.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            return null;
        }
    }
}
