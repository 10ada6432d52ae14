/*
 * Pairs one ShortToken with the long token string; both start null, and the ShortToken is held by
 * reference, so changes made through the getter reach the same object.
 */
package tv.douyu.model.ssobean;

import java.io.Serializable;

/**
 * A long token and the short token issued with it.
 */
public class SsoTokenBean implements Serializable {

    private ShortToken shortToken;
    private String longToken;

    public ShortToken getShortToken() {
        return shortToken;
    }

    public String getLongToken() {
        return longToken;
    }

    public void setShortToken(ShortToken shortToken) {
        this.shortToken = shortToken;
    }

    public void setLongToken(String longToken) {
        this.longToken = longToken;
    }
}
