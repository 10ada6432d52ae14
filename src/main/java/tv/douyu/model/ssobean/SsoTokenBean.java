package tv.douyu.model.ssobean;

import java.io.Serializable;

public class SsoTokenBean implements Serializable {

    private ShortToken shortToken;
    private String longToken;

    public ShortToken getShortToken() {
        return shortToken;
    }

    public String getLongToken() {
        return longToken;
    }
}
