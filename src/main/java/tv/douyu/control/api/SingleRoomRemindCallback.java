/*
 * Binds DataListCallback to String elements and passes a null Handler.
 */
package tv.douyu.control.api;

/**
 * Callback for the live remind flag of one room; the answer holds the flag ("1" on, "0" off).
 */
public class SingleRoomRemindCallback extends DataListCallback<String> {
    public SingleRoomRemindCallback() {
        super(null, String.class);
    }
}
