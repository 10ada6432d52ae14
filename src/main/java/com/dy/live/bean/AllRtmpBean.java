package com.dy.live.bean;

import java.io.Serializable;
import java.util.List;

public class AllRtmpBean implements Serializable {

    private List<RtmpBean> allRtmpBean;
    private String fmsCode;

    public List<RtmpBean> getAllRtmpBean() {
        return allRtmpBean;
    }

    public String getFmsCode() {
        return fmsCode;
    }
}
