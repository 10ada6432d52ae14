/*
 * Java side of a native recorder that writes audio and video to a file. The constructor starts a
 * HandlerThread, builds a RecordEventHandler on it and hands native_setup a weak reference; events
 * posted to postEventFromNative reach the info listener on that thread. Status goes IDLE, PREPARED
 * after prepare, RECORDING after start, STOPPED after stop, and IDLE again after release. Encoded
 * frames enter through writeEncodedAudio and writeEncodedVideo, and both a MediaEventReceiver and
 * a periodic free-space check can stop disk writing.
 */
package live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import live.media.LiveUtils;

public class RecordEngine implements DYMediaRecorderInterface {
    private static final String TAG = "ZC_JAVA_RecordEngine";
    static boolean DEBUG = DYLiveCore.debugEnabled;

    static {
        JniLoader.loadLibraries();
    }

    DYMediaRecorderInterfaceOnInfoListener infoListener;

    private int status = STATE_IDLE;// 推流器缺省值 空闲状态
    private RecordEventHandler eventHandler;
    // 由 native 层读写
    private long mNativeContext;
    private double recordingTime = 0;
    private BroadcastReceiver diskReceiver;
    private boolean receiverRegistered;
    /**
     * Counts video frames for the free-space check; prepare and start reset it.
     */
    private long frameCount;
    /**
     * While true, writeEncodedVideo skips the free-space check.
     */
    private boolean diskNotEnough;

    public RecordEngine() {
        initEngine();
        receiverRegistered = false;
        diskReceiver = new MediaEventReceiver(this);
        setLogLevel(JniLoader.logEnabled ? 1 : 0);
    }

    /**
     * Returns 0 and moves to PREPARED on success, otherwise the negative native result with status
     * unchanged. outputPath needs a parent directory component, which is created when missing.
     */
    public int prepare(String outputPath, String outputName, int videoW,
                       int videoH, int videoBitrate, int iFrameInterval, int videoFormat, int sampleRate,
                       int audioChannelLayout, int audioBitsPerSample, int audioChannels,
                       int audioProfile, int videoFps) {
        if (DEBUG)
            Log.i(TAG, "[prepare] ");
        recordingTime = 0;

        File file = new File(outputPath);
        if (!file.getParentFile().exists()) {
            // 创建父目录
            file.getParentFile().mkdirs();
        }

        // Tags go to native as two parallel arrays; index i of each holds one map entry, in the
        // map's iteration order.
        Map<String, String> operationTag = buildOperationInfo();
        final int tagCount = operationTag.size();
        String[] nativeTagArrayKey = new String[tagCount];
        String[] nativeTagArrayValue = new String[tagCount];
        int index = 0;
        for (Iterator<String> iterator = operationTag.keySet().iterator(); iterator
                .hasNext(); ) {
            nativeTagArrayKey[index] = iterator.next();
            nativeTagArrayValue[index] = operationTag
                    .get(nativeTagArrayKey[index]);
            index++;
        }

        frameCount = 0;
        diskNotEnough = false;
        // The channel layout becomes a count for the native audioChannels slot, while
        // audioChannels itself goes to audioChannelNumber.
        int audioChannelCount = LiveUtils.channelConfigToCount(audioChannelLayout);
        int res = native_prepareRecorder(outputPath, outputName, videoW, videoH, videoBitrate,
                iFrameInterval, videoFormat, sampleRate, audioChannelCount, audioBitsPerSample,
                audioChannels, audioProfile, videoFps, nativeTagArrayKey, nativeTagArrayValue);

        if (res < 0) {
            Log.e(TAG, "[prepare] native_prepareRecorder failed .res = " + res);
        } else {
            status = STATE_PREPARED;
            res = 0;
        }

        return res;
    }

    /**
     * Device, build, SDK, network, encoder-profile, frame-rate, location-code and time-zone
     * values, sent to native as key/value tags.
     */
    private Map<String, String> buildOperationInfo() {
        TimeZone timeZone;
        Map<String, String> operationTag = new HashMap<String, String>();
        operationTag.put("operation_system", "SampleLive android ");
        operationTag.put("operation_version", Constant.SDK_VERSION);
        operationTag.put("operation_phone", Build.BRAND + " " + Build.MODEL
                + " " + Build.PRODUCT);
        operationTag.put("operation_baseband", LiveUtils.getBasebandVersion());
        operationTag.put("operation_sdk_version", Build.VERSION.SDK_INT + "");
        operationTag.put("operation_network", Constant.NETWORK_TYPE + " "
                + Constant.USER_ID);
        operationTag.put("operation_X264_P", Constant.X264_PROFILE);
        operationTag.put("operation_X264_L", Constant.X264_LEVEL);
        operationTag.put("operation_framerate", Constant.DEFAULT_FPS + "");
        operationTag.put("operation_loc", Constant.CITY_CODE + "");
        timeZone = TimeZone.getDefault();
        operationTag.put("operation_timezone", timeZone.getID());
        return operationTag;
    }

    public boolean isIdle() {
        return status == STATE_IDLE;
    }

    public boolean isPrepared() {
        return status == STATE_PREPARED;
    }

    public boolean isRecording() {
        return status == STATE_RECORDING;
    }

    public boolean isPaused() {
        return status == STATE_PAUSED;
    }

    public boolean isStopped() {
        return status == STATE_STOPPED;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Native start runs only from PREPARED, and the disk receiver is registered only when it
     * returns 0; status becomes RECORDING and recordingTime resets on every call, so callers must
     * check the returned value.
     */
    public int start() {
        if (DEBUG)
            Log.i(TAG, "[start] mStatus:" + status);
        int res = -1;
        if (status == STATE_PREPARED) {
            frameCount = 0;
            diskNotEnough = false;
            res = native_startRecorder(DYLiveCore.getInstance().getContext());
            if (res == 0) {
                registerDiskReceiver();
            }
        }

        Log.e(TAG, "[start] res = " + res);
        recordingTime = 0;
        status = STATE_RECORDING;
        return res;
    }

    /**
     * Native stop runs only from RECORDING or PAUSED, otherwise the result is -1; either way the
     * receiver is unregistered and status ends STOPPED. force and checkResult reach native as 1 or
     * 0.
     */
    public int stop(boolean force, boolean checkResult) {
        int res;
        if (RecordEngine.DEBUG)
            Log.i(TAG, "[stop] mStatus:" + status);
        if ((status == STATE_RECORDING) || (status == STATE_PAUSED)) {
            // STOPPING marks the transition while the native stop call runs.
            status = STATE_STOPPING;
            res = native_stopRecorder(force ? 1 : 0, checkResult ? 1 : 0);
            // Stops further free-space checks until the next prepare or start clears the flag.
            diskNotEnough = true;
        } else {
            res = -1;
        }
        unregisterDiskReceiver();
        Log.e(TAG, "[stop] res = " + res);
        status = STATE_STOPPED;
        return res;
    }

    public void setBufferSeconds(int seconds) {
        native_setBufferSeconds(seconds);
    }

    public void resetBufferList() {
        native_resetBufferList();
    }

    public boolean isBufferSupported() {
        return true;
    }

    /**
     * The flag turns repeated registration into a no-op; the receiver listens for media removal,
     * eject and mount.
     */
    public synchronized void registerDiskReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
            intentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
            intentFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            DYLiveCore.getInstance().getContext().registerReceiver(diskReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so the flag guards the call.
     */
    public synchronized void unregisterDiskReceiver() {
        if (receiverRegistered) {
            DYLiveCore.getInstance().getContext().unregisterReceiver(diskReceiver);
        }
        receiverRegistered = false;
    }

    /**
     * Forces a stop without a result check, sets IDLE, then frees the native recorder and returns
     * its result.
     */
    public int release() {
        if (DEBUG)
            Log.i(TAG, "[release] mStatus:" + status);
        int res;
        stop(true, false);
        status = STATE_IDLE;
        res = native_release();
        if (DEBUG)
            Log.i(TAG, "[release] res:" + res);
        return res;
    }

    /**
     * Native is queried only in active states; STOPPED returns the value cached at the last query,
     * and prepare or start reset it to 0.
     */
    public double getRecordingTime() {
        double res;
        if (status == STATE_IDLE) {
            res = 0;// idle 返回0
        } else if (status == STATE_STOPPED) {
            res = recordingTime;// stopped 返回缓存值
        } else {
            recordingTime = native_getRecordingTime();
            res = recordingTime;
        }
        return res;
    }

    /**
     * Called from the constructor with 1 when JniLoader.logEnabled is set, otherwise 0.
     */
    public int setLogLevel(int level) {
        return native_setLogLeave(level);
    }

    public void writeAudio(byte[] data, int nSize, long dts) {
        native_writeAudio(data, nSize, dts);
    }

    public void writeVideo(byte[] data, int nSize, int nType, int timestamp) {
        native_writeVideo(data, nSize, nType, timestamp);
    }

    public int writeEncodedAudio(byte[] data, int nSize, long dts, int timestamp) {
        return native_writeEncodecAudio(data, nSize, dts, timestamp);
    }

    public int writeEncodedVideo(byte[] data, int nSize, long dts, int timestamp) {
        // Storage is checked on every tenth frame: 10, 20, 30 and so on. Once space is short,
        // native_stopDiskRecorder(1) runs, the flag is set and frameCount stops advancing, because
        // the check short-circuits; the frame itself is still passed to native.
        if (!diskNotEnough && ((++frameCount) % 10) == 0 && !LiveUtils.hasEnoughStorage()) {
            Log.i(TAG, "diskNotEnough is true");
            native_stopDiskRecorder(1);
            diskNotEnough = true;
        }
        return native_writeEncodecVideo(data, nSize, dts, timestamp);
    }

    public int getStatisticsInfo(long[] statisticsInfo) {
        return native_getStatisticsInfo(statisticsInfo);
    }

    public void setInfoListener(
            DYMediaRecorderInterfaceOnInfoListener mediaInfoListener) {
        this.infoListener = mediaInfoListener;
    }

    private native int native_setup(Object weak_this, Context context);

    private native int native_setLogLeave(int level);

    private native int native_prepareRecorder(String outputPath,
                                              String outputName, int videoW, int videoH, int videoBitrate,
                                              int iFrameInterval, int videoFormat, int sampleRate, int audioChannels,
                                              int audioBitsPerSample, int audioChannelNumber, int audioProfile,
                                              int videoFps, String[] customTagKey, String[] customTagValue);

    private native int native_setBufferSeconds(int bufferSeconds);

    private native int native_resetBufferList();

    private native int native_startRecorder(Context context);

    private native int native_stopRecorder(int flag, int checkResult);

    /**
     * Package-visible so MediaEventReceiver can call it with 0; writeEncodedVideo calls it with 1.
     */
    final native int native_stopDiskRecorder(int diskNotEnough);

    private native int native_release();

    private native double native_getRecordingTime();

    /**
     * 写入音频
     */
    private native int native_writeAudio(byte[] data, int nSize, long timestamp);

    private native int native_writeVideo(byte[] data, int nSize, int nType,
                                         int timestamp);

    /**
     * 写入编码音频
     */
    private native int native_writeEncodecAudio(byte[] data, int nSize,
                                                long timestamp, int audioFlag);

    private native int native_writeEncodecVideo(byte[] data, int nSize,
                                                long timestamp, int frameFlag);

    private native int native_getStatisticsInfo(long[] statisticsInfo);

    /**
     * weak_this is the WeakReference handed to native_setup; if the engine has been collected the
     * event is dropped, otherwise it is posted to the handler thread as a Message with the same
     * what, arg1, arg2 and obj.
     */
    private static void postEventFromNative(Object weak_this, int what,
                                            int arg1, int arg2, Object obj) {
        RecordEngine c = ((WeakReference<RecordEngine>) weak_this).get();
        Log.e(TAG, "[postEventFromNative] what:" + what + ",arg1:" + arg1
                + ",arg2:" + arg2 + ",c:" + c);
        if (c == null) {
            Log.e(TAG, "[postEventFromNative] RecordEngine is null");
            return;
        }

        if (c.eventHandler != null) {
            Message m = c.eventHandler.obtainMessage(what, arg1, arg2, obj);
            c.eventHandler.sendMessage(m);
        } else {
            Log.e(TAG, "[postEventFromNative] mEventHandler is null");
        }
    }

    /**
     * The listener and handler exist before native_setup, so events posted from setup onward can
     * be dispatched; the default RecordEngineListener only logs.
     */
    void initEngine() {
        DYMediaRecorderInterfaceOnInfoListener onInfoListener = new RecordEngineListener(this);
        this.setInfoListener(onInfoListener);
        HandlerThread looper = new HandlerThread("RecordEngine");
        looper.start();
        eventHandler = new RecordEventHandler(this, this, looper.getLooper());
        native_setup(new WeakReference<RecordEngine>(this), DYLiveCore
                .getInstance().getContext());
    }

}
