package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the six string values of a VMEMBER message, built on the read thread and handed to
 * onVideoMemberInfo on the main looper. Each value is kept as received, with no parsing or
 * checking, and defaults to "".
 */
public class VideoMemberInfo extends Response implements Serializable {
    /**
     * Defaults here apply before the constructor body, so a map without a key leaves "" rather
     * than null.
     */
    private String is = "";
    private String sc = "";
    private String icl = "";
    private String uds = "";
    private String uvc = "";
    private String dvc = "";

    public VideoMemberInfo() {
        mType = Type.VMEMBER;
    }

    public VideoMemberInfo(HashMap<String, String> map) {
        super(map);
        mType = Type.VMEMBER;
        // After the initializers, so its values survive; super(map) has already returned and mType
        // is set to VMEMBER first.
        MessagePack.unpack(this, map);
    }

    public String getIs() {
        return is;
    }

    public void setIs(String is) {
        this.is = is;
    }

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getIcl() {
        return icl;
    }

    public void setIcl(String icl) {
        this.icl = icl;
    }

    public String getUds() {
        return uds;
    }

    public void setUds(String uds) {
        this.uds = uds;
    }

    public String getUvc() {
        return uvc;
    }

    public void setUvc(String uvc) {
        this.uvc = uvc;
    }

    public String getDvc() {
        return dvc;
    }

    public void setDvc(String dvc) {
        this.dvc = dvc;
    }

    @Override
    public String toString() {
        // Values are joined unquoted, so "" and a missing value print alike.
        return "VideoMemberInfo{" +
                "is=" + is +
                ", sc=" + sc +
                ", icl=" + icl +
                ", uds=" + uds +
                ", uvc=" + uvc +
                ", dvc=" + dvc +
                '}';
    }
}
