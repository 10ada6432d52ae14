/*
 * Captures microphone audio and hands it in 2048-byte chunks to an AudioCaptureCallback from a
 * background AudioReadThread. Call configure, then startCapture; stopCapture ends the reader and
 * frees the recorder. The reader takes audioRecord, bufferSize, muted, isReading and callback
 * directly from this object, so those fields are the state shared between the caller's thread and
 * the reader.
 */
package live;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioCapturer {
    private static final String TAG = "ZC_AudioCapturer";
    private static final int CHUNK_SIZE = 2048;
    static boolean DEBUG = DYLiveCore.debugEnabled;

    AudioRecord audioRecord;
    boolean muted;
    AudioCaptureCallback callback;
    //读取返回 ERROR_INVALID_OPERATION
    boolean errorOccurred;
    //目标每次读取数据的大小
    int bufferSize = 0;

    private Thread readThread;
    /**
     * Loop flag for the reader thread; startCapture sets it and stopCapture clears it before the
     * join.
     */
    boolean isReading = false;

    /**
     * Returns -1, with audioRecord left null, when getMinBufferSize gives a negative error code or
     * the new recorder does not reach STATE_INITIALIZED; otherwise 0.
     */
    public int configure(int sampleRate, int channelConfig, int audioFormat) {
        synchronized (this) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
            }
            muted = false;
            errorOccurred = false;
            this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            if (this.bufferSize < 0) {
                audioRecord = null;
                return -1;
            }
            if (DEBUG) {
                Log.i(TAG, "bufferSizeInBytes:" + this.bufferSize);
            }
            // Example: a minimum of 3584 bytes exceeds the chunk, so the recorder buffer becomes 2
            // * 2048 * (3584 / 2048 + 1) = 8192; a minimum of 1024 keeps twice the minimum, 2048.
            // Either way each read requests 2048 bytes.
            int bufSize = this.bufferSize * 2;
            if(CHUNK_SIZE >= this.bufferSize){
                this.bufferSize = CHUNK_SIZE;
            }else {
                bufSize = 2 * CHUNK_SIZE * ((this.bufferSize / (CHUNK_SIZE)) + 1);
                this.bufferSize = CHUNK_SIZE;
            }

            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, bufSize);

            if (audioRecord == null
                    || (audioRecord != null && audioRecord.getState() != AudioRecord.STATE_INITIALIZED)) {
                audioRecord = null;
                return -1;
            }
            return 0;
        }
    }

    public int getBufferSize() {
        return this.bufferSize;
    }


    public void startCapture() {
        synchronized (this) {
            if (DEBUG) {
                Log.i(TAG, "[startRecorder] isReading:" + isReading);
            }
            try {
                // The isReading guard keeps a repeat call from starting a second reader thread.
                if (audioRecord != null && !isReading) {
                    isReading = true;
                    audioRecord.startRecording();
                    readThread = new AudioReadThread(this);
                    readThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public void stopCapture() {
        if (DEBUG) {
            Log.i(TAG, "[stopRecorder]:");
        }
        synchronized (this) {
            if (this.readThread != null) {
                try {
                    // The reader leaves its loop once its current read returns, and the recorder
                    // is released only after the thread has ended, so no read reaches a released
                    // AudioRecord.
                    this.isReading = false;
                    this.readThread.join();
                    this.readThread = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
        if (DEBUG) {
            Log.i(TAG, "[stopRecorder] end");
        }
    }


    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return this.muted;
    }


    public void setCallback(AudioCaptureCallback callback) {
        this.callback = callback;
    }

}
