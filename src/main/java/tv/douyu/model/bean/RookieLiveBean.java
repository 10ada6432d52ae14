/*
 * Extends LiveBean with the owner's uid and builds an avatar address from it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import tv.douyu.control.api.APIHelper;
import tv.douyu.misc.util.TextUtil;

public class RookieLiveBean extends LiveBean {

    @JSONField(name = "owner_uid")
    private String owner_uid;

    private String avatar;

    public String getOwner_uid() {
        return owner_uid;
    }

    /**
     * Values set here pass through TextUtil.format before they are stored.
     */
    public void setOwner_uid(String owner_uid) {
        this.owner_uid = TextUtil.format(owner_uid);
    }

    /**
     * Rebuilds the address on each call and overwrites avatar. With owner_uid "42" it returns
     * USER_CENTER_URL + "/avatar.php?uid=42&size=big", and a null owner_uid appends the text null.
     */
    public String getAvatar() {
        avatar = new StringBuilder(APIHelper.USER_CENTER_URL).append("/avatar.php?uid=")
                .append(owner_uid).append("&size=big").toString();
        return avatar;
    }

}
