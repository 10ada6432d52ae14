package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds the content, clitp, jmptp, trid and url of a SUPERDANMU message, built on the read thread
 * and handed to onSuperDanmu on the main looper. Every field is a plain String that starts as "",
 * and nothing here parses or checks it.
 */
public class SuperDanmuBean extends Response implements Serializable {
    private String content = "";
    private String clitp = "";
    private String jmptp = "";
    private String trid = "";
    private String url = "";

    public SuperDanmuBean() {
        mType = Type.SUPERDANMU;
    }

    public SuperDanmuBean(HashMap<String, String> map) {
        super(map);
        mType = Type.SUPERDANMU;
        // Kept as the last step: Java runs the "" initializers only after super(map) returns, so
        // anything filled in before this point would be overwritten.
        MessagePack.unpack(this, map);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClitp() {
        return clitp;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public String getJmptp() {
        return jmptp;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SuperDanmuBean{" +
                "content=" + content +
                ", clitp=" + clitp +
                ", jmptp=" + jmptp +
                ", trid=" + trid +
                ", url=" + url +
                '}';
    }
}
