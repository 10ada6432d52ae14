/*
 * Tracks whether this app holds the music audio focus. resume asks for the focus when it is not
 * held, and the listener keeps the flag current as the system grants or takes the focus away.
 */
package tv.douyu.misc.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * Takes the music audio focus for the player screen, so other apps' music pauses while a room
 * plays, and gives it back when the screen goes away.
 */
public class AudioMuteManager {

    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Any loss, even a short one, clears the flag, so the next resume asks for the focus
            // again.
            hasFocus = focusChange == AudioManager.AUDIOFOCUS_GAIN;
        }
    };
    private boolean hasFocus;

    public AudioMuteManager(Activity activity) {
        // Uses the application context so the manager does not keep the activity alive; a null
        // service makes resume do nothing.
        audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** The screen is in front again: the music focus is asked for (again). */
    public void resume() {
        if (audioManager != null && !hasFocus) {
            hasFocus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }
}
