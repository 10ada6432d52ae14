package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoSliderBean implements Serializable {

    private String mobileUrlType;
    private List<Object> mobileUrl;
    private String mobileImage;

    public String getMobileUrlType() {
        return mobileUrlType;
    }

    public List<Object> getMobileUrl() {
        return mobileUrl;
    }

    public String getMobileImage() {
        return mobileImage;
    }
}
