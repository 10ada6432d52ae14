package tv.douyu.model.bean;

import java.io.Serializable;

public class RadioRoomBean implements Serializable {

    private String isVertical;
    private String bigSrc;

    public String getIsVertical() {
        return isVertical;
    }

    public String getBigSrc() {
        return bigSrc;
    }
}
