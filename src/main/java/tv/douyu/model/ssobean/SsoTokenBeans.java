/*
 * Groups two SsoTokenBean pairs, one for the app and one for the room; either may be null until
 * set, so callers must check before reading the tokens inside.
 */
package tv.douyu.model.ssobean;

import java.io.Serializable;

/**
 * The sign-in tokens for the app and for the room.
 */
public class SsoTokenBeans implements Serializable {

    private SsoTokenBean appToken;
    private SsoTokenBean roomToken;

    public SsoTokenBean getAppToken() {
        return appToken;
    }

    public SsoTokenBean getRoomToken() {
        return roomToken;
    }

    public void setAppToken(SsoTokenBean appToken) {
        this.appToken = appToken;
    }

    public void setRoomToken(SsoTokenBean roomToken) {
        this.roomToken = roomToken;
    }
}
