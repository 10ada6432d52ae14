package tv.douyu.model.bean;

import java.io.Serializable;

public class AvatarAuditBean implements Serializable {

    private int status;
    private String avatarUrl;

    public int getStatus() {
        return status;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
