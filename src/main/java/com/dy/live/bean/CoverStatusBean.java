/*
 * Holds a cover-status response read by fastjson: a message, an integer status, an image url and a
 * one_pass flag. Each field is bound by @JSONField to the JSON key of the same name, and the class
 * has plain accessors and a toString for logging.
 */
package com.dy.live.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 返回结果实体
 */
public class CoverStatusBean implements Serializable {
    /**
     * These are string codes, not ints, because one_pass is a String, so compare them with equals.
     */
    public static final String IS_FIRST_SET_COVER = "0";
    public static final String NOT_FIRST_SET_COVER = "1";
    @JSONField(name = "msg")
    private String msg = null;
    @JSONField(name = "status")
    private int status = 0;
    @JSONField(name = "url")
    private String url = null;
    /**
     * Defaults to an empty string, so until a value is set it matches neither code above.
     */
    @JSONField(name = "one_pass")
    private String one_pass = "";//是否为第一次审核通过值为"0"

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOne_pass() {
        return one_pass;
    }

    public void setOne_pass(String one_pass) {
        this.one_pass = one_pass;
    }

    @Override
    public String toString() {
        return "CoverStatusBean{" +
                "msg='" + msg + '\'' +
                ", status=" + status +
                ", url='" + url + '\'' +
                ", one_pass='" + one_pass + '\'' +
                '}';
    }
}
