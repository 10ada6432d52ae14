/*
 * Holds the index, mime type and format of one video track and one audio track.
 */
package live.transcoder.media;

import android.media.MediaFormat;

public class TrackInfo {
    public int videoTrackIndex;
    public String videoMime;
    public MediaFormat videoFormat;
    public int audioTrackIndex;
    public String audioMime;
    public MediaFormat audioFormat;

    TrackInfo() {
    }
}
