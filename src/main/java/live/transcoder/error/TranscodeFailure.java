/*
 * A checked exception that carries only a message and stands apart from TranscoderException.
 */
package live.transcoder.error;

/**
 * A transcode that ended without output and without an error to report: it was cancelled.
 */
public class TranscodeFailure extends Exception {

    public TranscodeFailure(String message) {
        super(message);
    }
}
