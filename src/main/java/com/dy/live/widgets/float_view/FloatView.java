/*
 * Builds a floating control from an inflated layout: a logo that, when the base class reports a
 * click on it, slides a menu of home, camera, message and sound buttons in or out with left-side
 * animations. Menu taps are debounced, mapped to an ACTION_* code and passed to a
 * FloatViewListener; sound taps also flip the local soundOff state and its icons. Showing the menu
 * first widens the window to the width captured in setWindowParams, and the end of the hide
 * animation shrinks it back to WRAP_CONTENT. Each show or hide first clears the pending auto-hide
 * message and any running animation, so only one transition is in flight.
 */
package com.dy.live.widgets.float_view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.ToastUtils;

/**
 * Floating side bar (drawer-style menu) view: ACTION_* constants,
 * FloatViewListener callback, speed text, sound state, and the
 * timed show/hide action animations.
 */
public class FloatView extends FloatBaseView implements View.OnClickListener {

    /** Timer-message id used to auto-hide the expanded action menu. */
    private final int MSG_HIDE_ACTION = 1000;
    /** Auto-hide timeout for the expanded action menu, in milliseconds. */
    private final int ACTION_HIDE_DELAY_MS = 2000;


    private static final String TAG = "ZC_FloatView";

    private TextView speedText;
    private ImageView logoView;
    private ImageView homeView;
    private ImageView cameraView;
    private ImageView msgView;
    private ImageView soundView;
    private ImageView quickSoundView;

    private ViewGroup actionLayout;
    private Animation showAnim, hideAnim;
    private int actionWidth;
    private int actionHeight;

    /**
     * True when gift sound is muted; flipped by the sound buttons, set directly by setSoundStatus,
     * and read when the menu closes to decide whether the quick sound button appears.
     */
    private boolean soundOff;

    /**
     * Action codes passed to FloatViewListener.onAction; a click on a view not matched in onClick,
     * such as the logo, reports 0 instead.
     */
    public static final int ACTION_HOME = 200;
    public static final int ACTION_CAMERA = 201;
    public static final int ACTION_MSG = 202;
    public static final int ACTION_SOUND = 203;


    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public FloatView(Context context) {
        super(context);
        setupView();
    }

    /**
     * Captures the view's measured size when it is placed in the window; actionWidth becomes the
     * window width used while the menu is open.
     */
    @Override
    public void setWindowParams(WindowManager mManager, WindowManager.LayoutParams params) {
        super.setWindowParams(mManager, params);
        actionWidth = this.getMeasuredWidth();
        actionHeight = this.getMeasuredHeight();
    }


    private void setupView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_logo_float, this);

        speedText = (TextView) findViewById(R.id.txtSpeed);
        // No speed text shows until setSpeed is called.
        speedText.setText("");

        logoView = (ImageView) findViewById(R.id.imgLogo);
        homeView = (ImageView) findViewById(R.id.imgHome);
        cameraView = (ImageView) findViewById(R.id.imgCamera);
        msgView = (ImageView) findViewById(R.id.imgMsg);
        soundView = (ImageView) findViewById(R.id.imgSoundoff);
        quickSoundView = (ImageView) findViewById(R.id.imgSoundoff_quick);

        actionLayout = (ViewGroup) findViewById(R.id.layoutAction);

        logoView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        cameraView.setOnClickListener(this);
        msgView.setOnClickListener(this);
        // The logo gets the base class's touch listener as well as this click listener; the menu
        // toggle runs from the base click callback below, while this class's onClick reports
        // action 0 for the logo.
        logoView.setOnTouchListener(this);
        soundView.setOnClickListener(this);
        quickSoundView.setOnClickListener(this);

        // Routes the base class's single-click callback to the menu toggle, for the logo only;
        // double clicks are just logged.
        super.setOnFloatBaseClickListener(new FloatBaseViewListener() {

            @Override
            public void onDoubleClick(View v) {
                MasterLog.c("FloatView [onDoubleClick]");
            }

            @Override
            public void onClick(View v) {
                MasterLog.c("FloatView [onClick]");
                if (v.getId() == R.id.imgLogo) {
                    toggleActionView();
                }
            }
        });

        // Both animations are loaded once and reused; setActionVisible cancels them and swaps in a
        // new listener on each transition.
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.left_show_anim);
        hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.left_hide_anim);

    }


    /**
     * On attach, queues the auto-hide message so onMessage closes the menu ACTION_HIDE_DELAY_MS
     * (2000 ms) later.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleHide(ACTION_HIDE_DELAY_MS);
    }

    private FloatViewListener listener;

    /**
     * Overloads rather than overrides View.setOnClickListener, since the parameter is a
     * FloatViewListener; only one listener is kept, and a later call replaces it.
     */
    public void setOnClickListener(FloatViewListener listener) {
        this.listener = listener;
    }


    /**
     * Swaps the logo between the recording and idle images; the swap is posted through the handler
     * instead of done inline, so it runs on the handler's thread whichever thread calls this.
     */
    public void setRecord(final boolean recording) {

        MasterLog.c("[setRecord] recording:" + recording);

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recording) {
                    logoView.setImageResource(R.drawable.l_logo_doing);
                } else {
                    logoView.setImageResource(R.drawable.l_logo);
                }
            }
        });

    }


    /**
     * Handles MSG_HIDE_ACTION by running the hide animation; other message ids are left to the
     * base class.
     */
    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_HIDE_ACTION:
                setActionVisible(false);
                break;
        }
    }


    /**
     * Drops taps that UIUtils.isFastClick reports as too quick, then maps the view id to an
     * action. The listener is called even when no id matched, with action 0.
     */
    @Override
    public void onClick(View v) {
        MasterLog.c(" [onClick] v:" + v.getId());
        if (!UIUtils.isFastClick()) {
            int id = v.getId();
            int action = 0;
            if (id == R.id.imgHome) {
                action = ACTION_HOME;
            } else if (id == R.id.imgCamera) {
                action = ACTION_CAMERA;
            } else if (id == R.id.imgMsg) {
                action = ACTION_MSG;
            } else if (id == R.id.imgSoundoff_quick || id == R.id.imgSoundoff) {
                if (id == R.id.imgSoundoff_quick) {
                    quickSoundView.setVisibility(View.GONE);
                }
                soundOff = !soundOff;
                ToastUtils.show(soundOff ? R.string.ignore_sound : R.string.open_sound);
                soundView.setImageResource(soundOff ? R.drawable.l_float_gift_close : R.drawable.l_float_gift);
                action = ACTION_SOUND;
            }
            if (listener != null) {
                listener.onAction(v, action);
            }
        }
    }

    /**
     * 更新悬浮窗图标
     *
     * @param actionType 操作类型
     * @param enable     是否开启
     */
    public void updateStateIcon(int actionType, boolean enable) {
        // Uses the x_float_* open and close drawables, a separate set from the l_float_gift icons
        // used by onClick and setSoundStatus; soundOff is not changed here, and ACTION_HOME or any
        // other code leaves every icon as it is.
        switch (actionType) {
            case ACTION_CAMERA:
                if (enable) {
                    setIcon(cameraView, R.drawable.x_float_camera_open);
                } else {
                    setIcon(cameraView, R.drawable.x_float_camera_close);
                }
                break;
            case ACTION_MSG:
                if (enable) {
                    setIcon(msgView, R.drawable.x_float_msg_open);
                } else {
                    setIcon(msgView, R.drawable.x_float_msg_close);
                }
                break;
            case ACTION_SOUND:
                if (enable) {
                    setIcon(soundView, R.drawable.x_float_gift_open);
                } else {
                    setIcon(soundView, R.drawable.x_float_gift_close);
                }
                break;
        }
    }

    private void setIcon(ImageView view, int id) {
        view.setImageResource(id);
    }

    /**
     * Decides from the layout's current visibility; the layout becomes GONE only at the end of the
     * hide animation, so a tap during that animation starts another hide instead of reopening.
     */
    private void toggleActionView() {
        MasterLog.c(" [toggleActionView]" + actionLayout.getVisibility());
        if (actionLayout.getVisibility() == View.VISIBLE) {
            setActionVisible(false);
        } else {
            setActionVisible(true);
        }
    }

    /**
     * Clears the pending auto-hide and any running animation first, so a new transition never
     * overlaps an old one. Showing widens the window to actionWidth before animating so the
     * sliding menu has room, and the layout itself turns visible in onAnimationStart. Hiding
     * leaves the width alone here and restores it in onAnimationEnd.
     */
    private void setActionVisible(boolean visible) {
        handler.removeMessages(MSG_HIDE_ACTION);
        showAnim.cancel();
        hideAnim.cancel();
        actionLayout.clearAnimation();
        if (visible) {
            setViewSize(actionWidth, SIZE_KEEP);
            showAnim.setAnimationListener(new MyAnimatorListener(true));
            actionLayout.startAnimation(showAnim);
        } else {
            hideAnim.setAnimationListener(new MyAnimatorListener(false));
            actionLayout.startAnimation(hideAnim);
        }
    }

    /**
     * Removes any pending hide first, so repeated calls keep a single timer counted from the
     * latest call.
     */
    private void scheduleHide(long time) {
        handler.removeMessages(MSG_HIDE_ACTION);
        handler.sendEmptyMessageDelayed(MSG_HIDE_ACTION, time);
    }

    /**
     * Sets the mute state and soundView icon without a toast, without notifying the listener and
     * without touching the quick sound button.
     */
    public void setSoundStatus(boolean status) {
        this.soundOff = status;
        soundView.setImageResource(soundOff ? R.drawable.l_float_gift_close : R.drawable.l_float_gift);
    }

    public void setSpeed(String speed) {
        speedText.setText(speed);
    }

    public interface FloatViewListener {
        public void onAction(View v, int action);
    }

    /**
     * One instance per transition; isShow tells whether it follows a show or a hide.
     */
    class MyAnimatorListener implements Animation.AnimationListener {

        private boolean isShow;

        public MyAnimatorListener(boolean isShow) {
            this.isShow = isShow;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            MasterLog.c("onAnimationStart:" + actionWidth + ",isShow:" + isShow);
            // For a show, makes the menu visible as it starts sliding in and hides the quick sound
            // button while the menu is open.
            if (isShow) {
                actionLayout.setVisibility(View.VISIBLE);
                quickSoundView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            MasterLog.c("onAnimationEnd:" + actionWidth);
            // For a hide, removes the menu from layout only after it has slid out, shrinks the
            // window back to WRAP_CONTENT, and shows the quick sound button only when sound is
            // off, so sound can be toggled without opening the menu.
            if (!isShow) {
                actionLayout.setVisibility(View.GONE);
                setViewSize(WindowManager.LayoutParams.WRAP_CONTENT, SIZE_KEEP);
                quickSoundView.setVisibility(soundOff ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
