/*
 * Routes encoded samples from its encoder into the DYMediaRecorder's engine as audio rather than
 * video. It supplies no input buffers and does nothing on preparation beyond a debug log.
 */
package live;

import android.util.Log;

class RecorderSinkSoftware implements RecordSink {

    final DYMediaRecorder recorder;

    RecorderSinkSoftware(DYMediaRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public int writeSample(byte[] data, int offset, long presentationTimeUs, int flags) {
        return recorder.recordEngine != null ?
                recorder.recordEngine.writeEncodedAudio(data, offset, presentationTimeUs, flags) : 0;
    }

    @Override
    public byte[] takeBuffer() {
        return null;
    }

    @Override
    public void returnBuffer(byte[] data) {
    }

    @Override
    public void onPrepared() {
        if (DYMediaRecorder.DEBUG) Log.i("ZC_JAVA_DYMediaRecorder", "[onPrepared]");
    }
}
