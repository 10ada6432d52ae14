/* Stand-in for the flow-package SDK's flow-order answer (vendor SDK, not served): the answer code and message and,
 * for an answer with orders, their JSON array; getOrderInfo() is that array, "" when it holds no order. */
package com.unicom.xiaowo.inner.ipflow.model;

public class UserFlowResult {

    private String rescode;
    private String resmsg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getOrderInfo() {
        if (data == null || data.trim().length() == 0 || "[]".equals(data.trim())) {
            return "";
        }
        return data;
    }
}
