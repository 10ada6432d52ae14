/*
 * Chooses the first video track and the first audio track of an extractor by mime prefix, stops
 * scanning once both are found, and throws IllegalArgumentException if either is missing.
 */
package live.transcoder.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackSelector {
    private TrackSelector() {
    }

    public static TrackInfo selectTracks(MediaExtractor extractor) {
        TrackInfo info = new TrackInfo();
        info.videoTrackIndex = -1;
        info.audioTrackIndex = -1;

        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Because of else-if, each track fills at most one slot. Example: tracks of audio,
            // video, video give audio 0 and video 1, and the scan stops at index 1.
            if (info.videoTrackIndex < 0 && mime.startsWith("video/")) {
                info.videoTrackIndex = i;
                info.videoMime = mime;
                info.videoFormat = format;
            } else if (info.audioTrackIndex < 0 && mime.startsWith("audio/")) {
                info.audioTrackIndex = i;
                info.audioMime = mime;
                info.audioFormat = format;
            }

            if (info.videoTrackIndex >= 0 && info.audioTrackIndex >= 0) {
                break;
            }
        }

        if (info.videoTrackIndex < 0 || info.audioTrackIndex < 0) {
            throw new IllegalArgumentException("The Video must contain video and audio!");
        }

        return info;
    }
}
