/* Stand-in for the Umeng push SDK (com.umeng.message; served, but its native libraries cannot load under
 * Robolectric): device checks. */
package com.umeng.message.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class UmengMessageDeviceConfig {

    /** Whether a service with this class name is running, as the ActivityManager tells. */
    public static boolean isServiceWork(Context context, String serviceClassName) {
        if (context == null || serviceClassName == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && serviceClassName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
