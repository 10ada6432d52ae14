/*
 * Checked exception for transcode errors, built from a message, a cause, or both.
 */
package live.transcoder.exception;

/**
 * A transcode that cannot go on: bad paths, an unsupported codec or format, a codec failure.
 * getErrorType() names the kind of error by its class (TranscoderException, or a subclass such as
 * ReportableError, whose message is meant for the user).
 */
public class TranscoderException extends Exception {

    public TranscoderException(String message) {
        super(message);
    }

    public TranscoderException(Throwable cause) {
        super(cause);
    }

    public TranscoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getErrorType() {
        // The runtime class decides the name: a ReportableError gives "ReportableError" and a
        // plain one gives "TranscoderException".
        return getClass().getSimpleName();
    }
}
