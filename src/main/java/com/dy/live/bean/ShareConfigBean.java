/*
 * Maps a share configuration from JSON through fastjson field annotations and exposes each value
 * through a plain getter and setter pair. Some Java names differ from their JSON keys, so the
 * annotations, not the field names, decide which key fills which field.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Arrays;

public class ShareConfigBean {
    /**
     * Getter and setter pass the array reference itself, so changes to its elements are shared
     * with the caller.
     */
    @JSONField(name = "live_share_content")
    String[] liveShareContent;
    @JSONField(name = "share_content")
    String shareContent;
    @JSONField(name = "experience")
    int experience;
    @JSONField(name = "switch_on")
    int switchOn;
    /**
     * The JSON key probability fills the field possibility, and its accessors are getPossibility
     * and setPossibility, so the Java name differs from the key.
     */
    @JSONField(name = "probability")
    int possibility;
    /**
     * An int, so a JSON value beyond the int range will not fit this field.
     */
    @JSONField(name = "system_time")
    int systemTime;

    public String[] getLiveShareContent() {
        return liveShareContent;
    }

    public void setLiveShareContent(String[] liveShareContent) {
        this.liveShareContent = liveShareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getSwitchOn() {
        return switchOn;
    }

    public void setSwitchOn(int switchOn) {
        this.switchOn = switchOn;
    }

    public int getPossibility() {
        return possibility;
    }

    public void setPossibility(int possibility) {
        this.possibility = possibility;
    }

    public int getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(int systemTime) {
        this.systemTime = systemTime;
    }

    @Override
    public String toString() {
        // Prints the fields in reverse declaration order and formats the array with
        // Arrays.toString, which prints null when liveShareContent is unset.
        return "ShareConfigBean{" +
                "systemTime=" + systemTime +
                ", possibility=" + possibility +
                ", switchOn=" + switchOn +
                ", experience=" + experience +
                ", shareContent='" + shareContent + '\'' +
                ", liveShareContent=" + Arrays.toString(liveShareContent) +
                '}';
    }
}
