/*
 * Creates threads named MediaTranscoder-Worker for running transcodes, with default thread
 * settings otherwise.
 */
package live;

import java.util.concurrent.ThreadFactory;

class TranscoderThreadFactory implements ThreadFactory {

    final DYMediaTranscoder transcoder;

    TranscoderThreadFactory(DYMediaTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "MediaTranscoder-Worker");
    }
}
