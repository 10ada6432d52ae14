/*
 * Describes a target page by an id plus an extra string holding JSON. The getters parse extra once
 * into a cached JSONObject and read single keys from it. parseJson builds an instance from JSON
 * text and falls back to an empty instance when an exception is thrown. The constants are
 * three-digit page codes from 101 to 106.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PageInfo implements Serializable {

    @JSONField(name = "id")
    public String id;

    @JSONField(name = "extra")
    public String extra;

    private JSONObject extraObject;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Parses extra on first use and caches the result. If parsing gives null, an empty JSONObject
     * is cached instead, so each getter returns null for a missing key rather than failing.
     * setExtra does not clear the cache, so extra must be set before the first getter call to take
     * effect.
     */
    private JSONObject getExtraObject() {
        if (extraObject == null)
            extraObject = JSON.parseObject(extra);
        if (extraObject == null)
            extraObject = new JSONObject();
        return extraObject;
    }

    /**
     * roomId
     *
     * @return
     */
    public String getRoomId() {
        // Each getter below reads one key with getString, so a missing key gives null. For
        // example, an extra of {"roomId":"88"} gives "88" here and null from getVid.
        return getExtraObject().getString("roomId");
    }

    /**
     * 是否是横竖屏
     *
     * @return
     */
    public String isVertical() {
        // Returns the raw isVertical text, not a boolean, so callers compare the string
        // themselves.
        return getExtraObject().getString("isVertical");
    }

    /**
     * 竖屏图片src
     *
     * @return
     */
    public String getVerticalSrc() {
        return getExtraObject().getString("vertical_src");
    }

    /**
     * vid
     *
     * @return
     */
    public String getVid() {
        return getExtraObject().getString("vid");
    }

    /**
     * author id
     *
     * @return
     */
    public String getAuthorId() {
        return getExtraObject().getString("author_id");
    }

    /**
     * author name
     *
     * @return
     */
    public String getAuthorName() {
        return getExtraObject().getString("author_name");
    }

    /**
     * 跳转UID
     *
     * @return
     */
    public String getPeerUid() {
        return getExtraObject().getString("peer_uid");
    }

    /**
     * owner uid
     *
     * @return
     */
    public String getOwnerUid() {
        return getExtraObject().getString("owner_uid");
    }

    /**
     * 分区名字
     *
     * @return
     */
    public String getCurrentCateName() {
        return getExtraObject().getString("currentCateName");
    }

    /**
     * 直播间 tab
     *
     * @return
     */
    public String getTab() {
        return getExtraObject().getString("tab");
    }

    public static final String PLAYER_PAGE = "103";

    /**
     * 贡献榜
     */
    public static final String CONTRIBUTION_LIST_PAGE = "101";

    /**
     * 排行榜
     */
    public static final String RANK_LIST_PAGE = "102";

    /**
     * 视频播放页面
     */
    public static final String VIDEO_PLAYER_PAGE = "104";

    /**
     * 作者中心
     */
    public static final String AUTHOR_CENTER_PAGE = "105";

    /**
     * 私信页面
     */
    public static final String DY_MESSAGE_PAGE = "106";

    /**
     * 解析PageInfo
     *
     * @param pageInfo
     * @return
     */
    public static PageInfo parseJson(String pageInfo) {
        // Any exception during parsing is printed and replaced by an empty PageInfo whose id and
        // extra are null, so all of its getters return null.
        PageInfo pageInfobean;
        try {
            pageInfobean = JSON.parseObject(pageInfo, PageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            pageInfobean = new PageInfo();
        }
        return pageInfobean;
    }
}
