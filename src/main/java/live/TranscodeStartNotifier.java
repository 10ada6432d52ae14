package live;

import android.os.SystemClock;

/**
 * Marks the transcode as started when made on the worker, and notifies the listener on the handler
 * thread.
 */
class TranscodeStartNotifier implements Runnable {

    final TranscodeTask task;
    private final TranscoderListener listener;

    TranscodeStartNotifier(TranscodeTask task, TranscoderListener listener) {
        this.task = task;
        this.listener = listener;
        // Set on the worker before startTranscode, so the clear after the transcode always comes
        // later. The running flag is set only when a listener exists.
        if (listener != null) {
            task.transcoder.running = true;
        }
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTranscodeStart(SystemClock.uptimeMillis());
        }
    }
}
