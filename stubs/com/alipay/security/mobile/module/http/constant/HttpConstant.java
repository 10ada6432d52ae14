/* Stand-in for the security SDK's gateway settings (vendor SDK, not served): the vendor's gateway is not served,
 * so the url is empty; the RPC stand-in answers without it. */
package com.alipay.security.mobile.module.http.constant;

public class HttpConstant {

    private static final String URL = "";

    public static String getUrl() {
        return URL;
    }
}
