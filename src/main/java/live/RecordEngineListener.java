/*
 * Default info listener that RecordEngine installs at construction; it only logs start, stop, info
 * and error events under the engine's tag, and logs start only when debugging is on.
 */
package live;

import android.util.Log;

class RecordEngineListener implements
        DYMediaRecorderInterfaceOnInfoListener {
    final RecordEngine engine;

    RecordEngineListener(RecordEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onStartRecorder() {
        if (RecordEngine.DEBUG) {
            Log.i("ZC_JAVA_RecordEngine", "onStartRecorder ");
        }
    }

    @Override
    public void onStopRecorder() {
        Log.i("ZC_JAVA_RecordEngine", "onStopRecorder");
    }

    @Override
    public void onInfo(int type, int what, int extra) {
        Log.i("ZC_JAVA_RecordEngine", "onInfo type:" + type + " what:" + what + ",extra:"
                + extra);
    }

    @Override
    public void onError(int what, int extra) {
        Log.e("ZC_JAVA_RecordEngine", "onError what:" + what + ",extra:" + extra);
    }

}
