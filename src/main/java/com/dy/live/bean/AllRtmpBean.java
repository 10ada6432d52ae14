/*
 * Serializable holder for a broadcast's push addresses, filled through its setters; the list is
 * stored and returned as given, not copied.
 */
package com.dy.live.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The push addresses the live-tool API offers for a broadcast: the RTMP entries to try in turn and
 * the FMS code.
 */
public class AllRtmpBean implements Serializable {

    /**
     * Null until setAllRtmpBean is called.
     */
    private List<RtmpBean> allRtmpBean;
    private String fmsCode;

    public List<RtmpBean> getAllRtmpBean() {
        return allRtmpBean;
    }

    public String getFmsCode() {
        return fmsCode;
    }

    public void setAllRtmpBean(List<RtmpBean> allRtmpBean) {
        this.allRtmpBean = allRtmpBean;
    }

    public void setFmsCode(String fmsCode) {
        this.fmsCode = fmsCode;
    }
}
