/*
 * Holds the three reminder settings as strings exactly as received. None of them is parsed or
 * range-checked here, so callers that convert them to numbers must handle null or non-numeric
 * text.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The follow reminder settings: how long the toast stays and how often it may show in full-screen
 * and vertical play.
 */
public class FollowRemindInfoBean implements Serializable {

    /**
     * The same spelling is kept in the getter and setter names; renaming only one of the three
     * changes the property name it exposes.
     */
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

    public void setDisappearime(String disappearime) {
        this.disappearime = disappearime;
    }

    public void setVerticalScreen(String verticalScreen) {
        this.verticalScreen = verticalScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }
}
