package tv.douyu.model.bean;

import java.io.Serializable;

public class FollowRemindInfoBean implements Serializable {

    private String disappearime;
    private String verticalScreen;
    private String fullScreen;

    public String getDisappearime() {
        return disappearime;
    }

    public String getVerticalScreen() {
        return verticalScreen;
    }

    public String getFullScreen() {
        return fullScreen;
    }
}
