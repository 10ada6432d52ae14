/*
 * Queues file transcode jobs, each as a TranscodeTask given this object, a Handler and the
 * listener. The executor has core size 0, a maximum of 1 and an unbounded queue, so one worker
 * runs jobs in submit order and ends after 60 idle seconds. checkPaths validates paths before
 * work, cancel sets the flag on this object's single TranscoderCore, and isFinished reports the
 * running field.
 */
package live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import live.transcoder.core.TranscoderCore;
import live.transcoder.exception.TranscoderException;

public class DYMediaTranscoder {
    static final String TAG = DYMediaTranscoder.class.getSimpleName();
    final static boolean DEBUG = DYLiveCore.debugEnabled;

    boolean running = false;
    TranscoderCore transcoderCore = new TranscoderCore();

    /**
     * 同一时间只能有一个转码
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 60L,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new TranscoderThreadFactory(this));

    public DYMediaTranscoder() {
    }

    /**
     * @param inputFile  输入文件
     * @param outputFile 输出文件
     * @param startTime  转码视频起跳点
     * @param endTime    转码视频终点
     * @param listener   TranscoderListener
     */
    public void transcode(final String inputFile, final String outputFile,
                          final long startTime, final long endTime,
                          TranscoderListener listener) {

        // The Handler binds to the calling thread's looper, or to the main looper when the caller
        // has none, such as a plain worker thread.
        Looper looper;
        if ((looper = Looper.myLooper()) == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);
        executor.submit(new TranscodeTask(this, handler, inputFile, outputFile,
                startTime, endTime, listener));
    }

    /**
     * Throws on an empty path, on identical input and output strings, or on a missing input file;
     * an existing output file is deleted first so the transcode writes a new one.
     */
    final void checkPaths(String inputFile, String outputFile)
            throws TranscoderException {
        //check inputFile & outputFile
        if (TextUtils.isEmpty(inputFile) || TextUtils.isEmpty(outputFile)) {
            throw new TranscoderException("input file or output file is null!");
        }
        if (inputFile.equals(outputFile)) {
            throw new TranscoderException(
                    "The path of input file cannot be the same as the path of output file");
        }
        File input = new File(inputFile);
        File output = new File(outputFile);
        if (!input.exists()) {
            throw new TranscoderException(
                    "The path of input file does not exist");
        }
        if (output.exists()) {
            output.delete();
        }
    }

    public boolean isFinished() {
        return running;
    }

    /**
     * Acts on the one TranscoderCore held by this object, not on a particular submitted job.
     */
    public void cancel() {
        transcoderCore.setCancelled(true);
    }

}
