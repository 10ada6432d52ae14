package tv.douyu.core.model.bean;

import java.io.Serializable;

public class Room implements Serializable {

    private String nickname;
    private int online;
    private String anchor_city;
    private String vertical_src;
    private String show_type;
    private String distance;
    private String room_name;
    private String room_src;
    private int isVertical;
    private String room_id;
    private String fans;
    private String cate_id;
    private String game_name;
    private String ranktype;
    private String jumpUrl;

    public String getNickname() {
        return nickname;
    }

    public int getOnline() {
        return online;
    }

    public String getAnchor_city() {
        return anchor_city;
    }

    public String getVertical_src() {
        return vertical_src;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getDistance() {
        return distance;
    }

    public String getRoom_name() {
        return room_name;
    }

    public String getRoom_src() {
        return room_src;
    }

    public int getIsVertical() {
        return isVertical;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getFans() {
        return fans;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
