/*
 * Holds the device's Android API level, read once when the class loads.
 */
package com.unicom.xiaowo.inner.ipflow.system;

import android.os.Build;

public class SdkVersion {

    public static final int sdkInt = Build.VERSION.SDK_INT;

}
