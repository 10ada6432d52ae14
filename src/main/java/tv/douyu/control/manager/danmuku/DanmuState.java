package tv.douyu.control.manager.danmuku;

/**
 * The type Danmu state.
 */
public class DanmuState {
    /**
     * The constant STATE_IDLE.
     */
    public static final int STATE_IDLE = 10;
    /**
     * The constant STATE_CONNECTED.
     */
    public static final int STATE_CONNECTED = 11;
    /**
     * The constant STATE_DISCONNECTED.
     */
    public static final int STATE_DISCONNECTED = 12;
    /**
     * The constant STATE_LOGIN_FAILED.
     */
    public static final int STATE_LOGIN_FAILED = 14;
    /**
     * The constant STATE_KICKED.
     */
    public static final int STATE_KICKED = 17;

    /**
     * The constant STATE_ERROR.
     */
    public static final int STATE_ERROR = -2;

    /**
     * The constant STATE_BANNED.
     */
    public static final int STATE_BANNED = -10;

    /**
     * Process-wide and not volatile; every DanmuFloatManager instance and every thread shares this
     * one value.
     */
    public static int state = STATE_IDLE;

    /**
     * Gets state.
     *
     * @return the state
     */
    public static int getState() {
        return state;
    }

    /**
     * Sets state.
     *
     * @param state the state
     */
    public static void setState(int state) {
        DanmuState.state = state;
    }

    /**
     * Is connected boolean.
     *
     * @return the boolean
     */
    public static boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public static boolean isLoggedInElsewhere() {
        return state == STATE_BANNED;
    }
}
