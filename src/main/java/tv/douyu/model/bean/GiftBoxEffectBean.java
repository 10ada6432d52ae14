/*
 * Carries one treasure-box effect as three strings set and read through accessors, with no parsing
 * or checks. An unset field, the icon included, reads as null, so callers that load images from it
 * need a fallback.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A prop gift (treasure box) effect: id, name and the mobile icon.
 */
public class GiftBoxEffectBean implements Serializable {

    private String name;
    private String mMobileIcon;
    private String id;

    public String getName() {
        return name;
    }

    public String getmMobileIcon() {
        return mMobileIcon;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMMobileIcon(String mMobileIcon) {
        this.mMobileIcon = mMobileIcon;
    }

    public void setId(String id) {
        this.id = id;
    }
}
