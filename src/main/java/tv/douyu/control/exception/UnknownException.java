/*
 * Checked exception that only passes its optional message and cause on to Exception, with no state
 * or behavior of its own.
 */
package tv.douyu.control.exception;

public class UnknownException extends Exception {
    public UnknownException()
    {
        super();
    }
    public UnknownException( String message )
    {
        super(message);
    }
    public UnknownException( String message, Throwable cause )
    {
        super(message, cause);
    }
    public UnknownException( Throwable cause )
    {
        super(cause);
    }
}
