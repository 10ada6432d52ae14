/*
 * Polls the audio encoder's output while its running flag is set. A drain result of -1 waits 10 ms
 * and retries, -2 or -3 ends the loop, and any other result drains again at once.
 */
package live;

import android.util.Log;

class AudioReadThread2 extends Thread {

    final AudioEncoder encoder;

    AudioReadThread2(AudioEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        int ret = 0;
        while (encoder.running) {
            if (encoder.running) {
                ret = encoder.drainOutput(false);
            }

            if (ret == -1 && encoder.running) {
                try {
                    Thread.sleep(10);
                } catch (Exception e) {
                    Log.d("ZC_EncoderAudio", "sleep error.");
                }
                continue;
            }
            if (ret == -2 || ret == -3) {
                Log.e("ZC_EncoderAudio", "ReadThread exit result:." + ret);
                break;
            }
        }
    }
}
