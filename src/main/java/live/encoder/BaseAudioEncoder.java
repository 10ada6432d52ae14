/*
 * Answers the mute query for the audio encoder base with a constant false; subclasses that can
 * mute override isMuted.
 */
package live.encoder;

/**
 * Base of the audio encoders that a recorder drives: the AAC codec of AudioEncoder, plus the mute
 * query that recorders read back (isMuted, true while muted). Without a capture source
 * there is nothing to mute, so the base answers false.
 */
public class BaseAudioEncoder extends AudioEncoder {

    public boolean isMuted() {
        return false;
    }
}
