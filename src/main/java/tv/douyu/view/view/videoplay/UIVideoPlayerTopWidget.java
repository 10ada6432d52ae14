/*
 * Inflates the top bar and routes every click through one onClick. That method forwards the
 * clicked view's id as both the event code and the first argument, except for the title, which
 * sends a fixed code. Showing and hiding run through two animations whose shared listener applies
 * the end visibility and reports it. The idle flag links animateVisibility, settleVisibility and
 * that listener, so an end callback arriving after settleVisibility has marked the bar idle
 * changes nothing. The title, line name, collect state and clickable flag are plain setters the
 * owner calls.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import plugin.tv.douyu.android.R;

import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;

/**
 * 视频播放器的顶部栏: 返回、标题、清晰度(线路)、收藏、分享、设置; 点击以控件id作为事件发给UIEventListener,
 * 显示/隐藏带动画(事件5001/6002)
 */
public class UIVideoPlayerTopWidget extends LinearLayout implements View.OnClickListener {

    private UIEventListener listener;
    private TextView titleText;
    private TextView lineText;
    private TextView collectText;
    private View configView;
    /**
     * Only stored, exposed and shown as half alpha; onClick still forwards line clicks whatever
     * its value.
     */
    private boolean definitionClickable = true;
    private boolean titleExpanded = false;

    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * true表示没有进行中的动画
     */
    private boolean idle = true;

    public UIVideoPlayerTopWidget(Context context) {
        super(context);
        init();
    }

    public UIVideoPlayerTopWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's views directly under this bar, so
        // findViewById works on rootView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_video_player_top_widget, this);
        titleText = (TextView) rootView.findViewById(R.id.tv_video_top_title);
        lineText = (TextView) rootView.findViewById(R.id.view_player_line);
        collectText = (TextView) rootView.findViewById(R.id.coll_top_btn);
        configView = rootView.findViewById(R.id.view_player_config);
        rootView.findViewById(R.id.back_view).setOnClickListener(this);
        titleText.setOnClickListener(this);
        lineText.setOnClickListener(this);
        collectText.setOnClickListener(this);
        rootView.findViewById(R.id.share_top_btn).setOnClickListener(this);
        configView.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dismiss);
        hideAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }

    /**
     * 小窗全屏播放时只保留返回、标题、收藏和分享
     */
    public void setupForFullWindow() {
        lineText.setVisibility(GONE);
        configView.setVisibility(GONE);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * 点击标题: 在单行省略和完整显示之间切换
     */
    public void handleTitleClick() {
        titleExpanded = !titleExpanded;
        titleText.setSingleLine(!titleExpanded);
        // Expanding clears the ellipsis as well as single-line mode so the full title wraps.
        titleText.setEllipsize(titleExpanded ? null : TextUtils.TruncateAt.END);
    }

    public void setCollected(boolean collected) {
        collectText.setText(collected ? "已收藏" : "收藏");
        collectText.setTextColor(collected ? Color.parseColor("#ff7700") : Color.WHITE);
    }

    public void setLineName(String lineName) {
        lineText.setText(lineName);
    }

    public void setDefinitionClickable(boolean clickable) {
        this.definitionClickable = clickable;
        lineText.setAlpha(clickable ? 1f : 0.5f);
    }

    public boolean isDefinitionClickable() {
        return definitionClickable;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (v == titleText) {
            // The title click only reports; it does not call handleTitleClick.
            listener.onUiEvent(100, null, 0, 0);
        } else {
            // Receivers must compare the code against the layout's R.id values.
            listener.onUiEvent(v.getId(), null, v.getId(), 0);
        }
    }

    /**
     * 只有不在目标状态时才开始动画
     */
    public void animateVisibility(boolean visible) {
        if (visible) {
            // Checked against current visibility, so a request for the state already shown starts
            // nothing and leaves idle as it was.
            if (getVisibility() != View.VISIBLE) {
                idle = false;
                startAnimation(showAnimation);
            }
        } else {
            if (getVisibility() != View.GONE) {
                idle = false;
                startAnimation(hideAnimation);
            }
        }
    }

    /**
     * 立即结束进行中的动画并停在其结束状态
     */
    public void settleVisibility() {
        if (idle) {
            return;
        }
        // Whichever animation is attached decides the final state: hideAnimation means GONE, and
        // anything else, including none, means VISIBLE.
        Animation running = getAnimation();
        clearAnimation();
        setVisibility(running == hideAnimation ? View.GONE : View.VISIBLE);
        idle = true;
    }

    class MyAnimatorListener implements Animation.AnimationListener {
        /**
         * true for the hide animation, whose end sets GONE.
         */
        private final boolean hideOnEnd;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Both animations need the bar visible to be drawn, so even the hide animation starts
            // by setting VISIBLE.
            setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onUiEvent(5001, null, UIPlayerInfoWidget.TYPE_ONE, 1);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped when settleVisibility has already finished the animation.
            if (!idle) {
                idle = true;
                setVisibility(hideOnEnd ? View.GONE : View.VISIBLE);
                if (listener != null) {
                    // The last argument is 1 when the bar ended visible and 0 when it ended gone.
                    listener.onUiEvent(6002, null, UIPlayerInfoWidget.TYPE_ONE, getVisibility() == View.VISIBLE ? 1 : 0);
                }
            }
        }
    }
}
