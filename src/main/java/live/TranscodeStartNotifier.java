package live;

import android.os.SystemClock;

/**
 * Marks the transcode as started and notifies the listener on the handler thread.
 */
class TranscodeStartNotifier implements Runnable {

    final TranscodeTask task;
    private final TranscoderListener listener;

    TranscodeStartNotifier(TranscodeTask task, TranscoderListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The running flag is set only when a listener exists.
        if (listener != null) {
            task.transcoder.running = true;
            listener.onTranscodeStart(SystemClock.uptimeMillis());
        }
    }
}
