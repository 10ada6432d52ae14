package com.dy.live.bean;

import java.io.Serializable;
import java.util.Map;

public class AvatarStatusBean implements Serializable {

    private Map<String, Object> image;
    private String status;

    public Map<String, Object> getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }
}
