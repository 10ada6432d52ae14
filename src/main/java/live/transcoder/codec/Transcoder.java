/*
 * Interface for one track's transcode: start once, call drain repeatedly until isEncoderDone, then
 * release. The last timestamp and the output format can be read along the way.
 */
package live.transcoder.codec;

import android.media.MediaFormat;

import live.transcoder.exception.TranscoderException;

/**
 * One track's transcoder, stepped by its owner: start, drain until the encoder is done, release.
 */
public interface Transcoder {

    void start() throws TranscoderException;

    /** Moves as much data as is ready; true if anything moved. */
    boolean drain() throws TranscoderException;

    boolean isEncoderDone();

    long getLastPresentationTimeUs();

    MediaFormat getOutputFormat();

    void release();
}
