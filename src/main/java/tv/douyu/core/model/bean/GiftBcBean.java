/*
 * A plain pair of strings for a gift, its id and its mobile_broadcast_icon address, with unchecked
 * getters and setters and no equality or parcel logic.
 */
package tv.douyu.core.model.bean;

public class GiftBcBean {

    /**
     * 礼物ID
     */
    private String id;

    /**
     * 礼物图片地址
     */
    private String mobile_broadcast_icon;

    public String getMobile_broadcast_icon() {
        return mobile_broadcast_icon;
    }

    public void setMobile_broadcast_icon(String mobile_broadcast_icon) {
        this.mobile_broadcast_icon = mobile_broadcast_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;

    }
}
