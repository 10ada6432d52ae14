/*
 * A Serializable holder with plain accessors and no logic of its own.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * One red packet: id, begin and end time (seconds) and whether the user has already opened it.
 */
public class AliRedPackageInfo implements Serializable {

    /**
     * Stays false until it is set.
     */
    private boolean hasClick;
    /**
     * The times are kept as strings, so callers must parse them before comparing.
     */
    private String beginTime;
    private String endTime;
    private String id;

    public boolean isHasClick() {
        return hasClick;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
