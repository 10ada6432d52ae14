/*
 * Dispatches recorder events, on the looper passed in, to the owning RecordEngine's info listener:
 * started and stopped go to onStartRecorder and onStopRecorder, error to onError with arg1 and
 * arg2, and codes 108, 120 and 122 to onInfo with the code as type. Other codes are dropped.
 */
package live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class RecordEventHandler extends Handler {
    final RecordEngine owner;
    private RecordEngine engine;

    public RecordEventHandler(RecordEngine owner, RecordEngine mr,
                              Looper looper) {
        super(looper);
        this.owner = owner;

        this.engine = mr;
    }

    @Override
    public void handleMessage(Message msg) {
        if (RecordEngine.DEBUG)
            Log.i("ZC_JAVA_RecordEngine", "handleMessage:" + msg.what + ",msg.arg1:" + msg.arg1);
        switch (msg.what) {
            case DYMediaRecorderInterface.EVENT_STARTED: {
                // The listener is read at dispatch time, so setInfoListener affects later events
                // and a null listener drops them.
                if (owner.infoListener != null) {
                    owner.infoListener.onStartRecorder();
                }
                break;
            }
            case DYMediaRecorderInterface.EVENT_STOPPED: {
                if (owner.infoListener != null) {
                    owner.infoListener.onStopRecorder();
                }
                break;
            }
            case 108:
            case 120:
            case 122:
                Log.i("ZC_JAVA_RecordEngine", "onInfo type:" + msg.what + " what:" + msg.arg1
                        + ",extra:" + msg.arg2);
                if (owner.infoListener != null) {
                    owner.infoListener.onInfo(msg.what, msg.arg1, msg.arg2);
                }
                break;
            case DYMediaRecorderInterface.EVENT_ERROR: {
                if (owner.infoListener != null) {
                    owner.infoListener.onError(msg.arg1, msg.arg2);
                }
                break;
            }
            default:
                break;
        }
    }
}
