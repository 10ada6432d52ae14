/*
 * Polls a VideoEncoder's output while it runs, pacing polls that return -1 to the frame rate and
 * ending the thread when drainOutput returns -2 or -3.
 */
package live;

import android.util.Log;

class EncoderReadThread extends Thread {
    final VideoEncoder encoder;

    EncoderReadThread(VideoEncoder encoder) {
        this.encoder = encoder;
    }

    @Override
    public void run() {
        long lastTime = System.currentTimeMillis() - 100L;
        // Target gap between polls in milliseconds: at frameRate 25 it is 1000 / 25 - 6 = 34 ms.
        float span = 1000F / encoder.frameRate - 6F;
        int res = 0;
        while (encoder.running) {
            if (encoder.running) {
                res = encoder.drainOutput(false);
            }

            // On -1 the thread sleeps for what remains of the span since the previous pass;
            // lastTime starts 100 ms back, so at 25 fps the first pass does not sleep.
            if (res == -1) {
                try {
                    // 按帧率控制读帧间隔
                    float dt = System.currentTimeMillis() - lastTime;
                    if (span > dt) {
                        long s = (long) (span - dt);
                        if (s > 0) {
                            Thread.sleep(s);
                        }
                    }
                } catch (Exception e) {
                    Log.d("ZC_EncoderVideo", "sleep error.");
                }
            } else if (res == -2 || res == -3) {
                Log.e("ZC_EncoderVideo", "ReadThread exit result:." + res);
                return;
            }
            lastTime = System.currentTimeMillis();
        }
    }
}
