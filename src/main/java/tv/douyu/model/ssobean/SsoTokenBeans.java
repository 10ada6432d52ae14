package tv.douyu.model.ssobean;

import java.io.Serializable;

public class SsoTokenBeans implements Serializable {

    private SsoTokenBean appToken;
    private SsoTokenBean roomToken;

    public SsoTokenBean getAppToken() {
        return appToken;
    }

    public SsoTokenBean getRoomToken() {
        return roomToken;
    }
}
