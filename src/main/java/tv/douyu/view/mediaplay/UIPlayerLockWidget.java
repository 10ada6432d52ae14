/*
 * Side overlay holding a screen-lock toggle and an online-yuwan entry, which shows either as an
 * icon or as award text. A click on any of its three views goes to one listener as the view id
 * plus the lock state, and a lock click flips that state first. showLock and hideLock play slide
 * animations. Their shared listener makes the widget visible on start and reports events 5002 and
 * 6003. toggleVisibility instead jumps a running animation to the reverse state at once. The idle
 * flag is cleared by showLock and hideLock and set again by toggleVisibility; once set, it stops
 * the animation end from changing visibility.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

public class UIPlayerLockWidget extends FrameLayout implements View.OnClickListener {

    private ImageView lockImage;
    private ImageView onlineYuwanImage;
    private TextView  onlineYuwanAward;

    private Context context;

    private Animation showAnimation;
    private Animation dismissAnimation;

    /**
     * True before the first animated show or hide and again after toggleVisibility jumps. While
     * true, onAnimationEnd does nothing and toggleVisibility returns early.
     */
    private boolean idle = true;
    private boolean locked;
    /**
     * Holds the target of the latest show, hide or jump, not the actual visibility; isHidden reads
     * the view's visibility instead.
     */
    private boolean hidden = false;

    private UIEventListener eventListener;

    private static final String TAG = "ZC_UIPlayerLockWidget";

    public UIPlayerLockWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerLockWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerLockWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_lock_widget, this);
        lockImage = (ImageView) findViewById(R.id.player_lock_image);
        lockImage.setOnClickListener(this);
        onlineYuwanImage = (ImageView) findViewById(R.id.player_online_yuwan_image);
        onlineYuwanImage.setOnClickListener(this);
        onlineYuwanAward = (TextView) findViewById(R.id.player_online_yuwan_award);
        onlineYuwanAward.setOnClickListener(this);


        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
        // One listener class serves both animations, and hideOnEnd decides whether the end state
        // is GONE or VISIBLE.
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    /**
     * 切换在线鱼丸显示方式
     * @param id 0 显示图标，1 显示奖励文字，其他值都隐藏
     */
    public void setYuwanDisplayMode(int id) {
        if (id == 0) {
            onlineYuwanImage.setVisibility(VISIBLE);
            onlineYuwanAward.setVisibility(GONE);
        } else if (id == 1) {
            onlineYuwanImage.setVisibility(GONE);
            onlineYuwanAward.setVisibility(VISIBLE);
        } else {
            onlineYuwanImage.setVisibility(GONE);
            onlineYuwanAward.setVisibility(GONE);
        }
    }

    private  void setOnlineYuwanLock(boolean isLocked) {
        // This only hides the icon. Unlocking does not bring it back; only setYuwanDisplayMode(0)
        // makes it visible again.
        if (isLocked && onlineYuwanImage.getVisibility() == VISIBLE) {
            onlineYuwanImage.setVisibility(GONE);
        }
    }

    public void setShownAnimated(boolean visiable) {
        if (visiable) {
            showLock();
        } else {
            hideLock();
        }
    }

    public void showLock() {
        idle = false;
        this.hidden = false;
        startAnimation(showAnimation);
    }

    public void toggleVisibility() {
        if (hidden) {
            // Returns when the dismiss animation has already ended or nothing is pending.
            // Otherwise it drops the running animation and reverses the pending change. Example:
            // calling hideLock and then toggleVisibility mid-slide leaves the widget VISIBLE, with
            // hidden false.
            if (dismissAnimation.hasEnded() || idle) {
                return;
            }
            clearAnimation();
            hidden = false;
            setVisibility(VISIBLE);
        } else {
            if (showAnimation.hasEnded() || idle) {
                return;
            }
            clearAnimation();
            hidden = true;
            setVisibility(GONE);
        }
        // From here until the next showLock or hideLock, a second toggle returns early and the end
        // handler skips its visibility change and event.
        idle = true;
    }

    public void hideLock() {
        idle = false;
        this.hidden = true;
        startAnimation(dismissAnimation);
    }

    public boolean isHidden() {
        return getVisibility() != View.VISIBLE;
    }

    public void setLocked(boolean lock) {
        if (lock) {
            locked = true;
            lockImage.setImageResource(R.drawable.pad_play_lock);
        } else {
            lockImage.setImageResource(R.drawable.pad_play_unlock);
            locked = false;
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void setListener(UIEventListener uiEventListener) {
        this.eventListener = uiEventListener;
    }

    @Override
    public void onClick(View v) {
        if (v == lockImage) {
            setLocked(!locked);
        }

        if (eventListener != null) {
            // intData1 is the lock state after any flip, 0 for unlocked and 1 for locked. Clicks
            // on the yuwan image or text send the state unchanged.
            eventListener.onUiEvent(v.getId(), null, !locked ? 0 : 1, 0);
        }
    }

    class MyAnimatorListener implements Animation.AnimationListener {
        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Both animations make the widget visible on start, so a hide is seen sliding out
            // instead of vanishing at once.
            UIPlayerLockWidget.this.setVisibility(VISIBLE);

            if (eventListener != null) {
                // Event 5002 carries TYPE_THREE and the target state, 1 for shown and 0 for
                // hidden.
                eventListener.onUiEvent(5002, null, UIPlayerInfoWidget.TYPE_THREE, !hidden ? 1 : 0);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped when idle, that is, after toggleVisibility has already applied the state
            // directly.
            if (!idle) {
                if (hideOnEnd) {
                    UIPlayerLockWidget.this.setVisibility(GONE);
                } else {
                    UIPlayerLockWidget.this.setVisibility(VISIBLE);
                }

                if (eventListener != null) {
                    eventListener.onUiEvent(6003, null, UIPlayerInfoWidget.TYPE_THREE, !hidden ? 1 : 0);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
