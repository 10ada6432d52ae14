/*
 * Single-method callback for a transcode's progress fraction.
 */
package live.transcoder.core;

/**
 * Transcode progress, 0..1, reported from the transcoding thread.
 */
public interface ProgressCallback {

    void onProgress(double progress);
}
