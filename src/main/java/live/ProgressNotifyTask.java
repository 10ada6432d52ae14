/*
 * Carries one progress value to the transcoder listener. TranscodeProgressRelay posts it to a
 * Handler, so the callback runs on that handler's thread; with a null listener it does nothing.
 */
package live;

class ProgressNotifyTask implements Runnable {

    final TranscodeProgressRelay relay;
    private final TranscoderListener listener;
    private final double progress;

    ProgressNotifyTask(TranscodeProgressRelay relay, TranscoderListener listener, double progress) {
        this.relay = relay;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onTranscodeProgress(progress);
        }
    }
}
