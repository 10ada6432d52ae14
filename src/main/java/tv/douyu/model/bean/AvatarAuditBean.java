/*
 * A Serializable holder with plain accessors; status is kept as a text code, so callers compare
 * strings and not numbers.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Review state of a user avatar: status "0" in review, "2" refused, and the avatar url.
 */
public class AvatarAuditBean implements Serializable {

    private String status;
    private String avatarUrl;

    public String getStatus() {
        return status;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
