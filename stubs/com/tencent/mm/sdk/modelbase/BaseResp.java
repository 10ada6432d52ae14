/* Stand-in for the WeChat SDK (com.tencent.mm.sdk, not served): WeChat's answer to a request; errCode 0 is
 * success, -2 cancelled by the user. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /**
     * The WeChat SDK keeps these in BaseResp.ErrCode.
     */
    public static final int ERR_OK = 0;
    public static final int ERR_USER_CANCEL = -2;

    public int errCode;
    public String errStr;
    public String transaction;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
