/*
 * Top bar of the player: it inflates its layout and forwards every click and touch on its controls
 * to a UIEventListener, using the view id. It also runs its own show and hide animations. The
 * effect button flips a gift-effect flag and applies it: it posts ShieldGiftEvent, saves the
 * shielded flag in Config and logs a dot event. It then posts SyncEvent, which every widget
 * registered on EventBus while attached to a window applies without a toast. Visibility is driven
 * by show, hide, toggle and resetState through two flags, idle and hidden, which the animation
 * listener reads at the end to decide whether to set the final visibility.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.view.eventbus.ShieldGiftEvent;
import tv.douyu.view.eventbus.SyncEvent;

/**
 * 顶部功能widget Title 关注 分享 设置 gift
 */

public class UIPlayerTopWidget extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Its image is switched between the on and off drawables by applyEffectState.
     */
    public ImageView effectView;

    private View rootView;

    private TextView titleText;

    private LinearLayout backView;

    private LinearLayout backLayout;

    private TextView lineText;

    private ImageView followView, settingView;

    /**
     * onClick inverts this before applying it, and SyncEvent handling overwrites it, so it holds
     * the last state passed to applyEffectState.
     */
    private boolean effectOn = true; // 开关特效广播

    private Config config;

    /**
     * Last value passed to setLineName, kept so refreshLine can recompute the label after the
     * resolution setting in Config changes.
     */
    private boolean lineFlag;

    private Animation showAnimation;

    private Animation dismissAnimation;

    private Context context;

    /**
     * True when an ending show/hide animation must not change visibility; show and hide clear it,
     * toggle and resetState set it.
     */
    private boolean idle = true;

    /**
     * Target state of the last request, not the current visibility, which isPanelHidden reads from
     * the view itself.
     */
    private boolean hidden = false;

    private UIEventListener listener;

    private static final String TAG = "ZC_UIPlayerTopWidget";

    public UIPlayerTopWidget(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public UIPlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public UIPlayerTopWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {

        // With a non-null root the layout's children are added to this widget, and the returned
        // rootView is this widget itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_player_top_widget, this);
        // In a layout editor preview nothing below runs, so no listeners, animations or Config are
        // set up.
        if (isInEditMode()) {
            return;
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootView.setOnTouchListener(this);

        titleText = (TextView) rootView.findViewById(R.id.view_player_topPanel_vedioTitle);
        titleText.setOnClickListener(this);

        backView = (LinearLayout) rootView.findViewById(R.id.back_view);
        backView.setOnClickListener(this);

        backLayout = (LinearLayout) rootView.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);

        lineText = (TextView) rootView.findViewById(R.id.view_player_line);
        lineText.setOnClickListener(this);

        followView = (ImageView) rootView.findViewById(R.id.tv_follow_status);
        followView.setOnClickListener(this);

        rootView.findViewById(R.id.share_top_btn).setOnClickListener(this);

        settingView = (ImageView) rootView.findViewById(R.id.view_player_config);
        settingView.setOnClickListener(this);

        effectView = (ImageView) rootView.findViewById(R.id.l_effect);
        effectView.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_show);
        dismissAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dismiss);

        // The dismiss listener sets GONE on end and the show listener sets VISIBLE; both act only
        // while idle is false.
        dismissAnimation.setAnimationListener(new MyAnimatorListener(true));

        showAnimation.setAnimationListener(new MyAnimatorListener(false));
        config = Config.getInstance(SoraApplication.getInstance());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to window attachment, so a SyncEvent posted by any bar reaches only
        // bars currently attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Applies a state posted by an effect button without a toast; in landscape this also skips the
     * dot event.
     */
    public void onEventMainThread(SyncEvent event) {
        applyEffectState(event.isEnabled(), false);
    }

    public void setTitleName(String titleName) {
        titleText.setText(titleName);
    }

    /**
     * The label depends on isHigh and the resolution state in Config: false gives 超清; true gives
     * 普清 for state 0, 高清 for state 1 and 超清 for any other state.
     */
    public void setLineName(boolean isHigh) {
        lineFlag = isHigh;
        String res = "";
        if (isHigh && Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 0) {
            res = "普清";
        } else if (isHigh && Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 1) {
            res = "高清";
        } else {
            res = "超清";
        }
        lineText.setText(res);
    }

    /**
     * Sets the effect flag, tells gift views to shield or unshield, and stores the inverted flag
     * through setEffectShielded. A portrait click is always reported; in landscape only a user click,
     * the toast case, is reported, so synced changes are not counted twice.
     */
    private void applyEffectState(boolean toEnable, boolean showToast) {
        // Set first, so the next click on this bar toggles from the state just applied, including
        // one that arrived through SyncEvent.
        effectOn = toEnable;
        if (toEnable) {
            EventBus.getDefault().post(new ShieldGiftEvent(false));
            effectView.setImageResource(R.drawable.l_effect_bg);
            if (showToast) {
                ToastUtils.show("礼物特效和广播已开启");
            }
        } else {
            EventBus.getDefault().post(new ShieldGiftEvent(true));
            effectView.setImageResource(R.drawable.l_close_effect);
            if (showToast) {
                ToastUtils.show("已屏蔽礼物特效和广播");
            }
        }
        // Stored inverted: shielded is true when effects are off.
        Config.getInstance(context).setEffectShielded(!toEnable);
        // The stat parameter is 0 when effects are turned on and 1 when they are shielded.
        if (DeviceUtils.isPortrait()) {
            PointManager.getInstance().dot("click_hmask_gift|page_studio_l",
                    DotUtil.getPlayerPageId(context),
                    DotUtil.buildKeyValueParams(new String[]{"stat", toEnable ? "0" : "1"}));
        } else if (showToast) {
            PointManager.getInstance().dot("click_fmask_gift|page_studio_l",
                    DotUtil.getPlayerPageId(context),
                    DotUtil.buildKeyValueParams(new String[]{"stat", toEnable ? "0" : "1"}));
        }
    }

    public void setFollowStatus(boolean isFollowed) {
        if (isFollowed) {
            followView.setImageResource(R.drawable.btn_followed_bg);
        } else {
            followView.setImageResource(R.drawable.btn_follow_bg);
        }
    }

    public void updateInfo(boolean isHd, String titleName) {
        setLineName(isHd);
        setTitleName(titleName);
    }

    public void setPanelShown(boolean v) {
        if (v) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Only acts when not already visible; idle=false lets the end listener apply the final
     * visibility.
     */
    public void show() {
        if (isPanelHidden()) {
            idle = false;
            hidden = false;
            // The start callback makes the bar visible at once, so it is seen for the whole show
            // animation.
            startAnimation(showAnimation);
        }
    }

    // Cancels a running show/dismiss animation and applies the opposite visibility at once
    public void toggle() {
        // A dismiss was the last request; if it already ended or nothing is pending, there is
        // nothing to reverse.
        if (hidden) {
            if (dismissAnimation.hasEnded() || idle)
                return;

            clearAnimation();
            hidden = false;
            setVisibility(View.VISIBLE);

        } else {

            if (showAnimation.hasEnded() || idle)
                return;

            clearAnimation();
            hidden = true;
            setVisibility(View.GONE);
        }

        // Marks the animation as settled so its end callback, if still delivered, does not
        // override the visibility just set.
        idle = true;
    }

    public void hide() {
        if (!isPanelHidden()) {
            idle = false;
            hidden = true;
            // The start callback sets VISIBLE, keeping the bar shown until the dismiss ends and
            // sets GONE.
            startAnimation(dismissAnimation);
        }
    }


    public boolean isPanelHidden() {
        // Any state other than VISIBLE, including INVISIBLE, counts as hidden.
        return getVisibility() == View.VISIBLE ? false : true;
    }

    /**
     * Back to the default state: the bar hidden at once, without animation; a running animation
     * no longer changes the visibility when it ends.
     */
    public void resetState() {
        clearAnimation();
        idle = true;
        hidden = true;
        setVisibility(View.GONE);
    }

    public void refreshLine() {
        // Re-reads the resolution state from Config with the stored flag.
        setLineName(lineFlag);
    }

    class MyAnimatorListener implements Animation.AnimationListener {

        /**
         * True for the dismiss animation, false for the show animation.
         */
        private boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            setVisibility(View.VISIBLE);
            if (listener != null) {
                // Event 5001 reports the start, with 1 when showing and 0 when hiding, read from
                // hidden.
                listener.onUiEvent(5001, null, UIPlayerInfoWidget.TYPE_ONE, hidden == false ? 1 : 0);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Skipped once toggle or resetState has set idle, so a cancelled animation cannot undo
            // their visibility.
            if (!idle) {
                if (hideOnEnd)
                    setVisibility(View.GONE);
                else
                    setVisibility(View.VISIBLE);
                if (listener != null) {
                    // Event 6002 reports the end with the same 1/0 value as at the start.
                    listener.onUiEvent(6002, null, UIPlayerInfoWidget.TYPE_ONE, hidden == false ? 1 : 0);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    public void onClick(View v) {
        // The effect button flips and applies the state with a toast, then posts SyncEvent so
        // other registered bars follow; the click is still forwarded to the listener below.
        if (v.getId() == R.id.l_effect) {
            effectOn = !effectOn;
            applyEffectState(effectOn, true);
            EventBus.getDefault().post(new SyncEvent(effectOn));
        }
        if (listener != null) {
            // The clicked view's id is passed both as the event code and as the third argument.
            listener.onUiEvent(v.getId(), null, v.getId(), 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener != null) {
            listener.onUiEvent(v.getId(), null, v.getId(), 0);
        }
        // Touches that no child control handles end here and are consumed, so they do not pass on
        // to views behind the bar.
        return true;
    }

    public View getFollowView() {
        return followView;
    }


    public View getSettingView() {
        return settingView;
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

}
