package tv.douyu.model.bean;

import java.io.Serializable;

public class ShowEndRecoLiveBean implements Serializable {

    private String isVertical;
    private String roomId;
    private String room_src;
    private String cid2;
    private String rpos;
    private String roomName;
    private String online_num;
    private String show_status;

    public String getIsVertical() {
        return isVertical;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoom_src() {
        return room_src;
    }

    public String getCid2() {
        return cid2;
    }

    public String getRpos() {
        return rpos;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getOnline_num() {
        return online_num;
    }

    public String getShow_status() {
        return show_status;
    }
}
