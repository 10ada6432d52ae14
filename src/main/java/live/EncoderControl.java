/*
 * Declares the encoder lifecycle: sink wiring, output draining, start, stop and release.
 */
package live;

public interface EncoderControl {

    void setSink(RecordSink sink);

    int drainOutput(boolean endOfStream);

    boolean start();

    boolean stop();

    void release();
}
