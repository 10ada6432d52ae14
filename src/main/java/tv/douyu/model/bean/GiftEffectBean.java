package tv.douyu.model.bean;

import java.io.Serializable;

public class GiftEffectBean implements Serializable {

    public String eid;
    public String effectUrl;

    private String closePic;
    private String openPic;
    private String giftId;
    private String closeIconUrl;
    private String openIconUrl;
    private String closeImage;
    private String openImage;

    public String getEid() {
        return eid;
    }

    public String getClosePic() {
        return closePic;
    }

    public String getOpenPic() {
        return openPic;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getCloseIconUrl() {
        return closeIconUrl;
    }

    public String getOpenIconUrl() {
        return openIconUrl;
    }

    public String getCloseImage() {
        return closeImage;
    }

    public String getOpenImage() {
        return openImage;
    }
}
