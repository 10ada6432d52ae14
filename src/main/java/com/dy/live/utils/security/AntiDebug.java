/*
 * Detects signs of an emulator or an attached debugger and ends the app's own process when one is
 * found. A lazily created singleton offers separate checks. killIfTraced combines the device-path
 * check with the debugger check, while the debuggable-flag check can only be called on its own.
 * Each check logs its result through MasterLog.c before returning.
 */
package com.dy.live.utils.security;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.os.Process;

import com.orhanobut.logger.MasterLog;

import java.io.File;

public class AntiDebug {

    private static final String TAG = "ZC_AntiDebug";
    public static AntiDebug instance = null;

    /**
     * Device paths whose existence checkPipes treats as a positive result; any one of them is
     * enough.
     */
    private static String[] qemuPaths = {"/dev/socket/qemud", "/dev/qemu_pipe"};

    public static AntiDebug getInstance() {
        if (instance == null) instance = new AntiDebug();
        return instance;
    }

    private AntiDebug() {
    }

    public void killIfTraced(Application application) {
        // The || short-circuits, so when a path is found the debugger check neither runs nor logs.
        if (checkPipes() || isDebuggerConnected()) {
            killProcess();
        }
    }

    public boolean checkPipes() {
        /**
         * 方法2,判断是否存在有径
         */
        boolean isTraced = false;
        for (String path : qemuPaths) {
            if (new File(path).exists()) {
                isTraced = true;
                MasterLog.c("[checkPipes] " + isTraced + "");
                break;
            }
        }
        if (!isTraced) {
            MasterLog.c("[checkPipes] " + isTraced + "");
        }
        return isTraced;
    }

    public boolean isDebuggerConnected() {
        /**
         * 方法1,是否已链接上调试器
         */
        boolean isTraced;
        if (Debug.isDebuggerConnected()) {
            isTraced = true;
            MasterLog.c("[isDebuggerConnected] " + isTraced + "");
        } else {
            isTraced = false;
            MasterLog.c("[isDebuggerConnected] " + isTraced + "");
        }
        return isTraced;
    }


    public boolean isDebugEnabled(Application application) {
        /**
         * 方法3,检查是否拥有调试权限
         */
        boolean canDebug;
        // True only when the FLAG_DEBUGGABLE bit is set in the application's flags, which follows
        // the debuggable attribute the app was built with.
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
            canDebug = true;
            MasterLog.c("[isEnableDebug] " + canDebug + "");
        } else {
            canDebug = false;
            MasterLog.c("[isEnableDebug] " + canDebug + "");
        }
        return canDebug;
    }

    public void killProcess() {
        // Kills the calling process itself, so nothing after this call in the caller is expected
        // to run.
        Process.killProcess(Process.myPid());
    }
}
