/*
 * Wraps an IjkMediaPlayer in a FrameLayout and tracks two states: state is where the player
 * actually is, and targetState is where the caller wants it. openVideo replaces any old player,
 * wires its callbacks and starts asynchronous preparation. Each callback ignores events from a
 * player that has since been replaced. onPrepared applies a pending seek and starts playback if
 * targetState asks for it. The SurfaceHolder callback attaches or detaches the display whenever
 * the surface comes or goes, independent of the player's lifetime. onMeasure sizes the surface
 * through surfaceSize from the video size, layoutMode and the box.
 */
package com.evmeto.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The app's video view: a FrameLayout holding a SurfaceView that an IMediaPlayer draws into, and
 * a text line for error tips. setVideoPath opens a new player, prepares it and plays it as soon as
 * preparing ends (the callers open a stream with it alone); start() plays again after a pause. The player's events reach this view's own
 * listeners, which carry no player argument.
 */
public class DYVideoView extends FrameLayout {

    /** Layout modes of setVideoLayout / setAspectRatio / setScaleType. */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    /**
     * Values of state and targetState. Calling start or pause before preparing ends only records
     * targetState, and onPrepared acts on it.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    private final SurfaceView surfaceView;
    private final TextView errorTip;
    private SurfaceHolder surfaceHolder;

    private IMediaPlayer player;
    private String path;
    private boolean hardDecoder;
    /**
     * A pending seek in milliseconds. It is applied once in onPrepared and then reset to 0; seekTo
     * stores here while the player cannot seek.
     */
    private long startPosition;
    private int state = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Set by stopPlayback and release so that start() does not reopen the stream; cleared again by
     * setVideoPath.
     */
    private boolean leaving;
    private boolean autoPaused;

    private int videoWidth;
    private int videoHeight;
    private int layoutMode = VIDEO_LAYOUT_SCALE;
    /**
     * The size given to setViewSize. onMeasure forces it only when the view has no layout params.
     */
    private int boxWidth;
    private int boxHeight;

    private View mediaController;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private IMediaPlayer.OnProgressChangedListener onProgressChangedListener;

    public DYVideoView(Context context) {
        this(context, null);
    }

    public DYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        errorTip = new TextView(context);
        errorTip.setTextColor(Color.WHITE);
        errorTip.setGravity(Gravity.CENTER);
        errorTip.setVisibility(View.GONE);
        addView(errorTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The surface and the player can appear in either order; whichever comes second connects
        // them, here or in openVideo.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The surface must not be used after surfaceDestroyed returns, so the player is
                // detached here and reattached in surfaceCreated.
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    // ---------------------------------------------------------------- listeners

    public void setOnPreparedListener(OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
        onVideoSizeChangedListener = l;
    }

    /**
     * Also passed to the current player, because openVideo hands the listener only to players it
     * creates later.
     */
    public void setOnProgressChangedListener(IMediaPlayer.OnProgressChangedListener l) {
        onProgressChangedListener = l;
        if (player != null) {
            player.setOnProgressChangedListener(l);
        }
    }

    /**
     * Keeps the controller view that the caller places; the view itself does not lay it out.
     */
    public void setMediaController(View controller) {
        mediaController = controller;
    }

    // ---------------------------------------------------------------- playback

    public void setVideoPath(String path, boolean hardDecoder) {
        setVideoPath(path, hardDecoder, null);
    }

    /**
     * Opens path in a new player. info may hold "last_playtime", the position in milliseconds to
     * start from.
     */
    public void setVideoPath(String path, boolean hardDecoder, HashMap<String, String> info) {
        // For example, " 90000 " is trimmed and playback starts at 90 s; an unparsable value such
        // as "abc" falls back to the start.
        this.path = path;
        this.hardDecoder = hardDecoder;
        startPosition = 0;
        if (info != null && info.get("last_playtime") != null) {
            try {
                startPosition = Long.parseLong(info.get("last_playtime").trim());
            } catch (NumberFormatException e) {
                startPosition = 0;
            }
        }
        // Clearing leaving and asking for PLAYING before openVideo is what makes onPrepared start
        // playback on its own.
        leaving = false;
        targetState = STATE_PLAYING;
        showErrorTip(false, "");
        openVideo();
    }

    private void openVideo() {
        // Releasing first keeps at most one player alive; late callbacks from the old one are then
        // dropped by the p != player checks.
        releasePlayer();
        if (path == null) {
            return;
        }
        final IMediaPlayer mp = new IjkMediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                // The event comes from a player that has been replaced or released, so it must not
                // touch this view's state.
                if (p != player) {
                    return;
                }
                state = STATE_PREPARED;
                videoWidth = p.getVideoWidth();
                videoHeight = p.getVideoHeight();
                requestLayout();
                // The seek runs before start() so playback begins at the saved position; the reset
                // stops a later prepare from seeking again.
                if (startPosition > 0) {
                    p.seekTo(startPosition);
                    startPosition = 0;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                // If the caller paused while preparing, targetState is PAUSED, and the video stays
                // prepared without playing.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer p, int width, int height) {
                if (p != player) {
                    return;
                }
                videoWidth = width;
                videoHeight = height;
                requestLayout();
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                if (p != player) {
                    return;
                }
                state = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                if (p != player) {
                    return true;
                }
                // Setting both states to ERROR keeps start() from playing or reopening until
                // setVideoPath is called. With no listener set, the error is reported as handled;
                // otherwise the listener's answer is passed on.
                state = STATE_ERROR;
                targetState = STATE_ERROR;
                return onErrorListener == null || onErrorListener.onError(what, extra);
            }
        });
        mp.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer p, int what, int extra) {
                // Returns false for a stale player or when no listener is set.
                return p == player && onInfoListener != null && onInfoListener.onInfo(what, extra);
            }
        });
        mp.setOnProgressChangedListener(onProgressChangedListener);
        if (surfaceHolder != null) {
            mp.setDisplay(surfaceHolder);
        }
        mp.setDataSource(path);
        // Marked PREPARING before prepareAsync, so inPlaybackState stays false until onPrepared. A
        // seekTo in that window is stored in startPosition.
        state = STATE_PREPARING;
        mp.prepareAsync();
    }

    private boolean inPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and COMPLETED: the states in which the player can be
        // asked to play, seek or report its position.
        return player != null && state != STATE_ERROR && state != STATE_IDLE && state != STATE_PREPARING;
    }

    public void start() {
        if (inPlaybackState()) {
            player.start();
            state = STATE_PLAYING;
        } else if (player == null && path != null && !leaving && state != STATE_ERROR) {
            openVideo();
        }
        // Recorded even when nothing can play yet, so a start() during preparing takes effect once
        // onPrepared runs.
        targetState = STATE_PLAYING;
        autoPaused = false;
    }

    public void pause() {
        // pause() only touches a player that is actually playing, but PAUSED is still recorded, so
        // a pause during preparing keeps onPrepared from starting.
        if (inPlaybackState() && player.isPlaying()) {
            player.pause();
            state = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return inPlaybackState() && player.isPlaying();
    }

    /**
     * For example, seekTo(5000) while preparing stores 5000 and playback begins at 5 s.
     */
    public void seekTo(long msec) {
        if (inPlaybackState()) {
            player.seekTo(msec);
        } else {
            startPosition = msec;
        }
    }

    public long getCurrentPos() {
        return inPlaybackState() ? player.getCurrentPosition() : 0;
    }

    /** The length of the video in milliseconds, 0 before it is prepared. */
    public long getDuraion() {
        return inPlaybackState() ? player.getDuration() : 0;
    }

    /** Stops playing and drops the player; the view can be played again with setVideoPath. */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        releasePlayer();
        // Set after releasing so that a later start() does not reopen the stream.
        leaving = true;
        targetState = STATE_IDLE;
    }

    /**
     * Same as stopPlayback but without calling stop() on the player first.
     */
    public void release() {
        releasePlayer();
        leaving = true;
        targetState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (player != null) {
            // player is cleared before release() so any callback fired during release fails the p
            // != player check.
            IMediaPlayer p = player;
            player = null;
            p.release();
        }
        // Reset even with no player, so inPlaybackState stays false until the next prepare.
        state = STATE_IDLE;
    }

    /** True after stopPlayback or release, until a new path is set. */
    public boolean getIsLeavingState() {
        return leaving;
    }

    /** Marks a pause the app made by itself (not asked by the user); start() clears it. */
    public void setAutoPaused(boolean autoPaused) {
        this.autoPaused = autoPaused;
    }

    /** A line describing the stream: path, decoder, video size and duration. */
    public String getMediaInfo() {
        // Before preparing, size shows 0x0 unless a size event has already arrived, and duration
        // shows 0.
        return "path=" + path + ", decoder=" + (hardDecoder ? "hard" : "soft") + ", size=" + videoWidth + "x" + videoHeight
                + ", duration=" + getDuraion() + "ms";
    }

    // ---------------------------------------------------------------- tips and layout

    public void showErrorTip(boolean show, String message) {
        // A null message is shown as empty text.
        errorTip.setText(message == null ? "" : message);
        errorTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setVideoLayout(int mode) {
        layoutMode = mode;
        requestLayout();
    }

    /** Resizes the view to width x height pixels. */
    public void setViewSize(int width, int height) {
        // When the view has layout params, they carry the size; the stored box is used by
        // onMeasure only when it has none.
        boxWidth = width;
        boxHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        } else {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without layout params nothing else fixes the size, so the stored box overrides the specs
        // as exact sizes.
        if (boxWidth > 0 && boxHeight > 0 && getLayoutParams() == null) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(boxHeight, MeasureSpec.EXACTLY);
        }
        // Spec sizes are read whatever the spec mode, so under AT_MOST the surface is fitted to
        // the largest size allowed.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The cast holds because the constructor added the surface with FrameLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) surfaceView.getLayoutParams();
        int[] size = surfaceSize(w, h);
        // read by super.onMeasure below, so the surface gets its size in this same pass
        lp.width = size[0];
        lp.height = size[1];
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The surface's size in a w x h box: ORIGIN keeps the video's own size (shrunk to fit),
     * SCALE fits the whole video, STRETCH fills the box, ZOOM fills the box keeping the ratio
     * (cropping).
     */
    private int[] surfaceSize(int w, int h) {
        // If the video size is not known yet, the box is empty, or the mode is STRETCH, the
        // surface simply fills the view.
        if (videoWidth <= 0 || videoHeight <= 0 || w <= 0 || h <= 0 || layoutMode == VIDEO_LAYOUT_STRETCH) {
            return new int[]{LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT};
        }
        float videoRatio = (float) videoWidth / videoHeight;
        float boxRatio = (float) w / h;
        int sw;
        int sh;
        // ORIGIN keeps the native size only when the video fits; a larger video falls through and
        // is fitted like SCALE.
        if (layoutMode == VIDEO_LAYOUT_ORIGIN && videoWidth <= w && videoHeight <= h) {
            sw = videoWidth;
            sh = videoHeight;
        } else if (layoutMode == VIDEO_LAYOUT_ZOOM ? boxRatio < videoRatio : boxRatio > videoRatio) {
            sh = h;
            sw = (int) (h * videoRatio);
        } else {
            sw = w;
            // Casting truncates, so the derived side can be up to one pixel short.
            sh = (int) (w / videoRatio);
        }
        return new int[]{sw, sh};
    }
}
