/*
 * Runs one transcode on a worker thread. It checks the paths, gives the source and target to the
 * transcoder core, prepares it, sets the time segment and a progress relay, posts the start
 * notification, then calls startTranscode. On each of the three exits it clears the transcoder's
 * running flag and posts a TranscodeFinishTask to the handler, so listener callbacks happen on the
 * handler's thread.
 */
package live;

import android.os.Handler;
import android.util.Log;

class TranscodeTask implements Runnable {

    final DYMediaTranscoder transcoder;
    private final String sourcePath;
    private final String targetPath;
    private final long startTimeMs;
    private final long endTimeMs;
    private final TranscoderListener listener;
    private final Handler handler;

    TranscodeTask(DYMediaTranscoder transcoder, Handler handler, String sourcePath, String targetPath,
                  long startTimeMs, long endTimeMs, TranscoderListener listener) {
        this.transcoder = transcoder;
        this.handler = handler;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.startTimeMs = startTimeMs;
        this.endTimeMs = endTimeMs;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            transcoder.checkPaths(sourcePath, targetPath);
            if (DYMediaTranscoder.DEBUG)
                Log.e(DYMediaTranscoder.TAG, "setDataSource()");
            transcoder.transcoderCore.setDataSource(sourcePath, targetPath);
            if (DYMediaTranscoder.DEBUG)
                Log.e(DYMediaTranscoder.TAG, "prepare()");
            transcoder.transcoderCore.prepare();
            if (DYMediaTranscoder.DEBUG)
                Log.e(DYMediaTranscoder.TAG, "setSegment()");
            transcoder.transcoderCore.setSegment(startTimeMs, endTimeMs);
            if (DYMediaTranscoder.DEBUG)
                Log.e(DYMediaTranscoder.TAG, "setProgressCallback()");
            transcoder.transcoderCore.setProgressCallback(new TranscodeProgressRelay(this, handler, listener));
            // The notifier is built here on the worker, which is when it sets the running flag;
            // its listener call runs later on the handler.
            handler.post(new TranscodeStartNotifier(this, listener));
            if (DYMediaTranscoder.DEBUG)
                Log.e(DYMediaTranscoder.TAG, "startTranscode()");
            transcoder.transcoderCore.startTranscode();
        } catch (Exception e) {
            // Exceptions are passed on as the error, which TranscodeFinishTask reports as a
            // failure or cancellation after deleting the target file.
            transcoder.running = false;
            handler.post(new TranscodeFinishTask(this, e, listener, targetPath));
            return;
        } catch (Throwable t) {
            transcoder.running = false;
            handler.post(new TranscodeFinishTask(this, null, listener, targetPath));
            throw t;
        }
        // Clears the running flag that the start notifier set on the worker.
        transcoder.running = false;
        handler.post(new TranscodeFinishTask(this, null, listener, targetPath));
    }
}
