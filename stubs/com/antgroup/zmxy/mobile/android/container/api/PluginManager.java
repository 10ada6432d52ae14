/* Stand-in for the credit-authorization page container (com.antgroup.zmxy, not served): the plugins attached to a
 * page. */
package com.antgroup.zmxy.mobile.android.container.api;

import com.antgroup.zmxy.mobile.android.container.plugins.ServicePlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginManager {

    private final List<ServicePlugin> plugins = new ArrayList<>();

    public void addPlugin(ServicePlugin plugin) {
        if (plugin != null) {
            plugins.add(plugin);
        }
    }

    public List<ServicePlugin> getPlugins() {
        return new ArrayList<>(plugins);
    }
}
