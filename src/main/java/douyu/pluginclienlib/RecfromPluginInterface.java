/*
 * Callback that receives the int code and Bundle carried by a host broadcast.
 */
package douyu.pluginclienlib;

import android.os.Bundle;

public interface RecfromPluginInterface {
    void onPluginMessage(int code,Bundle message);
}
