/*
 * Reader loop for AudioCapturer: while isReading is set it reads bufferSize bytes from the
 * recorder and passes them to the callback, substituting silence of the same length when muted.
 */
package live;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Arrays;

class AudioReadThread extends Thread {
    final AudioCapturer capturer;

    AudioReadThread(AudioCapturer capturer) {
        this.capturer = capturer;
    }

    @Override
    public void run() {
        if (AudioCapturer.DEBUG) {
            Log.i("ZC_AudioCapturer", "[ReadAudioData] run isReading:" + capturer.isReading);
        }

        byte[] bytes_gap = new byte[capturer.bufferSize];
        Arrays.fill(bytes_gap, (byte) 0);


        // Reused for every read, so a callback that keeps the data after returning must copy it.
        byte[] audioData = new byte[capturer.bufferSize];
        int bufferReadResult;

        while (capturer.isReading) {
            bufferReadResult = capturer.audioRecord.read(audioData, 0, capturer.bufferSize);
            // An invalid-operation result is recorded in errorOccurred and the loop reads again
            // without calling back.
            if (AudioRecord.ERROR_INVALID_OPERATION == bufferReadResult) {
                if (!capturer.errorOccurred) {
                    capturer.errorOccurred = true;
                }
                Log.i("ZC_AudioCapturer", "ERROR_INVALID_OPERATION");
                continue;
            }

            if (bufferReadResult > 0 && capturer.audioRecord != null) {
                if (capturer.muted) { // 静音的本质，置空。
                    capturer.callback.onAudioData(bytes_gap, bufferReadResult);
                } else {
                    capturer.callback.onAudioData(audioData, bufferReadResult);
                }
            }
        }
    }
}
