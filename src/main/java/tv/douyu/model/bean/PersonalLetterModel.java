/*
 * Public string fields plus a check flag that exists only in memory and a read state derived from
 * status.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One private message of the message list: sender id and nickname, subject and time (seconds).
 * status is "1" once the message is read; check marks
 * it as selected in the edit mode of the list. pages is the page count of the list it came with.
 */
public class PersonalLetterModel implements Serializable {

    public String id;
    public String status;
    public String src_id;
    public String src_nick;
    public String sub;
    public String ts;
    public int pages;

    /**
     * With both flags off, fastjson never fills or writes this field, so a parsed message always
     * starts unchecked.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * serialize = false keeps the derived state out of written JSON. It is computed from status on
     * every call, so a null status reads as unread.
     */
    @JSONField(serialize = false)
    public boolean isRead() {
        return "1".equals(status);
    }
}
