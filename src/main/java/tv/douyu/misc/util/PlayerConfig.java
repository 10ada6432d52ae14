/*
 * Holds the player-screen enums and tells from an int player state code whether a player currently
 * exists.
 */
package tv.douyu.misc.util;

/**
 * Player states and flags shared by the player screens.
 */
public class PlayerConfig {

    /** Whether the room asks the viewer to verify a phone number before chatting. */
    public enum PhoneVerification {
        TRUE, FALSE
    }

    /** The room's stream state (null while it is not live). */
    public enum LiveState {
        OPEN
    }

    /** The player state codes of the player screen: 0 not set up, 4 destroyed. */
    private static final int STATE_NONE = 0;
    private static final int STATE_DESTROYED = 4;

    /** True while a player exists for the screen (any state but "not set up" and "destroyed"). */
    public static boolean isPlayerInitialized(int playerState) {
        // Any other code counts as set up, so a state of 2 gives true, while 0 or 4 give false.
        return playerState != STATE_NONE && playerState != STATE_DESTROYED;
    }
}
