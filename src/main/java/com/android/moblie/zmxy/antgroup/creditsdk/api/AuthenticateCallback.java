/*
 * Page listener for the authorization flow started by CreditAuthenticate. When a container page is
 * created, it attaches a ServicePlugin built from the owning request's service URL and that page.
 * It does nothing on page destruction or for pop-up pages.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageListener;
import com.antgroup.zmxy.mobile.android.container.api.PopUpPage;
import com.antgroup.zmxy.mobile.android.container.plugins.ServicePlugin;

class AuthenticateCallback implements PageListener {
    /**
     * Owning request; only its serviceUrl is read.
     */
    final CreditAuthenticate api;

    AuthenticateCallback(CreditAuthenticate auth_api) {
        this.api = auth_api;
    }

    @Override
    public void onPageCreate(Page page) {
            page.getPluginManager()
                    .addPlugin(new ServicePlugin(api.serviceUrl, page));
    }

    @Override
    public void onPageDestroy(Page page) {

    }

    @Override
    public void onPopUpPageCreate(PopUpPage popUpPage) {

    }

    @Override
    public void onPopUpPageDestroy(PopUpPage popUpPage) {

    }
}
