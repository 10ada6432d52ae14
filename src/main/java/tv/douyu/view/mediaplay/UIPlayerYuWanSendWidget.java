/*
 * Plays a floating send animation for the player. Each showSend call inflates a new text item and
 * adds it at the bottom of the container. The item moves up by a full screen height while fading
 * to 0.2 alpha over four seconds. Items animate independently, so rapid calls produce several
 * rising at once, and each is removed from the container when its own animation ends.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DeviceUtils;

/**
 * 点击  视频界面     赠送鱼丸 动画widget
 */

public class UIPlayerYuWanSendWidget extends FrameLayout {
    /**
     * Holds the rising items; each is added in animateSend and removed by its own listener.
     */
    private ViewGroup sendContainer;
    private Context context;
    private UIEventListener listener;

    public UIPlayerYuWanSendWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerYuWanSendWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerYuWanSendWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_player_yuwan_send_widget, this);
        sendContainer = (ViewGroup) findViewById(R.id.send_yuwan_Layout);
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    public void showSend(String msgJam) {
        animateSend(this);
    }

    private void animateSend(View owner) {
        setVisibility(View.VISIBLE);
        // A fresh item for each call, inflated without a parent so it can be added with its own
        // layout parameters.
        TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_player_yuwan_send_widget_item, null);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        sendContainer.addView(item, lps);
        // Negative full screen height, so the item moves up by the height of the screen from where
        // it starts.
        int toTransY = -DeviceUtils.getScreenHeight(getContext());
        ObjectAnimator oaY = ObjectAnimator.ofFloat(item, "translationY", 0.0F,
                toTransY);
        ObjectAnimator oaAlpha = ObjectAnimator.ofFloat(item, "alpha", 1.0F, 0.2f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(oaY, oaAlpha);
        // The listener keeps a reference to this item so it removes exactly that one when the
        // animation ends.
        animatorSet.addListener(new My12AnimatorListener(item));
        animatorSet.setDuration(4000L).start();
    }

    class My12AnimatorListener implements Animator.AnimatorListener {
        private View animatedView;

        My12AnimatorListener(View view) {
            animatedView = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Makes sure the widget is visible when an item starts moving.
            UIPlayerYuWanSendWidget.this.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (animatedView != null) {
                // Removal is posted to run after the end callback returns, instead of changing the
                // container inside it.
                post(new Runnable() {
                    @Override
                    public void run() {
                        sendContainer.removeView(animatedView);
                    }
                });
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
