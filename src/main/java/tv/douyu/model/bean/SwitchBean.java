/*
 * Holds feature switches parsed by fastjson, each kept as the raw string the server sends, with
 * plain getters, setters and a debug toString.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SwitchBean implements Serializable {

    @JSONField(name = "videoSwitch")
    private String videoSwitch;
    @JSONField(name = "siteMsg")
    private String siteMsg;
    @JSONField(name = "vivoADSwitch")
    private String vivoADSwitch;
    /**
     * Starts at "30", so the object keeps that value when the JSON has no lbsRefresh key or when
     * the bean is built with new.
     */
    @JSONField(name = "lbsRefresh")
    private String lbsRefresh = "30";



    public String getVideoSwitch() {
        return videoSwitch;
    }

    public void setVideoSwitch(String videoSwitch) {
        this.videoSwitch = videoSwitch;
    }

    public String getSiteMsg() {
        return siteMsg;
    }

    public void setSiteMsg(String siteMsg) {
        this.siteMsg = siteMsg;
    }

    public String getVivoADSwitch() {
        return vivoADSwitch;
    }

    public void setVivoADSwitch(String vivoADSwitch) {
        this.vivoADSwitch = vivoADSwitch;
    }

    public String getLbsRefresh() {
        return lbsRefresh;
    }

    public void setLbsRefresh(String lbsRefresh) {
        this.lbsRefresh = lbsRefresh;
    }

    /**
     * Prints all four switches, and any null one shows as the text null.
     */
    @Override
    public String toString() {
        return "SwitchBean{" +
                "videoSwitch='" + videoSwitch + '\'' +
                ", siteMsg='" + siteMsg + '\'' +
                ", vivoADSwitch='" + vivoADSwitch + '\'' +
                ", lbsRefresh='" + lbsRefresh + '\'' +
                '}';
    }
}
