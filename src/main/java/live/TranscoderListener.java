/*
 * Every callback is abstract, so an implementation must supply all six, even the ones it ignores.
 */
package live;

/**
 * Transcode events, delivered on the caller's looper: started and completed (with the uptime in
 * ms), progress (0..1), failed with an exception, failed with a message for the user, or ended
 * without output (cancelled).
 */
public interface TranscoderListener {

    void onTranscodeStart(long timestamp);

    /**
     * A fraction: 0.5 means halfway.
     */
    void onTranscodeProgress(double progress);

    void onTranscodeCompleted(long timestamp);

    void onTranscodeCanceled();

    void onTranscodeFailed(Exception exception);

    void onTranscodeFormatFailed(String message);
}
