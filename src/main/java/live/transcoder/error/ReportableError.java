/*
 * A TranscoderException built only from a message, so getErrorType reports it as ReportableError.
 */
package live.transcoder.error;

import live.transcoder.exception.TranscoderException;

/**
 * A transcode error whose message is shown to the user as it is (the listener gets the message, not
 * the exception).
 */
public class ReportableError extends TranscoderException {

    public ReportableError(String message) {
        super(message);
    }
}
