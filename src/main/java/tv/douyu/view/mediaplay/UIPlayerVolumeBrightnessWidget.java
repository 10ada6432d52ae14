/*
 * Gesture overlay for the player: the host passes MotionEvents to handleTouch, and a
 * GestureDetector forwards taps to GestureListener. Scrolls change the volume, screen brightness
 * or a seek position while showing the matching indicator. A gesture's direction is locked by its
 * first non-zero displacement. Drags at least as wide as tall seek, and only when forVod is set.
 * Vertical drags on the right half of the long screen side change the volume, and on the left half
 * the brightness. Each change comes from the total displacement since touch-down, applied to the
 * value captured at the gesture's start. On finger up, resetGesture clears those start values,
 * reports the seek to onSeek and hides the overlay after 500 ms.
 */
package tv.douyu.view.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.Util;

public class UIPlayerVolumeBrightnessWidget extends FrameLayout {
    public interface GestureListener {

        /**
         * 单击
         *
         * @param e
         * @return 是否消费掉该事件，true 表示消费掉该事件，false 将此事件继续外抛出
         */
        boolean onSingleTap(MotionEvent e);

        /**
         * 双击手势
         *
         * @param e
         * @return 是否消费掉该事件，true 表示消费掉该事件，false 将此事件继续外抛出
         */
        boolean onDoubleTapGesture(MotionEvent e);

        /**
         * Called from resetGesture with the seek offset in seconds, and only when it is non-zero;
         * a negative value means backwards.
         */
        void onSeek(int offset);
    }

    private View overlayView;

    /**
     * Horizontal drag distance per second of seek, in dp.
     */
    private static final int STEP_DP = 5;
    /**
     * STEP_DP converted to pixels; it is static, so the value computed by the most recently
     * created instance is shared by all instances.
     */
    private static int dragStepPx;
    /**
     * Playback position in whole seconds from setProgress; seekProgress adds the drag offset to
     * it.
     */
    private int currentSeconds;
    private LinearLayout.LayoutParams progressLayoutParams;
    private RelativeLayout.LayoutParams iconLayoutParams;

    private View volumeLayout;

    private TextView infoText;

    private AudioManager audioManager;
    /**
     * 最大声音
     */
    private float maxVolume;
    /**
     * 当前声音
     */
    private int volume = -1;
    /**
     * 也可以用来设置音量
     *
     * @see AudioManager#setStreamVolume(int, int, int)
     */
    private int startVolume;
    /**
     * 当前亮度
     */
    private float brightness = -1;

    private ImageView bgImage;

    private Activity activity;

    /**
     * Seconds to move, set by seekProgress during a drag and sent on finger up.
     */
    private int seekOffset = 0;
    private static final int MSG_HIDE_OVERLAY = 100;
    /**
     * Bound to the Looper of the thread that builds the view; the delayed message keeps the
     * indicator visible briefly after the finger lifts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_OVERLAY:
                    overlayView.setVisibility(GONE);
                    break;
            }
        }
    };
    /**
     * First non-zero vertical and horizontal displacement of the current gesture; their comparison
     * fixes the drag direction until resetGesture zeroes them.
     */
    private float mDtY = 0;
    private float mDtX = 0;
    private static final String logTag = "ZC_UIPlayerVolumeBrightnessWidget";
    /**
     * Longer and shorter screen sides: the half-split point for volume versus brightness and the
     * scale for vertical drags; setVodType replaces them for the player box.
     */
    private int screenLong;
    private int screenShort;
    private GestureDetector gestureDetector;
    private GestureListener gestureListener;
    private boolean forVod = false;
    private RelativeLayout progressLayout;
    private ImageView progressIcon;
    private TextView currentText;
    private TextView totalText;
    private Context context;
    private int totalSeconds;
    private FrameLayout.LayoutParams rootLayoutParams;
    /**
     * When set, scrolls get GestureDetector's default handling and nothing is adjusted.
     */
    private boolean passThroughScroll;

    public UIPlayerVolumeBrightnessWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerVolumeBrightnessWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerVolumeBrightnessWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        dragStepPx = (int) Util.dip2px(context, STEP_DP);
        // The context must be an Activity or this cast throws; the activity's window is used for
        // brightness.
        activity = (Activity) getContext();
        // Inflated without a parent and added as a child, so this widget itself is the overlay
        // that gets shown and hidden.
        View v = LayoutInflater.from(activity).inflate(R.layout.view_player_volume_brightness_widget, null);
        addView(v);
        readScreenSize();
        overlayView = this;
        overlayView.setVisibility(View.GONE);
        bgImage = (ImageView) v.findViewById(R.id.videoview_operation_bg);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Bounds every volume change and scales vertical drags: a drag across the whole short side
        // moves the volume through the full range.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(SoraApplication.getInstance(), new MyGestureDetector());
        infoText = (TextView) findViewById(R.id.videoview_info);
        volumeLayout = findViewById(R.id.brightness_volume_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.video_progress_layout);
        progressIcon = (ImageView) findViewById(R.id.iv_progress_type);
        currentText = (TextView) findViewById(R.id.tv_current_progress);
        totalText = (TextView) findViewById(R.id.tv_total_progress);
    }

    private void readScreenSize() {
        Point screenSize = new Point();
        screenSize.x = DeviceUtils.getScreenWidth(getContext());
        screenSize.y = DeviceUtils.getScreenHeight(getContext());
        // Sides are sorted by length, so the values do not depend on the current orientation.
        if (screenSize.y > screenSize.x) {
            screenLong = screenSize.y;
            screenShort = screenSize.x;
        } else {
            screenLong = screenSize.x;
            screenShort = screenSize.y;
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setPassThroughScroll(boolean passThrough) {
        this.passThroughScroll = passThrough;
    }


    public void restoreVolume(Config config) {
        // A negative stored volume means none was saved, so the current stream volume is kept.
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int v = (int) config.getVolume();
        if (v < 0) {
            v = startVolume;
        }
        setStreamVolume(v);
    }

    public void saveVolume(Config config) {
        config.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The window's brightness is stored as well, then both values are persisted.
        config.setScreenLight(activity.getWindow().getAttributes().screenBrightness);
        config.saveToPreferences();
    }

    public boolean handleTouch(MotionEvent ev) {
        if (null != gestureDetector) {
            // A consumed event stops here; only an up event the detector does not consume ends the
            // gesture.
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                resetGesture();
                break;
        }
        return false;
    }

    /**
     * The -1 values make the next drag read fresh volume and brightness as its start point.
     */
    public void resetGesture() {
        volume = -1;
        brightness = -1f;
        mDtX = mDtY = 0;
        if (null != gestureListener) {
            if (seekOffset != 0) {
                gestureListener.onSeek(seekOffset);
            }
        }
        seekOffset = 0;
        // Removing first restarts the 500 ms delay, so only the timer from the last reset hides
        // the overlay.
        handler.removeMessages(MSG_HIDE_OVERLAY);
        handler.sendEmptyMessageDelayed(MSG_HIDE_OVERLAY, 500);
    }

    private void adjustVolume(float dis) {
        // 才开始，要获取现在的音量
        if (volume < 0) {
            volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (volume < 0) {
                volume = 0;
            }
        }
        bgImage.setImageResource(R.drawable.vol);
        overlayView.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // dis is the share of the short side dragged since touch-down, positive upward; e.g.
        // maxVolume 15, start volume 5 and dis 0.5 give 7 + 5 = 12, shown as 80%.
        int nVoice = (int) (maxVolume * dis) + volume;
        if (nVoice > maxVolume) {
            nVoice = (int) maxVolume;
        } else if (nVoice < 0) {
            nVoice = 0;
        }
        setStreamVolume(nVoice);
        // Truncated percentage; a value of zero shows the mute icon and text.
        float percantage = ((int) (nVoice / maxVolume * 100));
        if (percantage == 0) { // 静音
            bgImage.setImageResource(R.drawable.mute);
            infoText.setText("静音");
        } else {
            infoText.setText((int) percantage + "%");
        }
    }

    private void seekProgress(float dx) {
        bgImage.setImageResource(R.drawable.brightness);
        overlayView.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // Each dragStepPx pixels of horizontal drag from touch-down is one second; e.g. at 15 px
        // per step, a 300 px drag to the right gives +20 s.
        seekOffset = (int) (dx / dragStepPx);
        if (seekOffset >= 0) {
            progressIcon.setImageResource(R.drawable.icon_progress_advance);
        } else {
            progressIcon.setImageResource(R.drawable.icon_progress_back);
        }
        // The target is clamped to the clip and seekOffset recomputed to match; e.g. at 100 s of
        // 110 s, +20 becomes target 110 and offset +10.
        int targetSecond = currentSeconds + seekOffset;
        if (targetSecond > totalSeconds) {
            targetSecond = totalSeconds;
            seekOffset = targetSecond - currentSeconds;
        }
        if (targetSecond < 0) {
            targetSecond = 0;
            seekOffset = targetSecond - currentSeconds;
        }
        // Only the label moves here; the seek itself is sent by resetGesture.
        currentText.setText(DateUtils.formatDuration(String.valueOf(targetSecond)));
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    public void setStreamVolume(int volume) {
        // 调节音量
        if (volume > maxVolume) {
            volume = (int) maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flag 0 changes the volume without showing the system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * 调节亮度
     *
     * @param percent
     */
    private void adjustBrightness(float percent) {
        if (brightness < 0) {
            // Without an Activity context brightness stays -1 and falls back to the 0.5 default
            // below.
            if (context instanceof Activity) {
                brightness = DisPlayUtil.getScreenBrightness((Activity) context);
            }
            // A non-positive reading starts from the middle, and tiny values are raised to 0.01.
            if (brightness <= 0.00f) {
                brightness = 0.50f;
            } else if (brightness < 0.01f) {
                brightness = 0.01f;
            }
        }
        bgImage.setImageResource(R.drawable.brightness);
        overlayView.setVisibility(View.VISIBLE);
        volumeLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        // percent is measured from touch-down, so the result is start plus offset; e.g. start 0.4
        // and a downward drag of a quarter of the short side give 0.15, shown as 15%.
        float nBrightness = brightness + percent;
        // Kept above zero and clamped to 1.
        if (nBrightness <= 0f) {
            nBrightness = 0.01f;
        } else if (nBrightness > 1f) {
            nBrightness = 1f;
        }
        DisPlayUtil.setScreenBrightness(activity, nBrightness);
        infoText.setText((int) (nBrightness * 100) + "%");
    }

    private class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // With no listener set, taps count as consumed.
            boolean handled = true;
            if (null != gestureListener) {
                handled = gestureListener.onSingleTap(e);
            }
            return handled;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            boolean handled = true;
            if (null != gestureListener) {
                handled = gestureListener.onDoubleTapGesture(e);
            }
            return handled;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returns the default result without touching volume, brightness or seek.
            if (passThroughScroll) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            } else {
                // If the start or current event is missing, report the scroll as handled and
                // change nothing.
                if (e1 == null || e2 == null) {
                    return true;
                }
                float oldX = e1.getX();
                float oldY = e1.getY();
                float newX = e2.getX();
                float newY = e2.getY();
                float dtX = newX - oldX;
                float dtY = newY - oldY;
                if (mDtX == 0f) {
                    mDtX = dtX;
                }
                if (mDtY == 0f) {
                    mDtY = dtY;
                }
                MasterLog.g("tst1", "dtX : " + dtX + " dtY : " + dtY);
                MasterLog.g("tt55", "mDtX：" + mDtX + " mDtY:" + mDtY);
                if (Math.abs(mDtX) >= Math.abs(mDtY)) {
                    if (forVod) {
                        seekProgress(dtX);
                    }
                } else {
                    float x = e1.getX();
                    float y = e1.getY();
                    int moveY = (int) e2.getY();
                    // Split at half the long side: the right half is volume, the left half
                    // brightness, and an x exactly in the middle goes to volume.
                    if (x >= screenLong * 1.0 / 2) {
                        // Upward drags give a positive share of the short side.
                        adjustVolume((y - moveY) / screenShort);
                    } else if (x <= screenLong / 2.0) {
                        adjustBrightness((y - moveY) / screenShort);
                    }
                }
                // Returns the default scroll result, so the adjustment is not reported as
                // consumed.
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

        }
    }

    public void setForVod(boolean b) {
        forVod = b;
        // Shows the seek indicator layout at once.
        progressLayout.setVisibility(VISIBLE);
    }

    public void setVodType(int type) {
        switch (type) {
            case 1:
                readScreenSize();
                // Type 1 sizes the overlay to a 16:9 box as wide as the short screen side; e.g.
                // 1080x1920 gives 1080 by 607 px, which become the split width and the vertical
                // scale.
                screenLong = screenShort;
                screenShort = screenLong * 9 / 16;
                rootLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rootLayoutParams.width = screenLong;
                rootLayoutParams.height = screenShort;
                setLayoutParams(rootLayoutParams);
                // Values in dp: progress icon width and height, progress box width and height,
                // then left, top, right and bottom padding.
                int[] portraitParams = new int[]{47, 30, 110, 90, 0, 20, 0, 15};
                setProgressParams(portraitParams);
                break;
            case 2:
                readScreenSize();
                // Type 2 fills the parent with the real sides and larger indicator sizes.
                rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                setLayoutParams(rootLayoutParams);
                int[] landscapeParams = new int[]{75, 50, 160, 130, 0, 25, 0, 25};
                setProgressParams(landscapeParams);
                break;
            case 3:
                readScreenSize();
                // Type 3 fills the parent but swaps the sides, so the short side sets the
                // half-split and the long side scales vertical drags.
                int temp = screenLong;
                screenLong = screenShort;
                screenShort = temp;
                rootLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                setLayoutParams(rootLayoutParams);
                int[] landscapeParams1 = new int[]{47, 30, 110, 90, 0, 20, 0, 15};
                setProgressParams(landscapeParams1);
                break;
        }
    }

    private void setProgressParams(int[] params) {
        for (int i = 0; i < params.length; i++) {
            // Converts in place, so each call needs a fresh array in dp.
            params[i] = (int) Util.dip2px(context, params[i]);
        }
        iconLayoutParams = new RelativeLayout.LayoutParams(params[0], params[1]);
        iconLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressIcon.setLayoutParams(iconLayoutParams);
        progressLayoutParams = new LinearLayout.LayoutParams(params[2], params[3]);
        progressLayout.setLayoutParams(progressLayoutParams);
        progressLayout.setPadding(params[4], params[5], params[6], params[7]);
    }

    public void setProgress(long duration, long currentPosition) {
        // The cast applies to the millisecond value before the division; e.g. 95500 ms gives 95 s.
        this.totalSeconds = (int) duration / 1000;
        this.currentSeconds = (int) currentPosition / 1000;
        // Only the total label is set here; the current label is written while seeking.
        totalText.setText(DateUtils.formatDuration(String.valueOf(totalSeconds)));
    }
}
