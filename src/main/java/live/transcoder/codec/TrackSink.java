/*
 * Callback interface a track transcoder writes into: one onFormatChanged per track, then one
 * onSample for each encoded buffer with its BufferInfo.
 */
package live.transcoder.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Where a track transcoder puts its output: the track's final format once, then its samples.
 * getMode() is the watermark/crop mode the frames are prepared with (YUVCore).
 */
public interface TrackSink {

    int getMode();

    void onFormatChanged(TrackType type, MediaFormat format);

    void onSample(TrackType type, ByteBuffer data, MediaCodec.BufferInfo info);
}
