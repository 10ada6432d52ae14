/*
 * Checked exception for an API error answer; the message is its only payload.
 */
package tv.douyu.control.exception;

/**
 * The server answered with an error code; the message is "code|data".
 */
public class DataFailException extends Exception {
    public DataFailException() {
        super();
    }

    public DataFailException(String message) {
        super(message);
    }
}
