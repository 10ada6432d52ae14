/*
 * Tags samples and formats as video or audio for a TrackSink.
 */
package live.transcoder.codec;

/**
 * The kind of track a sample belongs to.
 */
public enum TrackType {
    VIDEO, AUDIO
}
