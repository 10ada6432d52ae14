/*
 * A Serializable holder; status is kept as text, so any comparison with "1" must use string
 * equality.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

/**
 * Answer of a room password check: status "1" when the password is right.
 */
public class CheckPasswordBean implements Serializable {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
