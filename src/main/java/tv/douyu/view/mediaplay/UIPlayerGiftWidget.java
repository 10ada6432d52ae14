/*
 * Gift panel for the play page that reports TYPE_YUWAN and loads a bottom show and a bottom
 * dismiss animation. Only the dismiss animation has a listener. When it ends, the panel becomes
 * GONE and, if the inherited shown flag is false, an EmptyMsgEvent(2) is posted on the EventBus.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.view.eventbus.EmptyMsgEvent;

/**
 * @description 播放页的面板礼物
 */
public class UIPlayerGiftWidget extends UIBaseGiftWidget {

    protected Animation showAnimation;
    protected Animation hideAnimation;

    public UIPlayerGiftWidget(Context context) {
        super(context);
    }

    public UIPlayerGiftWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {
        super.initViews();
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
        // The show animation gets no listener, so only hiding changes visibility when it finishes.
        hideAnimation.setAnimationListener(new MyHideAnimatorListener());
    }

    @Override
    public int getScreenType() {
        return TYPE_YUWAN;
    }

    class MyHideAnimatorListener implements Animation.AnimationListener {


        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            setVisibility(View.GONE);
            // The event is posted only when shown is false at the moment the animation ends, not
            // when the hide started.
            if (!shown) {
                EventBus.getDefault().post(new EmptyMsgEvent(2));
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
