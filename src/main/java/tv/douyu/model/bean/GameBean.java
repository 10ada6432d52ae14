/*
 * Describes one game category parsed from JSON and opens the matching live-list screen for it.
 * Each String setter except the two push flags normalizes its input with TextUtil.format, and
 * those fields start as "" so getters return a non-null value until set otherwise. equals and
 * hashCode look only at tag_id, while isSame compares six fields, so two beans can be equal yet
 * not the same. startActivityForGameBean puts the bean itself in a bundle under gameBean and
 * chooses among four activities based on push_vertical_screen and typeId.
 */
package tv.douyu.model.bean;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.dy.live.activity.MZLiveActivity;

import java.io.Serializable;

import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.TextUtil;
import tv.douyu.nf.activity.MZFaceScoreActivity;
import tv.douyu.view.activity.LiveActivity;
import tv.douyu.view.activity.MobileLiveActivity;

public class GameBean implements Serializable {

    /**
     * startActivityForGameBean tests only for TAG_ID, so SHORT_NAME and CATE_ID lead to the same
     * screens.
     */
    public enum TypeID {
        SHORT_NAME, CATE_ID, TAG_ID;
    }

    @JSONField(name = "cate_id")
    private String cate_id = "";

    @JSONField(name = "tag_id")
    private String tag_id = "";

    @JSONField(name = "short_name")
    private String shortName = "";

    @JSONField(name = "tag_name")
    private String tagName = "";

    @JSONField(name = "pic_url")
    private String url = "";

    @JSONField(name = "game_src")
    private String src = "";

    @JSONField(name = "icon_url")
    private String icon = "";

    @JSONField(name = "online_room")
    private String online = "";

    @JSONField(name = "count")
    private int count;

    @JSONField(name = "push_nearby")
    private String push_nearby;

    private String push_vertical_screen;
    private boolean isTotal;

    /**
     * Starts as TAG_ID, so a bean that is never given a type opens MZFaceScoreActivity or
     * MZLiveActivity.
     */
    private TypeID typeId = TypeID.TAG_ID;

    public String getPush_nearby() {
        return push_nearby;
    }

    public void setPush_nearby(String push_nearby) {
        this.push_nearby = push_nearby;
    }

    public TypeID getTypeId() {
        return typeId;
    }

    public void setTypeId(TypeID typeId) {
        this.typeId = typeId;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = TextUtil.format(cate_id);
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = TextUtil.format(tag_id);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = TextUtil.format(url);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = TextUtil.format(src);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = TextUtil.format(icon);
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = TextUtil.format(shortName);
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = TextUtil.format(tagName);
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = TextUtil.format(online);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPush_vertical_screen() {
        return push_vertical_screen;
    }

    public void setPush_vertical_screen(String push_vertical_screen) {
        this.push_vertical_screen = push_vertical_screen;
    }

    public boolean isTotal() {
        return isTotal;
    }

    public void setTotal(boolean isTotal) {
        this.isTotal = isTotal;
    }

    /**
     * Returns false for null. Otherwise tag_id, cate_id, shortName, tagName, src and icon must all
     * be equal, and url, online, count and the push flags are ignored. It calls equals on this
     * bean's fields, so they must be non-null, which the "" initializers ensure unless a setter
     * stored null.
     */
    public boolean isSame(GameBean cb) {
        boolean isSame = false;
        if (cb != null)
            isSame = tag_id.equals(cb.tag_id) && cate_id.equals(cb.cate_id) && (shortName.equals(cb.shortName) && tagName.equals(cb.tagName) && src.equals(cb.src) && icon.equals(cb.icon));
        return isSame;
    }

    @Override
    public String toString() {
        return "GameBean{" +
                "cate_id='" + cate_id + '\'' +
                ", tag_id='" + tag_id + '\'' +
                ", shortName='" + shortName + '\'' +
                ", tagName='" + tagName + '\'' +
                ", url='" + url + '\'' +
                ", src='" + src + '\'' +
                ", icon='" + icon + '\'' +
                ", online='" + online + '\'' +
                ", count=" + count +
                ", push_nearby=" + push_nearby +
                ", push_vertical_screen='" + push_vertical_screen + '\'' +
                ", isTotal=" + isTotal +
                ", typeId=" + typeId +
                '}';
    }

    /**
     * Routing: push_vertical_screen "1" with TAG_ID opens MZFaceScoreActivity, and "1" with
     * CATE_ID or SHORT_NAME opens MobileLiveActivity. Any other value with TAG_ID opens
     * MZLiveActivity, and every other case opens LiveActivity. Unlike the room beans, it does no
     * network check first.
     */
    public void startActivityForGameBean(Activity activity) {
        Bundle bundle = new Bundle();
        // The whole bean, including typeId, travels in the bundle, which works because GameBean is
        // Serializable.
        bundle.putSerializable("gameBean", this);

        boolean isMZFaceScore = "1".equals(push_vertical_screen);
        if (isMZFaceScore) {
            if (this.getTypeId() == TypeID.TAG_ID) {
                SwitchUtil.startActivity(activity, MZFaceScoreActivity.class, bundle);
            } else {
                SwitchUtil.startActivity(activity, MobileLiveActivity.class, bundle);
            }

        } else {
            if (this.getTypeId() == TypeID.TAG_ID) {
                SwitchUtil.startActivity(activity, MZLiveActivity.class, bundle);
            } else {
                SwitchUtil.startActivity(activity, LiveActivity.class, bundle);
            }
        }
    }

    /**
     * Hashes tag_id alone so that it stays consistent with equals; a null tag_id would throw here.
     */
    @Override
    public int hashCode() {
        return tag_id.hashCode();
    }

    /**
     * Equality rests on tag_id only. Beans with tag_id "5" and cate_id "1" versus "2" are equal
     * here, although isSame returns false for them. Beans that share a tag_id collapse into one
     * entry in hash-based sets.
     */
    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;

        if (obj != null)
            if (obj == this) {
                isEqual = true;
            } else if (obj instanceof GameBean) {
                isEqual = ((GameBean) obj).getTag_id().equals(this.getTag_id());
            }
        return isEqual;
    }
}
