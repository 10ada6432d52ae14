/*
 * Holds one answer of the configuration and update request as plain properties, each with a getter
 * and a setter, so a JSON binder or a caller can fill it and the rest of the app can read it back.
 * Nearly every value, numbers and switches included, is kept as text, so callers compare strings
 * or parse them themselves. The class is Serializable, so a whole answer can be passed in a Bundle
 * or written out as it stands.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The app configuration and update answer: the newest version and its download, and the server
 * switches and settings the app keeps.
 */
public class UpdateInfoBean implements Serializable {

    private String downUrl;
    private String updateContent;
    private String version;
    /**
     * Underscored names such as update_count, share_content and avatar_url match their getter and
     * setter names, so the property a binder derives from setUpdate_count is update_count itself.
     */
    private String update_count;
    private String fileSize;
    /**
     * Kept as a string, not a boolean, so a flag is a comparison against the server's text, and it
     * is null when the answer lacks it.
     */
    private String forceUpdate;
    /**
     * A typed list of DanmuPrice entries; it is null, not empty, when never set, so callers check
     * it before iterating.
     */
    private List<DanmuPrice> colorDanmu;
    private String timestamp;
    private String qieH5;
    /**
     * The only other list, with the same null rule as colorDanmu.
     */
    private List<String> share_content;
    private String broadcast;
    private String h5Ident;
    /**
     * channelSwitch, eticketSwitch, playSwitch, wabSwitchTab, wabSwitchOrder and
     * aliRedPackageSwitch are on/off values held as text; calling equals on a constant string with
     * a missing value gives false, the same result as any other non-matching text.
     */
    private String channelSwitch;
    private String eticketSwitch;
    private String avatar_url;
    private String delayTime;
    private String help_qq;
    private String playSwitch;
    private String wabSwitchTab;
    private String wabSwitchOrder;
    private String aliRedPackageSwitch;

    public String getDownUrl() {
        return downUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate_count() {
        return update_count;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public List<DanmuPrice> getColorDanmu() {
        return colorDanmu;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getQieH5() {
        return qieH5;
    }

    public List<String> getShare_content() {
        return share_content;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public String getH5Ident() {
        return h5Ident;
    }

    public String getChannelSwitch() {
        return channelSwitch;
    }

    public String getEticketSwitch() {
        return eticketSwitch;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public String getHelp_qq() {
        return help_qq;
    }

    public String getPlaySwitch() {
        return playSwitch;
    }

    public String getWabSwitchTab() {
        return wabSwitchTab;
    }

    public String getWabSwitchOrder() {
        return wabSwitchOrder;
    }

    public String getAliRedPackageSwitch() {
        return aliRedPackageSwitch;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdate_count(String update_count) {
        this.update_count = update_count;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setColorDanmu(List<DanmuPrice> colorDanmu) {
        this.colorDanmu = colorDanmu;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setQieH5(String qieH5) {
        this.qieH5 = qieH5;
    }

    public void setShare_content(List<String> share_content) {
        this.share_content = share_content;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setH5Ident(String h5Ident) {
        this.h5Ident = h5Ident;
    }

    public void setChannelSwitch(String channelSwitch) {
        this.channelSwitch = channelSwitch;
    }

    public void setEticketSwitch(String eticketSwitch) {
        this.eticketSwitch = eticketSwitch;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setHelp_qq(String help_qq) {
        this.help_qq = help_qq;
    }

    public void setPlaySwitch(String playSwitch) {
        this.playSwitch = playSwitch;
    }

    public void setWabSwitchTab(String wabSwitchTab) {
        this.wabSwitchTab = wabSwitchTab;
    }

    public void setWabSwitchOrder(String wabSwitchOrder) {
        this.wabSwitchOrder = wabSwitchOrder;
    }

    public void setAliRedPackageSwitch(String aliRedPackageSwitch) {
        this.aliRedPackageSwitch = aliRedPackageSwitch;
    }
}
