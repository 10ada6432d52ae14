/*
 * Adds a background EncoderReadThread to the base video encoder. start launches the thread only
 * when the base start succeeds. stop clears the running flag, joins the thread, drains the
 * remaining output as end of stream, and then stops the base encoder. release calls stop first, so
 * release alone shuts everything down.
 */
package live;

import android.util.Log;

import live.encoder.BaseVideoEncoder;

public class VideoEncoder extends BaseVideoEncoder {

    private static final String TAG9 = "ZC_EncoderVideo";

    EncoderReadThread encodeThread;
    boolean running = false;

    @Override
    public boolean start() {
        synchronized (this) {
            boolean bo = super.start();
            if (bo) {
                running = true;
                encodeThread = new EncoderReadThread(this);
                encodeThread.start();
            }
            return bo;
        }

    }

    @Override
    public boolean stop() {
        Log.i(TAG9, "[stop]");
        running = false;
        synchronized (this) {
            if (encodeThread != null) {
                try {
                    Log.i(TAG9, "[stop] join start");
                    running = false;
                    encodeThread.join();
                    Log.i(TAG9, "[stop] join end");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                encodeThread = null;
            }
        }
        // Runs after the join, so this end-of-stream drain cannot overlap the read thread.
        drainOutput(true);
        Log.i(TAG9, "[stop]  end");
        return super.stop();
    }

    @Override
    public void release() {
        Log.i(TAG9, "[release] ");
        stop();
        super.release();
        Log.i(TAG9, "[release] end");
    }
}
