/*
 * Maps one subscribed author from the JSON keys up_id and nickname, plus a local selection flag
 * that parsing never touches.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One author (up) the user has subscribed to; check marks it as selected in the edit mode of the
 * list.
 */
public class SubscribeAuthorBean implements Serializable {

    @JSONField(name = "up_id")
    public String authorUid;
    @JSONField(name = "nickname")
    private String authorName;
    /**
     * Excluded from JSON both ways, so it starts false after parsing and is never written out;
     * only setIsCheck changes it.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean isCheck;

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
