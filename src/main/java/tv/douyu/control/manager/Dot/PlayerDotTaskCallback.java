package tv.douyu.control.manager.Dot;

/**
 * Supplies the count and room details that the player dot tasks read when building a dot.
 */
public interface PlayerDotTaskCallback {

    int getCount();

    /**
     * Called after each count is sent, so getCount is per period.
     */
    void reset();

    String getCateId();

    String getPosition();

    /** The play address of the room being watched. */
    String getVideoUrl();

    /** The password of the room being watched, for a room that has one. */
    String getRoomPassword();
}
