/*
 * Page listener for the certification flow started by CreditCertifyUserInfo. When a container page
 * is created, it adds a ServicePlugin built from the owning request's service URL and that page.
 * It ignores page destruction and all pop-up page events.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageListener;
import com.antgroup.zmxy.mobile.android.container.api.PopUpPage;
import com.antgroup.zmxy.mobile.android.container.plugins.ServicePlugin;

class CertifyUserInfoCallback implements PageListener {
    /**
     * Owning request; only its serviceUrl is used.
     */
    final CreditCertifyUserInfo api;

    CertifyUserInfoCallback(CreditCertifyUserInfo auth_api) {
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
