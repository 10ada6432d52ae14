/*
 * The start and stop callbacks are no-ops by default, so an implementation needs to supply only
 * onInfo and onError.
 */
package live;

/**
 * Recorder events: the recording started or stopped (optional), an event (see DYMediaRecorderInterface: the
 * type, then its code and extra value) or an error (its code and extra value).
 */
public interface DYMediaRecorderInterfaceOnInfoListener {

    default void onStartRecorder() {
    }

    default void onStopRecorder() {
    }

    void onInfo(int type, int what, int extra);

    void onError(int what, int extra);
}
