/*
 * Bridges progress from the transcoder core to the listener by posting each value to the handler,
 * so the listener runs on the handler's thread.
 */
package live;

import android.os.Handler;

class TranscodeProgressRelay implements live.transcoder.core.ProgressCallback {

    final TranscodeTask task;
    private final Handler handler;
    private final TranscoderListener listener;

    TranscodeProgressRelay(TranscodeTask task, Handler handler, TranscoderListener listener) {
        this.task = task;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onProgress(double progress) {
        handler.post(new ProgressNotifyTask(this, listener, progress));
    }
}
