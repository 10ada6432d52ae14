/*
 * Left-side lock panel: a single lock image toggles the locked state, and the panel slides in and
 * out with two view animations. startSlideAnimation starts an animation only when the visibility
 * has to change, and marks a transition as pending. The listeners set visibility on start and,
 * unless finishTransition has already ended the transition, again on end, reporting codes 5002 and
 * 6003 with the resulting visibility to the info widget's shared listener.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import plugin.tv.douyu.android.R;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

public class UIVideoPlayerLeftWidget extends RelativeLayout implements View.OnClickListener {

    private UIEventListener eventListener;

    /**
     * False while an animation started by startSlideAnimation is pending; finishTransition sets it
     * to true so the later end callback changes nothing.
     */
    private boolean transitionDone = true;

    private boolean locked = false;

    private Animation showAnim, dismissAnim;

    private ImageView lockImage;

    public UIVideoPlayerLeftWidget(Context context) {
        super(context);
    }

    public UIVideoPlayerLeftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIVideoPlayerLeftWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        lockImage = (ImageView) findViewById(R.id.player_lock_image);
        lockImage.setOnClickListener(this);
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.left_show);
        dismissAnim = AnimationUtils.loadAnimation(getContext(), R.anim.left_dismiss);
        // The flag passed is true for the dismiss animation, so hideOnEnd means dismissing:
        // its end sets GONE.
        dismissAnim.setAnimationListener(new MyAnimatorListener(true));
        showAnim.setAnimationListener(new MyAnimatorListener(false));
    }

    @Override
    public void onClick(View v) {
        // Flips the lock first, so the reported arg1 is 1 when the panel is now locked and 0 when
        // unlocked.
        if (v.getId() == R.id.player_lock_image) {
            setLocked(!locked);
        }
        if (eventListener != null) {
            eventListener.onUiEvent(v.getId(), null, !locked ? 0 : 1, 0);
        }
    }

    /**
     * 设置是否锁定
     */
    public void setLocked(boolean isLock) {
        if (isLock) {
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

    class MyAnimatorListener implements Animation.AnimationListener {

        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Forces VISIBLE so even the dismiss slide is drawn; the 5002 report therefore always
            // carries arg2 1.
            setVisibility(View.VISIBLE);
            if (eventListener != null)
                eventListener.onUiEvent(5002, null, UIPlayerInfoWidget.TYPE_THREE,
                        getVisibility() == View.VISIBLE ? 1 : 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped when finishTransition has already set the final visibility.
            if (!transitionDone) {
                if (hideOnEnd)
                    setVisibility(View.GONE);
                else
                    setVisibility(View.VISIBLE);

                if(eventListener!=null){
                    eventListener.onUiEvent(6003, null, UIPlayerInfoWidget.TYPE_THREE,
                            getVisibility() == View.VISIBLE ? 1 : 0);
                }
            }
        }
    }

    public void setListener(UIEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 开始动画
     *
     * @param show
     */
    public void startSlideAnimation(boolean show) {
        // Guarded only by the current visibility, so calling show on a visible panel, or dismiss
        // on a gone one, starts nothing.
        if (show) {
            if (getVisibility() != View.VISIBLE) {
                transitionDone = false;
                startAnimation(showAnim);
            }
        } else {
            if (getVisibility() != View.GONE) {
                transitionDone = false;
                startAnimation(dismissAnim);
            }
        }
    }

    /**
     * 结束动画
     */
    public void finishTransition() {
        // When a pending animation has not ended, it is cancelled and the visibility flipped: GONE
        // becomes VISIBLE, otherwise the panel becomes GONE. Setting transitionDone keeps the end
        // callback of the cleared animation from applying its own visibility.
        if (getVisibility() == View.GONE) {
            if (dismissAnim.hasEnded() || transitionDone) return;
            clearAnimation();
            setVisibility(View.VISIBLE);
        } else {
            if (showAnim.hasEnded() || transitionDone) return;
            clearAnimation();
            setVisibility(View.GONE);
        }
        transitionDone = true;
    }

}
