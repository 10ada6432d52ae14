package tv.douyu.model.bean;

import java.io.Serializable;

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
}
