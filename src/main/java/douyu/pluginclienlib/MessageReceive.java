/*
 * Callback that PluginMessager invokes on the main thread for each host message.
 */
package douyu.pluginclienlib;

import android.os.Bundle;

public interface MessageReceive {
    void onMessage(Bundle message);
}
