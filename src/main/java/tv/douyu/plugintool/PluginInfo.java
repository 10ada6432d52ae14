/*
 * Mutable holder that the Plugin check chain fills in step by step: the package name first, then
 * the file, then the parsed PackageInfo, with state recording the outcome of the last step.
 */
package tv.douyu.plugintool;

import android.content.pm.PackageInfo;

import java.io.File;

public class PluginInfo {

    PackageInfo packageInfo;

    File file;

    /**
     * Has a setter but no getter.
     */
    String fileName;

    /**
     * Null until a check step sets it.
     */
    Constants.PLUTINSTATE state;

    String packageName;

    public PluginInfo() {

    }

    public Constants.PLUTINSTATE getState() {
        return state;
    }

    public void setState(Constants.PLUTINSTATE state) {
        this.state = state;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 下载的插件包名
     * 独立保存此值，可能存在PakageInfo为null 情况
     *
     * @return
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
