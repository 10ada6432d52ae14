/*
 * Holds room side-panel extras read by fastjson: the is_show flag, the qqgroup_num and qqgroup_url
 * strings, and the hasWabPower string, each bound by @JSONField.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class RoomExtraInfoBean implements Serializable{
    //获取房间侧边QQ信息
    @JSONField(name = "is_show")
    private int show_qq_group;

    /**
     * is_show is stored as an int and exposed as a boolean: 1 yields true, while 0, any other
     * value or a missing key yields false.
     */
    public boolean getShow_qq_group() {
        return show_qq_group == 1;
    }

    public void setShow_qq_group(int show_qq_group) {
        this.show_qq_group = show_qq_group;
    }

    @JSONField(name = "qqgroup_num")    //qq群号
    private String qq_group_num;

    public String getQq_group_num() {
        return qq_group_num;
    }

    public void setQq_group_num(String qq_group_num) {
        this.qq_group_num = qq_group_num;
    }

    public String getQq_group_url() {
        return qq_group_url;
    }

    public void setQq_group_url(String qq_group_url) {
        this.qq_group_url = qq_group_url;
    }

    @JSONField(name = "qqgroup_url")   //qq群链接
    private String qq_group_url;

    @JSONField(name = "hasWabPower")   //表情弹幕权限
    private String hasWabPower;

    public String getHasWabPower() {
        return hasWabPower;
    }

    public void setHasWabPower(String hasWabPower) {
        this.hasWabPower = hasWabPower;
    }

    /**
     * Prints all four fields, for logging.
     */
    @Override
    public String toString() {
        return "RoomExtraInfoBean{" +
                "hasWabPower='" + hasWabPower + '\'' +
                ", show_qq_group=" + show_qq_group +
                ", qq_group_num='" + qq_group_num + '\'' +
                ", qq_group_url='" + qq_group_url + '\'' +
                '}';
    }
}
