/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): the plugin that lets a
 * page call the credit service at the given url (the stand-in page makes no calls). */
package com.antgroup.zmxy.mobile.android.container.plugins;

import com.antgroup.zmxy.mobile.android.container.api.Page;

public class ServicePlugin {

    private final String serviceUrl;
    private final Page page;

    public ServicePlugin(String serviceUrl, Page page) {
        this.serviceUrl = serviceUrl;
        this.page = page;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public Page getPage() {
        return page;
    }
}
