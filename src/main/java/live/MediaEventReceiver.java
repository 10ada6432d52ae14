/*
 * Storage-event listener for a RecordEngine: on media eject or removal it calls
 * native_stopDiskRecorder(0); a mount event is received but does nothing.
 */
package live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MediaEventReceiver extends BroadcastReceiver {
    final RecordEngine engine;

    MediaEventReceiver(RecordEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("ZC_JAVA_RecordEngine", "action:" + action);
        if (Intent.ACTION_MEDIA_EJECT.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            engine.native_stopDiskRecorder(0);
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

        }
    }
}
