/*
 * Plain Serializable holder for an avatar review answer, with one getter and one setter per field
 * and no checks.
 */
package com.dy.live.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Review state of the broadcaster's avatar: status "0" in review, "1" passed, "2" refused; image
 * holds the uploaded image urls by size ("middle", ...).
 */
public class AvatarStatusBean implements Serializable {

    /**
     * The values are typed Object, so a reader must cast each entry. The map is null until set.
     */
    private Map<String, Object> image;
    private String status;

    public Map<String, Object> getImage() {
        return image;
    }

    public String getStatus() {
        return status;
    }

    public void setImage(Map<String, Object> image) {
        this.image = image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
