/*
 * Runs queued video transcodes one at a time in the background. Each start command may append a
 * TranscodingBean from the "transcodingBean" extra to a FIFO queue, and then calls
 * startTranscoding. That method hands the head task to DYMediaTranscoder, with this service as the
 * listener. The completed, failed and format-failed callbacks remove the head and start the next
 * task, and an empty queue stops the service. The isTranscoding flag ties these steps together: it
 * is set when a transcode begins and cleared before the head is removed.
 */
package com.dy.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.orhanobut.logger.MasterLog;

import java.util.LinkedList;

import live.DYMediaTranscoder;
import live.TranscoderListener;

public class ProcessService extends Service implements TranscoderListener {
    private static final String TAG = "ProcessService";
    private DYMediaTranscoder transcoder;
    /**
     * Created lazily on the first command that carries a task. Both null and empty are treated as
     * no work.
     */
    private LinkedList<TranscodingBean> taskQueue;
    /**
     * True while the head task is being transcoded, so startTranscoding does not start it again.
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
        TranscodingBean mTransCodeBean = intent != null ? (TranscodingBean) intent.getSerializableExtra("transcodingBean") : null;
        MasterLog.f(TAG, "onStartCommand");
        // A command without a task still reaches startTranscoding below. That call either leaves a
        // running transcode alone or stops the service when nothing is queued.
        if(mTransCodeBean != null){
            MasterLog.f(TAG, "intent transcodingBean = " + mTransCodeBean.toString());
            if (taskQueue == null) {
                taskQueue = new LinkedList<>();
            }
            taskQueue.add(mTransCodeBean);
        }
        startTranscoding();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        MasterLog.f(TAG, "[onDestroy]");
        // Queued tasks are dropped on destroy, and the running one is canceled through
        // releaseTranscoder.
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

        // Recreated if missing. onCreate normally makes it, and releaseTranscoder only cancels it
        // without clearing the field.
        if (transcoder == null) {
            transcoder = new DYMediaTranscoder();
        }

        MasterLog.f(TAG, "[startTransCode] thread begin, current isTransCoding =" + isTranscoding);
        if (taskQueue != null && taskQueue.size() > 0) {
            // The head is only peeked; it leaves the queue when its transcode completes, fails or
            // is canceled.
            TranscodingBean transcodingBean = taskQueue.getFirst();
            MasterLog.f(TAG, "[startTransCode] _____start:"+transcodingBean.getOriginPath()+":"+transcodingBean.getDestPath());
            isTranscoding = true;
            transcoder.transcode(transcodingBean.getOriginPath(), transcodingBean.getDestPath(),transcodingBean.getMinValue(),transcodingBean.getMaxValue(), this);
        }else {
            MasterLog.f(TAG, "[startTransCode] list size < 0 ,stop Self");
            // With no queued work the service stops itself, which is how a batch of tasks ends.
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

    /**
     * Shared end step for completed and failed tasks. The flag must be cleared before
     * startTranscoding, or its guard would return without starting the next task.
     */
    private void finishCurrentTask() {
        isTranscoding = false;
        if (taskQueue != null) {
            taskQueue.pollFirst();
        }
        startTranscoding();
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
        // Removing the head starts the next task, or stops the service when none is left.
        finishCurrentTask();
    }

    @Override
    public void onTranscodeCanceled() {
        MasterLog.f(TAG,"onTranscodeCanceled");
        isTranscoding = false;
        if (taskQueue != null) {
            taskQueue.pollFirst();
        }
    }

    @Override
    public void onTranscodeFailed(Exception exception) {
        // A failed task is removed the same way as a completed one and is not retried.
        MasterLog.f(TAG,"onTranscodeFailed");
        finishCurrentTask();
    }

    @Override
    public void onTranscodeFormatFailed(String exception) {
        MasterLog.f(TAG,"onTranscodeFormatFailed");
        finishCurrentTask();
    }
}
