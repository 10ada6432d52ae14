/*
 * Wraps one MediaMuxer writing an MPEG-4 file and coordinates the encoders that share it through
 * counters. addEncoder raises the expected count, addTrack and start gate the muxer's start, and
 * stop counts down to the final release. Every method is synchronized because each encoder calls
 * in from its own thread.
 */
package live.vod;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Set;

/**
 * The MP4 file of a local recording, shared by its encoders (MuxerInterface.setCallback registers
 * each one). Every encoder adds its track once (a second track of the same kind gives -1) and asks
 * to start; the muxer starts when every registered encoder has its track. Samples are written only
 * while started. Each encoder's finish() stops it; the file is closed when the last one has.
 */
public class MuxerCallback {

    private static final String TAG = "MuxerCallback";

    private final String outputPath;
    private final MediaMuxer muxer;
    private final Set<String> trackKinds = new HashSet<String>();
    private int encoderCount;
    private int stopCount;
    private boolean started;
    private boolean released;

    public MuxerCallback(String outputPath) {
        this.outputPath = outputPath;
        try {
            this.muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open " + outputPath, e);
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public synchronized void addEncoder(MuxerInterface encoder) {
        encoderCount++;
    }

    public synchronized int addTrack(MediaFormat format) {
        if (started || released) {
            return -1;
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        // The kind is the MIME type up to the slash: video/avc gives video and audio/mp4a-latm
        // gives audio. A second video track is refused with -1.
        String kind = mime == null ? "" : mime.substring(0, Math.max(0, mime.indexOf('/')));
        if (!trackKinds.add(kind)) {
            return -1;
        }
        return muxer.addTrack(format);
    }

    public synchronized void start() {
        // Compared with the count at call time, so every encoder must be registered before the
        // first start. With two encoders, a start after one track does nothing; the start after
        // the second track starts the muxer.
        if (!started && !released && trackKinds.size() >= encoderCount) {
            muxer.start();
            started = true;
        }
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Samples that arrive before the muxer starts are dropped, not buffered.
        if (started && !released) {
            muxer.writeSampleData(trackIndex, data, info);
        }
    }

    public synchronized void stop() {
        stopCount++;
        // With two encoders, the first stop only counts; the second stops and releases the muxer,
        // and later calls return at once.
        if (released || stopCount < encoderCount) {
            return;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "stop failed", e);
        } finally {
            muxer.release();
            started = false;
            released = true;
        }
    }
}
