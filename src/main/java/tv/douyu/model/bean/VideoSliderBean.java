/*
 * Holds one banner as three text properties; the url type is compared as a string, and how
 * mobileUrl is read depends on it.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A banner of the video page: image and what it opens (url type "1" a video, "2" a web page).
 */
public class VideoSliderBean implements Serializable {

    /**
     * A type other than "1" or "2" is simply kept as text; this class doesn't check it.
     */
    private String mobileUrlType;
    private String mobileUrl;
    private String mobileImage;

    public String getMobileUrlType() {
        return mobileUrlType;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getMobileImage() {
        return mobileImage;
    }

    public void setMobileUrlType(String mobileUrlType) {
        this.mobileUrlType = mobileUrlType;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public void setMobileImage(String mobileImage) {
        this.mobileImage = mobileImage;
    }
}
