/*
 * Receives encoded samples, lends out and takes back input buffers, and hears of preparation.
 */
package live;

public interface RecordSink {

    int writeSample(byte[] data, int offset, long presentationTimeUs,
                    int flags);

    byte[] takeBuffer();

    void returnBuffer(byte[] data);

    void onPrepared();
}
