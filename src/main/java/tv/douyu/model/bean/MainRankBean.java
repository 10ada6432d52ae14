package tv.douyu.model.bean;

import java.io.Serializable;

public class MainRankBean implements Serializable {

    private String avatar;
    private String is_live;
    private String name;
    private String sort;
    private String statu;
    private String levelIcon;
    private String gx;
    private String room_id;
    private String vertical_src;
    private String mobile;
    private String uid;
    private String level;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_live() {
        return is_live;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public String getStatu() {
        return statu;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public String getGx() {
        return gx;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUid() {
        return uid;
    }

    public String getLevel() {
        return level;
    }
}
