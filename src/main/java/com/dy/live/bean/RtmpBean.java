/*
 * Plain Serializable holder of one push address; both fields are text and null until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * One RTMP push address: its id and url.
 */
public class RtmpBean implements Serializable {

    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
