/*
 * Receives broadcasts and passes their code and Bundle extras to the listener given at
 * construction; a missing code arrives as 0.
 */
package tv.douyu.plugintool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PluginBroadcastReceiver extends BroadcastReceiver {

    RecfromPluginInterface listener;

    public PluginBroadcastReceiver(RecfromPluginInterface listener){
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("douyuBunder");
        int code = intent.getIntExtra("douyu_br_code", 0);

        listener.onPluginMessage(code, bundle);
    }
}
