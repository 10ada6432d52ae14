/*
 * Caches a MediaCodec's input and output buffer arrays, so an index from dequeueInputBuffer or
 * dequeueOutputBuffer maps to its ByteBuffer without asking the codec again.
 */
package live.transcoder.codec;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * The input and output buffers of a started codec, taken once (rebuild after
 * INFO_OUTPUT_BUFFERS_CHANGED).
 */
@SuppressWarnings("deprecation")
public class CodecBuffers {

    private final ByteBuffer[] inputBuffers;
    private final ByteBuffer[] outputBuffers;

    public CodecBuffers(MediaCodec codec) {
        this.inputBuffers = codec.getInputBuffers();
        this.outputBuffers = codec.getOutputBuffers();
    }

    public ByteBuffer getInputBuffer(int index) {
        return inputBuffers[index];
    }

    public ByteBuffer getOutputBuffer(int index) {
        return outputBuffers[index];
    }
}
