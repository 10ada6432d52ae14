/* Stand-in for the carrier-flow proxy SDK's app information (vendor SDK, not served): the SDK app id and channel
 * that the app registers with, the rest read from the PackageManager (label, version, SHA-1 of the signing
 * certificate as the finger print) and TrafficStats (bytes received and sent by this app). */
package com.tm.sdk.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.TrafficStats;
import android.os.Process;

import java.security.MessageDigest;

public class AppInfo {

    private final Context context;
    private final String appId;
    private final String channel;

    public AppInfo(Context context, String appId, String channel) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId == null ? "" : appId;
        this.channel = channel == null ? "" : channel;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getAppName() {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public String getFingerPrint() {
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString().toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /** [bytes received, bytes sent] by this app since boot; 0 where the platform does not count. */
    public long[] getTraffic() {
        int uid = Process.myUid();
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        return new long[]{Math.max(rx, 0L), Math.max(tx, 0L)};
    }

    private PackageInfo packageInfo(int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
