/*
 * Checked exception that carries a cause, an integer error code and an optional message for
 * display.
 */
package douyu.domain;

public class ApiException extends Exception{
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;

    private final int code;
    private String displayMessage;

    public ApiException(Throwable cause,int code) {
        super(cause);
        this.code = code;
    }

    public ApiException(Throwable cause,int code ,String displayMessage) {
        super(cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public  void setDisplayMessage(String msg) {
        // Appends the code, so "timeout" with PARSE_ERROR gives "timeout(code:1001)". The
        // three-argument constructor stores its message without this suffix.
        this.displayMessage = msg + "(code:" + code + ")";
    }
}
