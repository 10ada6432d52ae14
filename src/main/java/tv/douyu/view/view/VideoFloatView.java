/*
 * Shows a live or recorded video in a small window that floats over other apps and can be dragged
 * around the screen. The caller supplies the WindowManager and its params. The constructor fills
 * those params in initWindowParams, placing the window at its last saved position from Config, and
 * then binds the inflated views and the player callbacks. Player callbacks switch between a
 * loading layout and a status text. Touch handling tells a drag from a tap: a drag moves the
 * window and saves its position, while a tap or the close button goes to an OnButtonClickListener.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.player.widget.DYVideoView;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;

public class VideoFloatView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mainLayout;
    private RelativeLayout progressLayout;
    /**
     * Status labels from the inflated layout; only tvVideo is shown or hidden here, carrying the
     * error, end or room-info message.
     */
    public TextView tvIll, tvVideo, tvPassword, tvLeaving, tvNetwork;

    private ImageButton closeButton;
    private DYVideoView videoView;

    /**
     * Set once a gesture drags past the 8 px threshold, so that the following ACTION_UP does not
     * count as a tap.
     */
    private boolean moved = false;
    /**
     * Touch-down point relative to the view, kept so the window can be moved with the finger at
     * the same spot inside it.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * Last screen-absolute touch position, updated at the start of every touch event.
     */
    private float rawX;
    private float rawY;

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private OnButtonClickListener buttonClickListener;
    private int margin;
    private Context context;

    /**
     * Held for callers; isVertical is also read when playback completes, coverSrc is not read
     * here.
     */
    private String coverSrc;
    private String isVertical;

    private String roomId;
    private String serverUrls;
    private int bigWidth, bigHeight, smallWidth, smallHeight;
    private Config config;

    /**
     * Set by info code 701 and cleared by the delayed handler that follows 702; while set, code
     * 600 shows the spinner again.
     */
    private boolean buffering = false;

    public VideoFloatView(Context context, WindowManager windowManager, WindowManager.LayoutParams windowParams) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_video_float, this);
        moved = false;
        margin = DisPlayUtil.dip2px(this.context, 5.0F);
        this.windowManager = windowManager;
        this.windowParams = windowParams;
        int screenWidth = DisPlayUtil.getScreenWidth(context);
        // Both size pairs are 3/5 of the screen width at 16:9. A 1080 px screen gives 648 × 364,
        // because 648 × 9 / 16 = 364.5 truncates.
        bigWidth = screenWidth * 3 / 5;
        bigHeight = bigWidth * 9 / 16;
        smallWidth = screenWidth * 3 / 5;
        smallHeight = smallWidth * 9 / 16;
        // config must be assigned before initWindowParams, which reads the saved window position
        // from it.
        config = Config.getInstance(this.context);
        initWindowParams();

        // Runs after inflation, because it looks up views inside the inflated layout.
        bindViews();
    }

    private void bindViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        progressLayout = (RelativeLayout) findViewById(R.id.layout_Progress);
        progressLayout.setVisibility(VISIBLE);
        tvIll = (TextView) findViewById(R.id.tv_video_ill);
        tvPassword = (TextView) findViewById(R.id.tv_video_password);
        tvLeaving = (TextView) findViewById(R.id.tv_video_leaving);
        tvNetwork = (TextView) findViewById(R.id.tv_video_network);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvVideo.setVisibility(GONE);
        closeButton = (ImageButton) findViewById(R.id.ib_close_video);
        closeButton.setOnClickListener(this);
        videoView = (DYVideoView) findViewById(R.id.videoView_Float);
        videoView.setOnErrorListener(new DYVideoView.OnErrorListener() {
            @Override
            public boolean onError(int i, int i1) {
                // On a player error the spinner is replaced by the failure text. Returning false
                // passes the error on as not handled here.
                progressLayout.setVisibility(GONE);
                tvVideo.setVisibility(View.VISIBLE);
                tvVideo.setText("加载失败");
                return false;
            }
        });
        videoView.setOnInfoListener(new DYVideoView.OnInfoListener() {
            @Override
            public boolean onInfo(int i, int i1) {
                // Code 701 flags buffering and shows the spinner. Code 702 hides it one second
                // later if buffering is still flagged then. Code 600 shows the spinner only while
                // buffering. Every code is reported as handled.
                if (i == 701) {
                    buffering = true;
                    if (buffering) {
                        progressLayout.setVisibility(View.VISIBLE);
                        tvVideo.setVisibility(GONE);
                    }
                } else if (i == 702) {
                    // new Handler() binds to the looper of the thread delivering this callback,
                    // and the delayed hide runs on that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (buffering) {
                                buffering = false;
                                progressLayout.setVisibility(GONE);
                                tvVideo.setVisibility(GONE);
                            }
                        }
                    }, 1000);
                } else if (i == 600 && buffering) {
                    progressLayout.setVisibility(View.VISIBLE);
                    tvVideo.setVisibility(GONE);
                }
                return true;
            }
        });
        videoView.setOnPreparedListener(new DYVideoView.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The loading layout and status text clear one second after the player is
                // prepared, not at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressLayout.setVisibility(GONE);
                        tvVideo.setVisibility(GONE);
                    }
                }, 1000);
            }
        });

        videoView.setOnCompletionListener(new DYVideoView.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Only when isVertical holds "-10000" does the end of playback show the end
                // message; otherwise nothing changes here.
                if (TextUtils.equals(getIsVertical(), "-10000")) {
                    setRoomInfo("播放结束");
                }
            }
        });
    }

    /**
     * Videoview的尺寸
     *
     * @param videoType 为 "1" 时按竖屏尺寸显示
     */
    public void setVideoScreen(String videoType) {
        // For "1" the window swaps the small pair to stand portrait, 364 × 648 on a 1080 px
        // screen; anything else, null included, uses the landscape pair. The player is inset by
        // margin × 2 / 5 in portrait and margin × 4 / 5 in landscape, which is 6 and 12 px with a
        // 15 px margin.
        if (TextUtils.equals(videoType, "1")) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(smallHeight, smallWidth);
            mainLayout.setLayoutParams(params);
            VideoFloatView.this.setLayoutParams(params);
            videoView.setViewSize(smallHeight - margin * 2 / 5, smallWidth - margin * 2 / 5);
            videoView.setVideoLayout(3);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bigWidth, bigHeight);
            mainLayout.setLayoutParams(params);
            VideoFloatView.this.setLayoutParams(params);
            videoView.setViewSize(bigWidth - margin * 4 / 5, bigHeight - margin * 4 / 5);
            videoView.setVideoLayout(0);
        }
    }

    private void initWindowParams() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        windowParams.format = PixelFormat.OPAQUE;
        windowParams.alpha = 1.0f;
        // The flags are OR'ed into whatever the caller already set. The window never takes key
        // focus, and touches outside it pass through to what lies beneath.
        windowParams.flags = windowParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        // A saved position of exactly (0, 0) counts as none, so the window opens at 2/5 of the
        // screen width and 1/3 of its height, (432, 640) on a 1080 × 1920 screen. A window dragged
        // to the very corner therefore reopens at that default.
        if (config.getLastVideoX() == 0 && config.getLastVideoY() == 0) {
            windowParams.x = DisPlayUtil.getScreenWidth(context) * 2 / 5;
            windowParams.y = DisPlayUtil.getScreenHeight(context) / 3;
        } else {
            windowParams.x = config.getLastVideoX();
            windowParams.y = config.getLastVideoY();
        }
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Always returns true, so the view receives the whole gesture through ACTION_UP. A tap is a
     * DOWN then UP with no move beyond 8 px on either axis.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && buttonClickListener != null) {
                    buttonClickListener.onVideoClick();
                }
                touchStartX = touchStartY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = Math.abs((int) (event.getX() - touchStartX));
                int offsetY = Math.abs((int) (event.getY() - touchStartY));
                // Because the window follows the finger, the event coordinates fall back near the
                // touch-down point after each reposition. The 8 px threshold therefore applies to
                // drift since the last update rather than to total distance.
                if (offsetX > 8 || offsetY > 8) {
                    moved = true;
                    updateWindowPosition();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 更新浮动窗口位置
     */
    private void updateWindowPosition() {
        // Keeps the finger at the same spot inside the window: touched at (100, 50) within the
        // view with the finger at (600, 900) on screen, the window moves to (500, 850). The
        // position is saved at every step, so initWindowParams restores it next time.
        windowParams.x = (int) (rawX - touchStartX);
        windowParams.y = (int) (rawY - touchStartY);
        config.setLastVideoX(windowParams.x);
        config.setLastVideoY(windowParams.y);
        windowManager.updateViewLayout(this, windowParams);
    }

    public void play(String url, String roomId) {
        this.roomId = roomId;
        // roomId is kept so callers can read back which room is playing; the danmaku flag is read
        // from Config at each call.
        MasterLog.c("cici100", "live url: " + url);
        videoView.setVideoPath(url, Config.getInstance(context).isDanmakuOn());
    }

    public void playFrom(String url, String roomId, long from) {
        this.roomId = roomId;
        videoView.setVideoPath(url, Config.getInstance(context).isDanmakuOn());
        // The seek comes after setting the path, in the same position units that
        // getVideoCurrentPositon returns.
        videoView.seekTo(from);
    }

    public long getVideoCurrentPositon() {
        return videoView.getCurrentPos();
    }

    public String getRoomId() {
        return roomId;
    }

    public void pausePlayback() {
        // Stops rather than pauses, the same player call that stopPlayback makes.
        videoView.stopPlayback();
    }

    public void setOnButtonClick(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mainlayout:
                if (buttonClickListener != null) {
                    buttonClickListener.onVideoClick();
                }
                break;
            case R.id.ib_close_video:
                if (buttonClickListener != null) {
                    // The close tip toast shows once, on the first close while a listener is set;
                    // the flag is cleared in Config before the toast appears.
                    if (config.isFirstCloseVideoTip()){
                        config.setFirstCloseVideoTip(false);
                        ToastUtils.showToast("新增悬浮播放功能，我的-设置-悬浮播放 可关闭");
                    }
                    buttonClickListener.onCloseClick();
                }
                break;
        }
    }

    public void setRoomInfo(String roomInfo) {
        // Hides the loading layout and shows the given text in its place; the end-of-playback
        // message is shown the same way.
        progressLayout.setVisibility(GONE);
        tvVideo.setVisibility(VISIBLE);
        tvVideo.setText(roomInfo);
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public void resumePlayback() {
        videoView.start();
    }

    public void releasePlayer() {
        videoView.release();
    }

    /**
     * onVideoClick fires for a tap on the window that was not a drag, and onCloseClick fires for
     * the close button.
     */
    public interface OnButtonClickListener {
        void onCloseClick();

        void onVideoClick();
    }

    public String getCoverSrc() {
        return coverSrc;
    }

    public void setCoverSrc(String coverSrc) {
        this.coverSrc = coverSrc;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public String getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(String serverUrls) {
        this.serverUrls = serverUrls;
    }
}
