/* Stand-in for the DroidPlugin plug-in host (com.morgoo.droidplugin, never published; the real one runs plug-in
 * APKs in a host service). Installing a plug-in copies its APK into PluginDirHelper's folder once the platform
 * PackageManager can read it; the package info is read back from that copy. Running plug-ins is not offered.
 * The host needs no connecting: it works with the running application (ActivityThread.currentApplication()). */
package com.morgoo.droidplugin.pm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.RemoteException;

import com.morgoo.droidplugin.core.PluginDirHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PluginManager {

    public static final int INSTALL_SUCCEEDED = 1;
    public static final int INSTALL_FAILED_ALREADY_EXISTS = -1;
    public static final int INSTALL_FAILED_INVALID_APK = -2;
    public static final int INSTALL_REPLACE_EXISTING = 2;

    private static PluginManager instance;

    private PluginManager() {
    }

    public static synchronized PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    private static Context context() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) application;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isConnected() {
        return context() != null;
    }

    /** Nothing to wait for: the host is ready as soon as the application runs. */
    public void waitForConnected() {
    }

    public boolean isPluginPackage(String packageName) throws RemoteException {
        Context context = context();
        return context != null && packageName != null
                && new File(PluginDirHelper.getPluginApkFile(context, packageName)).isFile();
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws RemoteException {
        if (!isPluginPackage(packageName)) {
            return null;
        }
        Context context = context();
        String apk = PluginDirHelper.getPluginApkFile(context, packageName);
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk, flags);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apk;
            info.applicationInfo.publicSourceDir = apk;
        }
        return info;
    }

    /** Installs the APK at the path; flags INSTALL_REPLACE_EXISTING (2) lets it replace an installed copy. */
    public int installPackage(String filepath, int flags) throws RemoteException {
        Context context = context();
        if (context == null || filepath == null || !new File(filepath).isFile()) {
            return INSTALL_FAILED_INVALID_APK;
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(filepath, 0);
        if (info == null || info.packageName == null) {
            return INSTALL_FAILED_INVALID_APK;
        }
        if (isPluginPackage(info.packageName) && (flags & INSTALL_REPLACE_EXISTING) == 0) {
            return INSTALL_FAILED_ALREADY_EXISTS;
        }
        File target = new File(PluginDirHelper.getPluginApkFile(context, info.packageName));
        target.getParentFile().mkdirs();
        try {
            copy(new File(filepath), target);
        } catch (IOException e) {
            target.delete();
            return INSTALL_FAILED_INVALID_APK;
        }
        return INSTALL_SUCCEEDED;
    }

    public int deletePackage(String packageName, int flags) throws RemoteException {
        Context context = context();
        if (context == null || packageName == null) {
            return -1;
        }
        deleteTree(new File(PluginDirHelper.getPluginDir(context, packageName)));
        return 1;
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
