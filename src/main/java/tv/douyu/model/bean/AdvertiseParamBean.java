/*
 * Copies the ad id, slot id and proid of an AdvertiseBean and pairs them with a room id, giving a
 * fastjson-serializable parameter object.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AdvertiseParamBean implements Serializable {
    @JSONField(name = "adid")
    public String id;
    @JSONField(name = "posid")
    public String posid;
    @JSONField(name = "proid")
    public String proid;
    @JSONField(name = "roomid")
    public String roomId;


    /**
     * advertiseBean must not be null; its fields are read once here, so later changes to it are
     * not reflected.
     */
    public AdvertiseParamBean(AdvertiseBean advertiseBean, String roomId) {
        this.id = advertiseBean.id;
        this.posid = advertiseBean.posid;
        this.proid = advertiseBean.proid;
        this.roomId = roomId;
    }
}
