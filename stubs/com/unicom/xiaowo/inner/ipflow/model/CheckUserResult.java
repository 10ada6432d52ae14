/* Stand-in for the flow-package SDK's order-check answer (vendor SDK, not served). */
package com.unicom.xiaowo.inner.ipflow.model;

public class CheckUserResult {

    private String rescode;
    private String resmsg;

    public String getRescode() {
        return rescode;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }
}
