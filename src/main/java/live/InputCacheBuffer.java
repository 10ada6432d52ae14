/*
 * Eight-slot ring of frames driven by writeCount and readCount; when put overwrites an unread
 * slot, the evicted frame goes to the callback and counts as read. Every method locks this object,
 * so the callback runs while the lock is held.
 */
package live;

import android.util.Log;

public class InputCacheBuffer implements InputDataInterface {
    public static final String TAG = "ZC_InputCacheBuffer";
    private final static int CAPACITY = 8;

    private byte[][] buffer = null;
    private int writeCount = 0;
    private int readCount = 0;
    private Callback callback;

    public InputCacheBuffer() {
        buffer = new byte[CAPACITY][];
    }

    @Override
    public synchronized void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public synchronized void reset() {
        this.writeCount = 0;
        this.readCount = 0;
        buffer = new byte[CAPACITY][];
    }

    @Override
    public synchronized void put(byte[] frame) {
        // Example: after eight puts and no take, the ninth goes to slot 0, evicting frame 0 to the
        // callback; readCount becomes 1 and take returns frame 1 next.
        int index = writeCount % CAPACITY;
        byte[] temp = buffer[index];
        buffer[index] = frame;
        writeCount += 1;

        if (temp != null) {
            if (callback != null) {
                callback.onData(temp);
            }
            readCount += 1;
        }
    }

    // 主动拉取
    @Override
    public synchronized byte[] take() {
        byte[] temp = null;
        // Returns null when every written frame has been read.
        if (readCount >= writeCount) {
            Log.d(TAG, "set is slower the get");
        } else {
            int index = readCount % CAPACITY;
            temp = buffer[index];
            buffer[index] = null;
            readCount += 1;
        }
        return temp;
    }

    @Override
    public synchronized void deliver(byte[] frame) {
        if (callback != null && frame != null) {
            callback.onData(frame);
        }
    }

}
