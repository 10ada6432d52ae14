/*
 * Holds one recommended live room exactly as parsed, every field a string, with getters and
 * setters and no logic of its own. The room fields describe what is shown and opened. ranktype,
 * recomType and rpos are stored and returned unchanged, and this class never reads them.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * A live room recommended beside a video.
 */
public class RecomLiveBean implements Serializable {

    private String roomSrc;
    /**
     * Kept as text, so callers decide verticality by comparing this string; nothing here converts
     * it to a number or boolean.
     */
    private String isVertical;
    private String roomName;
    private String nickName;
    /**
     * The online count as text; any arithmetic or formatting needs an explicit parse, which can
     * fail on a missing or non-numeric value.
     */
    private String online;
    private String gameName;
    /**
     * Used to open the room; null when the response lacks it, and nothing here prevents that.
     */
    private String roomId;
    private String cateId;
    private String ranktype;
    private String recomType;
    private String rpos;

    public String getRoomSrc() {
        return roomSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnline() {
        return online;
    }

    public String getGameName() {
        return gameName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCateId() {
        return cateId;
    }

    public String getRanktype() {
        return ranktype;
    }

    public String getRecomType() {
        return recomType;
    }

    public String getRpos() {
        return rpos;
    }

    public void setRoomSrc(String roomSrc) {
        this.roomSrc = roomSrc;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setRanktype(String ranktype) {
        this.ranktype = ranktype;
    }

    public void setRecomType(String recomType) {
        this.recomType = recomType;
    }

    public void setRpos(String rpos) {
        this.rpos = rpos;
    }
}
