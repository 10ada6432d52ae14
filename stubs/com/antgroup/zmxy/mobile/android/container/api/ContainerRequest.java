/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): what to open in the
 * container and who to tell about its pages. */
package com.antgroup.zmxy.mobile.android.container.api;

import android.os.Bundle;

public class ContainerRequest {

    private Bundle params;
    private PageListener listener;

    public void setParams(Bundle params) {
        this.params = params;
    }

    public Bundle getParams() {
        return params;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public PageListener getListener() {
        return listener;
    }
}
