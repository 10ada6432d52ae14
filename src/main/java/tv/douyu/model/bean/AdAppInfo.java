/*
 * Fills its fields once, in the constructor. The JSONField names give the short keys pname, aname,
 * ver and vc in the serialized output.
 */
package tv.douyu.model.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description of this app serialized with fastjson for ad requests: package name, app name and
 * version, read from the package manager when constructed.
 */
public class AdAppInfo implements Serializable {
    @JSONField(name = "pname")
    public String packageName;
    @JSONField(name = "aname")
    public String appName;
    @JSONField(name = "ver")
    public String versionName;
    @JSONField(name = "vc")
    public String versionCode;

    public AdAppInfo(Context context) {
        packageName = context.getPackageName();
        // Defaults to "", so a failed lookup leaves empty strings rather than nulls.
        appName = "";
        versionName = "";
        versionCode = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName == null ? "" : info.versionName;
            // The int version code is sent as text.
            versionCode = String.valueOf(info.versionCode);
            if (info.applicationInfo != null) {
                // loadLabel gets the app name through the package manager.
                CharSequence label = info.applicationInfo.loadLabel(pm);
                appName = label == null ? "" : label.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The values stay empty.
        }
    }
}
