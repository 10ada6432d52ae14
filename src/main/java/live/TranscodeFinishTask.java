/*
 * Reports how a transcode ended and runs on the handler thread. A null error counts as success and
 * reports completion with the uptime clock; any error first deletes the output file if it exists.
 * A TranscoderException whose error type names ReportableError is reported as a format failure and
 * any other TranscoderException as a general failure. TranscodeFailure and all other exceptions
 * are reported as a cancellation.
 */
package live;

import android.os.SystemClock;

import java.io.File;

import live.transcoder.error.ReportableError;
import live.transcoder.error.TranscodeFailure;
import live.transcoder.exception.TranscoderException;

class TranscodeFinishTask implements Runnable {

    final TranscodeTask task;
    private final Exception error;
    private final TranscoderListener listener;
    private final String outputPath;

    TranscodeFinishTask(TranscodeTask task, Exception error, TranscoderListener listener, String outputPath) {
        this.task = task;
        this.error = error;
        this.listener = listener;
        this.outputPath = outputPath;
    }

    @Override
    public void run() {
        if (error == null) {
            if (listener != null) {
                listener.onTranscodeCompleted(SystemClock.uptimeMillis());
            }
        } else if (error instanceof TranscoderException) {
            File tempFile = new File(outputPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            TranscoderException exp = (TranscoderException) error;
            if (listener != null) {
                // The type is compared as a simple class name string, so only an exact
                // ReportableError match counts as a format error.
                if (exp.getErrorType().equals(ReportableError.class.getSimpleName())) {
                    listener.onTranscodeFormatFailed(error.toString());
                } else {
                    listener.onTranscodeFailed(error);
                }
            }
        } else if (error instanceof TranscodeFailure) {
            File tempFile = new File(outputPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (listener != null) {
                listener.onTranscodeCanceled();
            }
        } else {
            File tempFile = new File(outputPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            if (listener != null) {
                listener.onTranscodeCanceled();
            }
        }
    }
}
