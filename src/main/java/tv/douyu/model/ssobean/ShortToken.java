package tv.douyu.model.ssobean;

import java.io.Serializable;

public class ShortToken implements Serializable {

    private String uid;
    private String shortToken;
    private String bizType;
    private String longTokenId;
    private String clientType;
    private String expireIn;

    public String getUid() {
        return uid;
    }

    public String getShortToken() {
        return shortToken;
    }

    public String getBizType() {
        return bizType;
    }

    public String getLongTokenId() {
        return longTokenId;
    }

    public String getClientType() {
        return clientType;
    }

    public String getExpireIn() {
        return expireIn;
    }
}
