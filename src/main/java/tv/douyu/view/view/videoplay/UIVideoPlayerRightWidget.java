/*
 * Right-side sliding panel that hosts the settings view; TAB_SETTING is the only tab with content.
 * showTab records the requested tab, reveals and resets the settings view when it is newly
 * selected, and starts the show or hide animation when the visibility has to change. The end of
 * the hide animation clears the tab, hides the panel and reports code 1000, unless
 * finishTransition has already ended the transition.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.view.mediaplay.UIEventListener;

public class UIVideoPlayerRightWidget extends LinearLayout {

    /**
     * The only tab index showTab acts on; -1 is used for no tab.
     */
    public static final int TAB_SETTING = 0x1;
    private Animation showAnim, hideAnim;

    private UIEventListener eventListener;

    /**
     * False while a show or hide animation started by showTab is pending; finishTransition sets it
     * to true so the hide end callback does nothing.
     */
    private boolean transitionDone = true;

    private UIVideoPlayerSetting settingView;

    /**
     * -1 after hideSettings or showTab(-1, …); compared in showTab to decide whether to reset the
     * settings view.
     */
    private int currentTab = -1;

    public UIVideoPlayerRightWidget(Context context) {
        super(context);
    }

    public UIVideoPlayerRightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIVideoPlayerRightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
        hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
        hideAnim.setAnimationListener(new MyHideAnimatorListener());
        showAnim.setAnimationListener(new MyShowAnimatorListener());
        settingView = (UIVideoPlayerSetting) findViewById(R.id.view_video_setting);
    }


    /**
     * Passes the listener on to the settings view, so its events reach the same receiver.
     */
    public void setListener(UIEventListener eventListener) {
        this.eventListener = eventListener;
        if (settingView != null) {
            settingView.setListener(eventListener);
        }
    }

    /**
     * 显示tab
     *
     * @param tabIndex 要显示的tab
     * @param isShow   是否显示，true为显示，false为隐藏
     */
    public void showTab(int tabIndex, boolean isShow) {
        switch (tabIndex) {
            case TAB_SETTING:
                // The reset runs only when the tab changes, e.g. after a hide has set currentTab
                // to -1; a repeated showTab(TAB_SETTING, true) while open keeps the settings
                // state.
                if (isShow && settingView != null && currentTab != tabIndex) {
                    hideSettings();
                    settingView.reset();
                    settingView.setVisibility(VISIBLE);
                }
                break;
        }
        // Any index is stored, including -1 from hide calls.
        currentTab = tabIndex;
        if (isShow) {
            if (UIVideoPlayerRightWidget.this.getVisibility() != VISIBLE) {
                transitionDone = false;
                startAnimation(showAnim);
            }
        } else {
            if (getVisibility() != GONE) {
                transitionDone = false;
                startAnimation(hideAnim);
            }
        }
    }

    public void hideSettings() {
        MasterLog.g("peng", "hideAll");
        currentTab = -1;
        if (settingView != null) {
            settingView.setVisibility(GONE);
        }
    }


    /**
     * 结束动画
     */
    public void finishTransition() {
        // Same logic as the left panel: an unfinished animation is cleared and the visibility
        // flipped, then transitionDone stops the hide listener from applying its end step.
        if (getVisibility() == View.GONE) {
            if (hideAnim.hasEnded() || transitionDone) return;
            clearAnimation();
            setVisibility(View.VISIBLE);
        } else {
            if (showAnim.hasEnded() || transitionDone) return;
            clearAnimation();
            setVisibility(View.GONE);
        }
        transitionDone = true;
    }

    class MyHideAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the settings and the panel, so the 1000 report always carries arg2 0; the info
            // widget's listener consumes 1000 without action.
            if (!transitionDone) {
                hideSettings();
                setVisibility(View.GONE);
                if (eventListener != null)
                    eventListener.onUiEvent(1000, null, 0,
                            getVisibility() == View.VISIBLE ? 1 : 0);
            }
        }
    }

    class MyShowAnimatorListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Visibility is set when the show starts; the end of the show needs no further step.
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    }

}
