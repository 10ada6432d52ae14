/*
 * Satisfies RecordSink for a DYMediaVODRecord while doing nothing: samples are dropped and
 * reported as 0, no input buffer is offered, and preparation triggers nothing.
 */
package live;

class NullVodSink implements RecordSink {

    final DYMediaVODRecord recorder;

    NullVodSink(DYMediaVODRecord recorder) {
        this.recorder = recorder;
    }

    @Override
    public int writeSample(byte[] data, int offset, long presentationTimeUs, int flags) {
        return 0;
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
    }
}
