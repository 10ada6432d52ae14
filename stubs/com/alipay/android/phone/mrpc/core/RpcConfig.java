/* Stand-in for the mobile RPC library's call settings (vendor SDK, not served): the gateway url. */
package com.alipay.android.phone.mrpc.core;

public class RpcConfig {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
