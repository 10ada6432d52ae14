package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateInfoBean implements Serializable {

    private String downUrl;
    private String updateContent;
    private String version;
    private String update_count;
    private String fileSize;
    private String forceUpdate;
    private List<DanmuPrice> colorDanmu;
    private String timestamp;
    private int qieH5;
    private String share_content;
    private String broadcast;
    private String h5Ident;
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

    public int getQieH5() {
        return qieH5;
    }

    public String getShare_content() {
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
}
