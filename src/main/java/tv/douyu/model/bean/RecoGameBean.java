package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

public class RecoGameBean implements Serializable {

    private String title;
    private String smallIconUrl;
    private String cate_id;
    private String push_nearby;
    private GameBean gameBean;
    private List<LiveBean> roomlist;
    private String push_vertical_screen;

    public String getTitle() {
        return title;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getPush_nearby() {
        return push_nearby;
    }

    public GameBean getGameBean() {
        return gameBean;
    }

    public List<LiveBean> getRoomlist() {
        return roomlist;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setRoomlist(List<LiveBean> roomlist) {
        this.roomlist = roomlist;
    }
}
