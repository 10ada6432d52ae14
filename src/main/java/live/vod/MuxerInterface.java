package live.vod;

/**
 * Controls a muxer's callback, pause state and completion.
 */
public interface MuxerInterface {
    /**
     * Set the callback
     */
    void setCallback(MuxerCallback cb);
    /**
     * Set to paused
     */
    void setPaused(boolean enabled);

    /**
     * Finish the muxing
     */
    void finish();
}
