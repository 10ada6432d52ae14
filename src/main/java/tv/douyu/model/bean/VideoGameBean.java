/*
 * Describes one video category and can open its video list: startActivityForGameBean puts the
 * whole bean into a Bundle and hands it to SwitchUtil with VideoListActivity as the target. Fields
 * bound from the server carry JSONField names, while total is kept out of JSON.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import com.dy.live.utils.SwitchUtil;
import tv.douyu.view.activity.VideoListActivity;

/**
 * A video category. The entry with total set is the "all categories" tile, which the lists add
 * themselves; it never comes from the server.
 */
public class VideoGameBean implements Serializable {

    @JSONField(name = "cate_id")
    private String cate_id;
    @JSONField(name = "cate_name")
    private String cateName;
    @JSONField(name = "icon_src")
    private String icon_src;
    /**
     * 1 when the id is a first-level category, otherwise a second-level one.
     */
    @JSONField(name = "type_cate")
    private int type_cate;
    /**
     * fastjson neither reads nor writes total, so parsed beans always hold false; Java
     * serialization still keeps the field, so the flag survives the Bundle in
     * startActivityForGameBean.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean total;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getIcon_src() {
        return icon_src;
    }

    public void setIcon_src(String icon_src) {
        this.icon_src = icon_src;
    }

    public int getType_cate() {
        return type_cate;
    }

    public void setType_cate(int type_cate) {
        this.type_cate = type_cate;
    }

    public boolean isTotal() {
        return total;
    }

    public void setTotal(boolean total) {
        this.total = total;
    }

    /**
     * Opens the video list of this category, passing the whole bean under "gameBean".
     */
    public void startActivityForGameBean(Activity activity) {
        Bundle bundle = new Bundle();
        // The key gameBean is the one the receiving screen must read back.
        bundle.putSerializable("gameBean", this);
        SwitchUtil.startActivity(activity, VideoListActivity.class, bundle);
    }
}
