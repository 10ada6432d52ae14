/*
 * Checked exception UnicomeFlowCallback throws when the answer body is empty.
 */
package tv.douyu.control.exception;

/**
 * The server answer was empty.
 */
public class NullDataException extends Exception {
    public NullDataException() {
        super();
    }

    public NullDataException(String message) {
        super(message);
    }
}
