/*
 * Carries one category row as parsed, pairing the category's description with the rooms listed
 * under it. Every value, the push_ fields included, is kept as a string exactly as received, and
 * nothing is checked or converted.
 */
package tv.douyu.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category row of the recommend page: the category and its rooms.
 */
public class RecoGameBean implements Serializable {

    private String title;
    private String smallIconUrl;
    private String cate_id;
    private String push_nearby;
    /**
     * GameBean must be Serializable for this bean to be written out; null until set.
     */
    private GameBean gameBean;
    /**
     * Null until set, and the setter accepts null, so code that iterates the rooms must check
     * first. The list and its LiveBean elements must be Serializable for this bean to serialize.
     */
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

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public void setGameBean(GameBean gameBean) {
        this.gameBean = gameBean;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }
}
