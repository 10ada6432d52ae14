/*
 * Writes each captured audio buffer straight to the recorder's RecordEngine with a monotonic time
 * in milliseconds. Capture errors go to the info listener as code -106.
 */
package live;

class HardwareFrameForwarder implements AudioCaptureCallback {

    final HardwareMediaRecorder recorder;

    HardwareFrameForwarder(HardwareMediaRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onAudioData(byte[] data, int size) {
        recorder.engine.writeAudio(data, size, System.nanoTime() / 1000000);
    }

    @Override
    public void onError(int error) {
        if (recorder.infoListener != null) {
            recorder.infoListener.onInfo(-106, 0, 0);
        }
    }
}
