/*
 * Bottom control bar that slides in and out using two XML animations, and keeps its visibility
 * consistent when an animation is cut short. animateVisibility starts an animation only when the
 * view is not already in the target state, and clears settled until the end callback or
 * settleVisibility fixes the final visibility. The UIEventListener receives code 5003 when an
 * animation starts and 6001 when an unsettled animation ends, with TYPE_TWO and 1 for visible or 0
 * for gone.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import plugin.tv.douyu.android.R;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

public class UIVideoPlayerBottomWidget extends LinearLayout {
    private UIEventListener listener;

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * True when no animation still owes the view its end state; onAnimationEnd applies that state
     * only while this is false.
     */
    private boolean settled = true;

    public UIVideoPlayerBottomWidget(Context context) {
        super(context);
    }

    public UIVideoPlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIVideoPlayerBottomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initAnimations();
    }

    private void initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
        // The hide listener sets GONE when its animation ends and the show listener sets VISIBLE.
        hideAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    public void animateVisibility(boolean visible) {
        if (visible) {
            // Checks the current visibility, not a running animation. For example,
            // animateVisibility(true) on a VISIBLE view does nothing.
            if (getVisibility() != View.VISIBLE) {
                settled = false;
                startAnimation(showAnimation);
            }
        } else {
            if (getVisibility() != View.GONE) {
                settled = false;
                startAnimation(hideAnimation);
            }
        }
    }

    /**
     * Snaps a running animation to its end state. While the hide animation runs, the view is still
     * GONE and becomes VISIBLE; on the shown view, a running show leaves it VISIBLE and a running
     * hide leaves it GONE. It returns early when nothing is running or the view is already settled.
     */
    public void settleVisibility() {
        if (getVisibility() == View.GONE) {
            if (hideAnimation.hasEnded() || settled) {
                return;
            }
            clearAnimation();
            setVisibility(View.VISIBLE);
        } else {
            Animation running = getAnimation();
            if (running == null || running.hasEnded() || settled) {
                return;
            }
            clearAnimation();
            // A cut-short show ends VISIBLE and any other animation ends GONE, the same states the
            // end callbacks would have set.
            setVisibility(running == showAnimation ? View.VISIBLE : View.GONE);
        }
        settled = true;
    }

    class MyAnimatorListener implements Animation.AnimationListener {
        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Both animations make the view visible when they start, so even a view that was GONE
            // is drawn while it animates.
            setVisibility(View.VISIBLE);
            if (listener != null)
                listener.onUiEvent(5003, null, UIPlayerInfoWidget.TYPE_TWO, getVisibility() == View.VISIBLE ? 1 : 0);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped once settled, so a callback arriving after settleVisibility cannot overwrite
            // the visibility it fixed.
            if (!settled) {
                if (hideOnEnd) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                if (listener != null)
                    listener.onUiEvent(6001, null, UIPlayerInfoWidget.TYPE_TWO, getVisibility() == View.VISIBLE ? 1 : 0);
            }
        }
    }
}
