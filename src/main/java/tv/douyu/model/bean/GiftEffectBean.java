/*
 * Binds five effect fields to snake_case JSON keys through fastjson JSONField names and exposes
 * them through getters and setters. eid and effectUrl are public as well as wrapped by accessors,
 * so code may read them either way; the other three are private. No field is checked or converted,
 * so an absent key leaves null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A station-wide gift broadcast effect: the effect id, the gift it belongs to, the effect
 * animation and the treasure-box images (closed and opened).
 */
public class GiftEffectBean implements Serializable {

    /**
     * Public and also reached through getEid and setEid; both paths see the same field.
     */
    @JSONField(name = "eid")
    public String eid;
    @JSONField(name = "gift_id")
    private String giftId;
    @JSONField(name = "effect_url")
    public String effectUrl;
    @JSONField(name = "close_icon_url")
    private String closeIconUrl;
    @JSONField(name = "open_icon_url")
    private String openIconUrl;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public String getCloseIconUrl() {
        return closeIconUrl;
    }

    public void setCloseIconUrl(String closeIconUrl) {
        this.closeIconUrl = closeIconUrl;
    }

    public String getOpenIconUrl() {
        return openIconUrl;
    }

    public void setOpenIconUrl(String openIconUrl) {
        this.openIconUrl = openIconUrl;
    }
}
