/*
 * Holds the current live room's RoomBean and a few user choices (cover URL, selected and available
 * entries) in one shared instance. The room getters return "" when no RoomBean is set, and
 * getState returns STATE_ABNORMAL in that case. The lists are stored and returned by reference, so
 * callers share and can change the same objects.
 */
package com.dy.live.common;

import com.dy.live.bean.RoomBean;

import java.util.ArrayList;

/**
 * 存储推流所需的用户信息look和roomBean的工具类
 */
public class UserRoomInfoManager {
    public static final String STATE_OFFLINE = "0";
    public static final String STATE_ONLINE = "1";
    /**
     * Returned by getState whenever roomBean is null.
     */
    public static final String STATE_ABNORMAL = "2";//特殊状态，一般是roombean没有正常获取的状态
    private static UserRoomInfoManager instance;
    private RoomBean roomBean;//直播间的信息
    /**
     * 封面地址
     */
    private String coverUrl;
    /**
     * 用户选择条目
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    /**
     * 可选条目列表
     */
    private ArrayList<String> dataList;

    private UserRoomInfoManager() {

    }

    /**
     * Without synchronization, so it should be first called from one thread.
     */
    public static UserRoomInfoManager getInstance() {
        if (instance == null) {
            instance = new UserRoomInfoManager();
        }
        return instance;
    }
    public String getRoomId() {
        return roomBean == null ? "" : roomBean.getId();
    }

    public String getRoomName() {
        return roomBean == null ? "" : roomBean.getName();
    }

    public String getFans() {
        return roomBean == null ? "" : roomBean.getFans();
    }

    public String getState() {
        // Until setRoomBean is given a non-null room, callers see STATE_ABNORMAL rather than
        // offline.
        return roomBean == null ? STATE_ABNORMAL : roomBean.getState();
    }

    public String getCateId() {
        return roomBean == null ? "" : roomBean.getCateID();
    }

    public String getGameName() {
        return roomBean == null ? "" : roomBean.getGameName();
    }

    public String getChildId() {
        return roomBean == null ? "" : roomBean.getChildId();
    }

    public String getChildName() {
        return roomBean == null ? "" : roomBean.getChildName();
    }

    /**
     * 直播间的showTime
     */
    public String getShowTime() {
        return roomBean == null ? "" : roomBean.getShowTime();
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public ArrayList<String> getSelectedList() {
        // Never null unless setSelectedList is passed null, since it starts as an empty list.
        return selectedList;
    }

    public void setSelectedList(ArrayList<String> selectedList) {
        // Keeps the caller's list itself, so later changes to it show through getSelectedList.
        this.selectedList = selectedList;
    }
}
