package com.dy.video;

import java.io.Serializable;

public class VideoIndentBean implements Serializable {

    private String upload_token;
    private String upload_url;

    public String getUpload_token() {
        return upload_token;
    }

    public String getUpload_url() {
        return upload_url;
    }
}
