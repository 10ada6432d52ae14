/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): one container page, shown
 * for an activity, with its plugins. */
package com.antgroup.zmxy.mobile.android.container.api;

import android.app.Activity;

public class Page {

    private final Activity activity;
    private final PluginManager pluginManager = new PluginManager();

    public Page(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
