/*
 * Binds DataListCallback to String elements, one per room id. The two constructors differ only in
 * whether a Handler is passed.
 */
package tv.douyu.control.api;

import android.os.Handler;

/**
 * Callback for switching the live remind of rooms; the answer lists the room ids.
 */
public class RoomRemindCallBack extends DataListCallback<String> {
    public RoomRemindCallBack() {
        super(null, String.class);
    }

    public RoomRemindCallBack(Handler handler) {
        super(handler, String.class);
    }
}
