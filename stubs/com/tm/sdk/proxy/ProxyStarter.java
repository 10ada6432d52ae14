/* Stand-in for the carrier-flow proxy SDK's starter (vendor SDK, not served): starts the proxy service through the
 * backend (ProxyManager.startService); with WebView support on, points WebView at the proxy once it has an
 * address. The SDK's native tunnel is not served, so no proxy address comes up here. */
package com.tm.sdk.proxy;

import android.content.Context;

import com.tm.sdk.report.InitException;

class ProxyStarter {

    static void start(Context context, String imsi, boolean supportWebview) throws InitException {
        if (context == null) {
            throw new InitException(-2, "no context");
        }
        ProxyManager.startService();
        Address address = ProxyManager.getAddress();
        if (supportWebview && address != null) {
            Proxy.WebViewProxySetter.setWebViewProxy(context.getApplicationContext(), address.getHost(),
                    address.getPort());
        }
    }
}
