/*
 * Unchecked, so it can pass through callers that declare no exceptions. The code travels in the
 * public field error.
 */
package douyu.commonlib.utils.Exception;

/**
 * The server answered with a non-zero error code; error holds that code and the message the
 * answer's data text.
 */
public class DataException extends RuntimeException {
    public int error;

    public DataException(int error, String message) {
        super(message);
        this.error = error;
    }
}
