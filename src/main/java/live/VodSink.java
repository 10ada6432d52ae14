/*
 * Feeds a DYMediaVODRecord's video encoder with buffers from its input data and starts the
 * recorder's audio once the encoder reports preparation. Encoded samples are discarded with a
 * result of 0.
 */
package live;

class VodSink implements RecordSink {

    final DYMediaVODRecord recorder;

    VodSink(DYMediaVODRecord recorder) {
        this.recorder = recorder;
    }

    @Override
    public int writeSample(byte[] data, int offset, long presentationTimeUs, int flags) {
        return 0;
    }

    @Override
    public byte[] takeBuffer() {
        return recorder.inputData != null ? recorder.inputData.take() : null;
    }

    @Override
    public void returnBuffer(byte[] data) {
        if (recorder.inputData != null) {
            recorder.inputData.deliver(data);
        }
    }

    @Override
    public void onPrepared() {
        if (recorder.videoEncoder != null) {
            recorder.startAudio();
        }
    }
}
