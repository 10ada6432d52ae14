/*
 * Holds two strings behind accessors, with no logic. isVertical is text, so a vertical check
 * compares strings, and an unset value reads as null.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * The room a radio show switches to: cover and whether it is vertical.
 */
public class RadioRoomBean implements Serializable {

    private String isVertical;
    private String bigSrc;

    public String getIsVertical() {
        return isVertical;
    }

    public String getBigSrc() {
        return bigSrc;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setBigSrc(String bigSrc) {
        this.bigSrc = bigSrc;
    }
}
