/* Stand-in for the ijkplayer library (tv.danmaku.ijk.media.player, not served; it would also need native
 * libijkplayer): a player engine that decodes nothing. On the main looper it reports prepared (and a 1280x720
 * video size) shortly after prepareAsync(), rendering start on the first start(), and completion when the
 * play position, which runs with the clock while playing, reaches DURATION_MS. A live stream (an rtmp address, or
 * one under /live/ as the API stand-in gives rooms) has no length: it plays on and never completes. A source that
 * is not a stream (no address of the form scheme://host/..., nor a file that is there: an empty room's "/" or
 * "null/null") fails to open, as a real player's does: the error listener hears MEDIA_ERROR_UNKNOWN. An http(s) address
 * is opened by asking its server (off the main thread, from prepareAsync() on): a stream that the server refuses
 * (an error status, such as a spent trial's) or that can't be reached fails the same way when it would be prepared. */
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Nothing is decoded or drawn: setDisplay and setSurface ignore their argument, where ijkplayer
 * renders frames to it, and the video size and length are fixed (1280x720, 10000 ms) instead of
 * read from the media. The position is the stored position plus the uptime clock since the last
 * start or seek, so after start() at 0 and 3000 ms of play getCurrentPosition() gives 3000. A seek
 * to 12000 on a source that is not live is held at 10000 and, while playing, completes on the next
 * turn of the main loop. For an http(s) source only the status code of a plain request decides
 * success; no response body is read as media.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final long PREPARE_DELAY_MS = 200;
    public static final long DURATION_MS = 10000;
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_RELEASED = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean live;
    private int state = STATE_IDLE;
    private boolean renderingStarted;
    private long position;
    private long playingSince;
    // the server's answer to an http(s) address: whether it gives the stream
    private FutureTask<Boolean> asked;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnProgressChangedListener onProgressChangedListener;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PREPARING) {
                return;
            }
            if (!given(asked)) {
                state = STATE_IDLE;
                if (onErrorListener != null) {
                    onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            state = STATE_PREPARED;
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(IjkMediaPlayer.this);
            }
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_PLAYING) {
                return;
            }
            position = DURATION_MS;
            state = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    @Override
    public void setDataSource(String path) {
        this.dataSource = path;
        live = path != null && (path.startsWith("rtmp") || path.contains("/live/"));
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void prepareAsync() {
        if (state == STATE_RELEASED) {
            return;
        }
        if (!openable(dataSource)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
            return;
        }
        state = STATE_PREPARING;
        asked = ask(dataSource);
        handler.postDelayed(prepared, PREPARE_DELAY_MS);
    }

    private static FutureTask<Boolean> ask(final String path) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return null;
        }
        FutureTask<Boolean> answer = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    try {
                        return connection.getResponseCode() < 400;
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    return false;
                }
            }
        });
        Thread thread = new Thread(answer, "IjkMediaPlayer");
        thread.setDaemon(true);
        thread.start();
        return answer;
    }

    private static boolean given(FutureTask<Boolean> answer) {
        try {
            return answer == null || answer.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean openable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        return path.contains("://") ? !TextUtils.isEmpty(uri.getHost()) : new File(path).isFile();
    }

    @Override
    public void start() {
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        scheduleCompletion();
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null && state == STATE_PLAYING) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
            state = STATE_PAUSED;
            handler.removeCallbacks(completed);
        }
    }

    @Override
    public void stop() {
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
        }
        handler.removeCallbacksAndMessages(null);
        if (state != STATE_RELEASED) {
            state = STATE_STOPPED;
        }
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        asked = null;
        position = 0;
        renderingStarted = false;
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_RELEASED;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onVideoSizeChangedListener = null;
        onSeekCompleteListener = null;
        onProgressChangedListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (state < STATE_PREPARED || state > STATE_COMPLETED) {
            return;
        }
        position = Math.max(0, live ? msec : Math.min(msec, DURATION_MS));
        if (state == STATE_PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onProgressChanged();
                }
            }
        });
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completed);
        if (!live) {
            handler.postDelayed(completed, DURATION_MS - position);
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_PLAYING) {
            long at = position + SystemClock.uptimeMillis() - playingSince;
            return live ? at : Math.min(DURATION_MS, at);
        }
        return position;
    }

    @Override
    public long getDuration() {
        return state >= STATE_PREPARED && state != STATE_RELEASED && !live ? DURATION_MS : 0;
    }

    @Override
    public int getVideoWidth() {
        return state >= STATE_PREPARED && state != STATE_RELEASED ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return state >= STATE_PREPARED && state != STATE_RELEASED ? VIDEO_HEIGHT : 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    @Override
    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.onProgressChangedListener = listener;
    }
}
