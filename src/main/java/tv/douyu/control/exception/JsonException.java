/*
 * Checked exception LoginCallback throws when "data" cannot be parsed into a UserBean.
 */
package tv.douyu.control.exception;

/**
 * The server answer could not be parsed as JSON.
 */
public class JsonException extends Exception {
    public JsonException() {
        super();
    }

    public JsonException(String message) {
        super(message);
    }
}
