package com.dy.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;

import live.DYMediaTranscoder;
import live.TranscoderListener;

/**
 * Runs queued transcodes one at a time; tasks arrive through start intents and are processed head
 * first.
 */
public class ProcessService extends Service implements TranscoderListener {
    private static final String TAG = "ProcessService";
    private DYMediaTranscoder transcoder;
    private LinkedList<TranscodingBean> taskQueue;
    /**
     * Never set to true by the shown code, so startTranscoding does not skip on its account.
     */
    private boolean isTranscoding;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        transcoder = new DYMediaTranscoder();
        MasterLog.f(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //转码任务通过intent传递过来
        TranscodingBean mTransCodeBean = (TranscodingBean) intent.getSerializableExtra("transcodingBean");
        MasterLog.f(TAG, "onStartCommand");
        if(mTransCodeBean != null){
            MasterLog.f(TAG, "intent transcodingBean = " + mTransCodeBean.toString());
            if (taskQueue == null) {
                taskQueue = new LinkedList<>();
            }
            // The queue is created lazily, so it stays null until the first task with a bean
            // arrives.
            taskQueue.add(mTransCodeBean);
        }
        // Called on every start command, even with no new task; an empty queue makes the service
        // stop itself.
        startTranscoding();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.f(TAG, "[onDestroy]");
        if (taskQueue != null) {
            taskQueue.clear();
        }
        releaseTranscoder();
        stopForeground(true);
    }

    private void startTranscoding() {
        MasterLog.f(TAG,"[startTransCode] current isTransCoding = " + isTranscoding);
        if(isTranscoding){
            return;
        }

        if (transcoder == null) {
            transcoder = new DYMediaTranscoder();
        }

        MasterLog.f(TAG, "[startTransCode] thread begin, current isTransCoding =" + isTranscoding);
        if (taskQueue != null && taskQueue.size() > 0) {
            // The head is only peeked; it leaves the queue in onTranscodeCompleted, so a failed or
            // canceled task stays at the head.
            TranscodingBean transcodingBean = taskQueue.getFirst();
            MasterLog.f(TAG, "[startTransCode] _____start:"+transcodingBean.getOriginPath()+":"+transcodingBean.getDestPath());
            transcoder.transcode(transcodingBean.getOriginPath(), transcodingBean.getDestPath(),transcodingBean.getMinValue(),transcodingBean.getMaxValue(), this);
        }else {
            MasterLog.f(TAG, "[startTransCode] list size < 0 ,stop Self");
            stopForeground(true);
            stopSelf();
        }
    }


    private void releaseTranscoder() {
        if (transcoder == null) {
            return;
        }
        transcoder.cancel();
    }

    @Override
    public void onTranscodeStart(long speed) {
        MasterLog.f(TAG,"onTranscodeStart");
    }

    @Override
    public void onTranscodeProgress(double progress) {
        MasterLog.f(TAG,"onTranscodeProgress");
    }

    @Override
    public void onTranscodeCompleted(long speed) {
        MasterLog.f(TAG,"onTranscodeCompleted");
        // Removing the head does not start the next task; that waits for another start command.
        taskQueue.removeFirst();
    }

    @Override
    public void onTranscodeCanceled() {
        MasterLog.f(TAG,"onTranscodeCanceled");
    }

    @Override
    public void onTranscodeFailed(Exception exception) {
        MasterLog.f(TAG,"onTranscodeFailed");
    }

    @Override
    public void onTranscodeFormatFailed(String exception) {
        MasterLog.f(TAG,"onTranscodeFormatFailed");
    }
}
