/*
 * Holds the danmu connection state as one static int shared by every caller. VideoDanmuManager
 * writes it from connection callbacks and reads isConnected before it connects or sends.
 */
package tv.douyu.control.manager.danmuku;

public class VideoDanmuState {
    public static final int STATE_IDLE = 10;
    public static final int STATE_CONNECTED = 11;
    public static final int STATE_DISCONNECTED = 12;
    public static final int STATE_WAITING = 14;

    /**
     * 0x11 is 17, not 11, so this does not collide with STATE_CONNECTED.
     */
    public static final int STATE_CLOSED = 0x11;

    public static final int STATE_ERROR = -2;
    public static final int STATE_BANNED = -10;
    public static int state = STATE_IDLE;


    public static int getState() {
        return state;
    }

    public static void setState(int state) {
        VideoDanmuState.state = state;
    }

    public static boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public static boolean isBlocked() {
        return state == STATE_BANNED;
    }
}
