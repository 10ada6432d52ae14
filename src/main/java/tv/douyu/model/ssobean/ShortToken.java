/*
 * A plain Serializable bean for one short token: all six values, expireIn included, are strings
 * kept as set and never parsed, so a caller must turn an expiry into a number itself. It sits
 * inside SsoTokenBean next to the long token.
 */
package tv.douyu.model.ssobean;

import java.io.Serializable;

/**
 * A short-lived sign-in token and the data it was issued with.
 */
public class ShortToken implements Serializable {

    private String uid;
    private String shortToken;
    private String bizType;
    /**
     * Kept as given; nothing here checks that it matches the long token stored beside this object
     * in SsoTokenBean.
     */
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setShortToken(String shortToken) {
        this.shortToken = shortToken;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setLongTokenId(String longTokenId) {
        this.longTokenId = longTokenId;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setExpireIn(String expireIn) {
        this.expireIn = expireIn;
    }
}
