/*
 * Serializable holder for two strings, upload_token and upload_url, read and written through the
 * accessors. Both are null until set.
 */
package com.dy.video;

import java.io.Serializable;

/**
 * The upload ticket for a new video: token and url the file is sent to.
 */
public class VideoIndentBean implements Serializable {

    private String upload_token;
    private String upload_url;

    public String getUpload_token() {
        return upload_token;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_token(String upload_token) {
        this.upload_token = upload_token;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
