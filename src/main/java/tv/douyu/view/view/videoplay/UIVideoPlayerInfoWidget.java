/*
 * Coordinates the overlay controls of a video player: the top, bottom, left lock and right
 * settings panels, a load-failure layout and an end-of-video panel, all looked up by id in
 * initViews once inflation finishes. Show and hide requests go through toggleInfoView, which
 * cancels pending handler messages and then either animates the panels out, or shows them and
 * schedules an auto-hide five seconds later. The child panels report to one shared
 * MyEventListener. It handles some codes itself, turns the 5001–6003 animation codes into result
 * callbacks, and forwards everything else to the outer listener. The suspended flag, set by
 * showInfoAndHold, blocks toggling and hiding until releaseInfoHold or hideRightOrToggleInfo
 * clears it.
 */
package tv.douyu.view.view.videoplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.view.dialog.SelectVideoDefinitionWindow;
import tv.douyu.view.mediaplay.UIEventListener;
import tv.douyu.view.mediaplay.UIPlayerInfoWidget;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.ShowEndViewVideo;

public class UIVideoPlayerInfoWidget extends FrameLayout implements View.OnClickListener {

    /**
     * Five seconds, used both for auto-hiding the shown controls and for sliding the lock panel
     * away again.
     */
    private static final long HIDE_DELAY_MS = 5000;

    /**
     * Handler codes; any other message code falls through to the outer listener in handleMessage.
     */
    private static final int MSG_AUTO_HIDE = 1;

    private static final int MSG_SHOW_INFO = 2;

    private static final int MSG_HIDE_LOCK = 3;

    private UIVideoPlayerTopWidget topWidget;

    private UIVideoPlayerBottomWidget bottomWidget;

    private UIVideoPlayerRightWidget rightWidget;

    private UIVideoPlayerLeftWidget leftWidget;

    private TextView lineView;

    private View loadFailLayout;

    private Context context;

    /**
     * True from showInfo or showInfoAndHold until a hide path clears it; hideRightOrToggleInfo
     * passes it to toggleInfoView so each call flips the state.
     */
    private boolean infoShown = false;

    /**
     * Width given to setTopBottomWidgetLocation, 0 until then; it also drives the lock panel
     * margin in updateLockMargin.
     */
    private int contentWidth = 0;

    /**
     * Last bean passed to setDefinitionData; the definition popup opens only when this is
     * non-null.
     */
    private VideoStreamBean streamBean;

    private SelectVideoDefinitionWindow definitionWindow;

    /**
     * -1 when no definition string is present; otherwise 0 normal, 1 high, 2 super, as chosen in
     * setDefinitionData.
     */
    private int definitionIndex = -1;

    /**
     * While true, hideAllWidgets and toggleInfoView return at once, so neither timers nor taps
     * hide the held controls.
     */
    private boolean suspended = false;

    private ShowEndViewVideo showEndView;

    private View infoContent;

    public UIVideoPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
    }

    public UIVideoPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public UIVideoPlayerInfoWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 内部控件全部隐藏
     */
    public void hideAllWidgets() {
        // Unlike toggleInfoView, this hides without animation and leaves any pending handler
        // messages in place.
        if (suspended) return;
        infoShown = false;
        topWidget.settleVisibility();
        topWidget.setVisibility(GONE);

        bottomWidget.settleVisibility();
        bottomWidget.setVisibility(GONE);

        leftWidget.finishTransition();
        leftWidget.setVisibility(GONE);

        // The right panel is touched only when visible; hideSettings also resets its current tab
        // to -1.
        if (rightWidget.getVisibility() == View.VISIBLE) {
            rightWidget.finishTransition();
            rightWidget.setVisibility(GONE);
            rightWidget.hideSettings();
        }

        if (definitionWindow != null && definitionWindow.isShowing()) {
            definitionWindow.dismiss();
        }
    }

    /**
     * 立即结束顶部，底部和左侧控件的动画
     */
    public void hideInfoImmediately() {
        // Cancels the pending auto-hide and ends running animations in their current state,
        // without choosing a new visibility; the left panel is skipped while locked.
        handler.removeMessages(MSG_AUTO_HIDE);
        topWidget.settleVisibility();
        bottomWidget.settleVisibility();
        if (!isLeftLocked()) {
            leftWidget.finishTransition();
        }
    }

    /**
     * 设置底部控件位置
     */
    public void setBottomWidgetLocation(boolean screenOff) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
        params.width = contentWidth;
        bottomWidget.setLayoutParams(params);
    }

    /**
     * 显示或隐藏有关信息
     */
    public void toggleInfoView(boolean hide) {
        if (suspended) return;
        MasterLog.g("peng", "toggleInfoView hide:" + hide);
        // Clears every pending message, including an earlier auto-hide or lock-hide, so only the
        // timer scheduled below stays active.
        handler.removeCallbacksAndMessages(null);
        // While locked, every request becomes a hide. The lock panel slides in by itself and
        // MSG_HIDE_LOCK slides it out 5 s later, while the top and bottom stay hidden.
        if (leftWidget.isLocked()) {
            leftWidget.finishTransition();
            leftWidget.startSlideAnimation(true);
            handler.sendEmptyMessageDelayed(MSG_HIDE_LOCK, HIDE_DELAY_MS);
            hide = true;
        }
        if (hide) {
            infoShown = false;
            topWidget.settleVisibility();
            topWidget.animateVisibility(false);
            bottomWidget.settleVisibility();
            bottomWidget.animateVisibility(false);
            // When locked, the left panel is left to the MSG_HIDE_LOCK timer posted above.
            if (!leftWidget.isLocked()) {
                leftWidget.finishTransition();
                leftWidget.startSlideAnimation(false);
            }
            if (rightWidget.getVisibility() == View.VISIBLE) {
                // Tab -1 matches no tab, so this only starts the right panel's hide animation.
                rightWidget.showTab(-1, false);
            }
            if (definitionWindow != null && definitionWindow.isShowing()) {
                definitionWindow.dismiss();
            }
        } else {
            showInfo();

            // When this fires, it runs toggleInfoViewAndNotify(true, false), which hides the
            // controls and reports code 2100 with arg1 0.
            handler.sendEmptyMessageDelayed(MSG_AUTO_HIDE, HIDE_DELAY_MS);
        }
    }

    /**
     * 显示有关信息
     */
    public void showInfo() {
        // Neither checks suspended nor schedules an auto-hide; callers that want the timer go
        // through toggleInfoView(false).
        infoShown = true;
        topWidget.settleVisibility();
        topWidget.animateVisibility(true);
        bottomWidget.settleVisibility();
        bottomWidget.animateVisibility(true);
        leftWidget.finishTransition();
        leftWidget.startSlideAnimation(true);
    }

    /**
     * Reports code 2100 with arg1 1 when notify is set, else 0.
     */
    public void toggleInfoViewAndNotify(boolean hide, boolean notify) {
        toggleInfoView(hide);
        if (listener != null) {
            listener.onUiEvent(2100, null, notify ? 1 : 0, 0);
        }
    }

    /**
     * Hiding removes only the top widget, without animation; showing goes through
     * toggleInfoView(false), so the 5 s auto-hide is scheduled too.
     */
    public void updateTopControls(boolean show, boolean notify) {
        if (!show) {
            topWidget.settleVisibility();
            topWidget.setVisibility(GONE);
        } else {
            toggleInfoView(false);
        }
        if (listener != null) {
            listener.onUiEvent(2100, null, notify ? 1 : 0, 0);
        }
    }


    /**
     * Created with no looper argument, so it runs on the looper of the thread that builds the
     * view.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_HIDE:
                    toggleInfoViewAndNotify(true, false);
                    break;
                case MSG_SHOW_INFO:
                    toggleInfoViewAndNotify(false, true);
                    break;
                case MSG_HIDE_LOCK:
                    leftWidget.finishTransition();
                    leftWidget.startSlideAnimation(false);
                    break;
                default:
                    if (listener != null) {
                        listener.onUiEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
            }
        }
    };

    /**
     * 显示信息并停止自动隐藏
     */
    public void showInfoAndHold() {
        // Sets the flag and clears timers first so nothing hides the controls; the top widget is
        // still animated out while the bottom and left are shown.
        suspended = true;
        handler.removeCallbacksAndMessages(null);
        infoShown = true;
        topWidget.settleVisibility();
        topWidget.animateVisibility(false);
        bottomWidget.settleVisibility();
        bottomWidget.animateVisibility(true);
        leftWidget.finishTransition();
        leftWidget.startSlideAnimation(true);
    }

    /**
     * 取消保持显示并隐藏全部控件
     */
    public void releaseInfoHold() {
        // The flag must be cleared first, because hideAllWidgets returns early while suspended.
        suspended = false;
        hideAllWidgets();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        topWidget = (UIVideoPlayerTopWidget) findViewById(R.id.player_top_widget);
        lineView = (TextView) findViewById(R.id.view_player_line);
        bottomWidget = (UIVideoPlayerBottomWidget) findViewById(R.id.player_bottom_widget);
        rightWidget = (UIVideoPlayerRightWidget) findViewById(R.id.player_right_widget);
        // The touch listener below returns true, so the right panel consumes every touch and none
        // reach views beneath it.
        rightWidget.setOnClickListener(this);
        rightWidget.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        leftWidget = (UIVideoPlayerLeftWidget) findViewById(R.id.player_lock_widget);
        loadFailLayout = findViewById(R.id.load_fail_layout);
        findViewById(R.id.bt_load_fail_content).setOnClickListener(this);

        infoContent = findViewById(R.id.player_info_content);
        infoContent.setOnClickListener(this);
        infoContent.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                MasterLog.g("peng", "touch_layout onTouch");
                if (listener != null) {
                    listener.onUiEvent(2101, event, 0, 0);
                }
                return false;
            }
        });
        // One instance is shared by all four panels, so every panel event goes through the same
        // switch.
        MyEventListener eventListener = new MyEventListener();
        topWidget.setListener(eventListener);
        bottomWidget.setListener(eventListener);
        rightWidget.setListener(eventListener);
        leftWidget.setListener(eventListener);
        showEndView = (ShowEndViewVideo) findViewById(R.id.video_show_end_view);
        // Each end-screen callback maps to a fixed code sent with no payload; subscribe and
        // collect choose between two codes by their flag.
        showEndView.setVideoEvent(new AbsShowEndView.ShowEndEventListener.VideoEvent() {

            @Override
            public void onReplay() {
                if (listener != null) {
                    listener.onUiEvent(16384, null, 0, 0);
                }
            }

            @Override
            public void onSubscribe(boolean subscribe) {
                if (subscribe) {
                    if (listener != null) {
                        listener.onUiEvent(16389, null, 0, 0);
                    }
                } else {
                    if (listener != null) {
                        listener.onUiEvent(16390, null, 0, 0);
                    }
                }
            }

            @Override
            public void onCollect(boolean collect) {
                if (collect) {
                    if (listener != null) {
                        listener.onUiEvent(16386, null, 0, 0);
                    }
                } else {
                    if (listener != null) {
                        listener.onUiEvent(16387, null, 0, 0);
                    }
                }
            }

            @Override
            public void onBack() {
                if (listener != null) {
                    listener.onUiEvent(16385, null, 0, 0);
                }
            }

            @Override
            public void onShare() {
                if (listener != null) {
                    listener.onUiEvent(16388, null, 0, 0);
                }
            }

        });
    }



    /**
     * Stores the width for updateLockMargin; the top widget is pushed below the status bar. The
     * casts require both widgets to sit in a RelativeLayout.
     */
    public void setTopBottomWidgetLocation(int width) {
        contentWidth = width;
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) topWidget.getLayoutParams();
        topParams.topMargin = DeviceUtils.getSystemStatusBarHeight(context);
        topParams.width = width;
        topWidget.setLayoutParams(topParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomWidget.getLayoutParams();
        params.width = width;
        bottomWidget.setLayoutParams(params);
    }

    /**
     * Margin is screen width minus content width, e.g. 1920 − 1440 = 480 px; call after
     * setTopBottomWidgetLocation, since with contentWidth 0 the margin is the full screen width.
     */
    public void updateLockMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftWidget.getLayoutParams();
        params.leftMargin = DeviceUtils.getScreenWidth(context) - contentWidth;
        leftWidget.setLayoutParams(params);
    }


    private UIPlayerInfoWidget.UIInfoListener listener;

    public void setListener(UIPlayerInfoWidget.UIInfoListener listener) {
        this.listener = listener;
    }

    public class MyEventListener implements UIEventListener {

        @Override
        public void onUiEvent(int what, Object obj, int arg1, int arg2) {
            switch (what) {
                // Hides the overlay, then lets the top widget handle the title click.
                case 100:
                    toggleInfoView(true);
                    topWidget.handleTitleClick();
                    break;
                // These codes are consumed with no action and are not forwarded.
                case 101:
                case 1000:
                case 6004:
                case R.id.live_list_btn:
                case R.id.hotword:
                case R.id.player_right_widget:
                case R.id.tv_follow_status:
                    break;
                // Animation codes from the panels, e.g. 5002 from the left widget's animation
                // start; dispatchEvent turns them into result callbacks.
                case 5001:
                case 5002:
                case 5003:
                case 6001:
                case 6002:
                case 6003:
                    dispatchEvent(what, obj, arg1, arg2);
                    break;
                // arg1 is 1 when the click has just locked the left panel: locking hides the
                // overlay, unlocking shows it with the 5 s auto-hide, and the click is then
                // forwarded.
                case R.id.player_lock_image:
                    if (arg1 == 1) {
                        toggleInfoView(true);
                    } else {
                        toggleInfoView(false);
                    }
                    listener.onUiEvent(what, obj, arg1, arg2);
                    break;
                case R.id.view_player_line:
                    // Requires the top widget to allow definition clicks and a stream bean to be
                    // set; toggleInfoView(false) restarts the 5 s auto-hide while the popup opens.
                    if (topWidget.isDefinitionClickable() && streamBean != null) {
                        toggleInfoView(false);
                        if (definitionWindow != null && definitionWindow.isShowing()) {
                            definitionWindow.dismiss();
                        }
                        // With index -1 no definition exists, so no popup is built.
                        if (definitionIndex != -1) {
                            definitionWindow = new SelectVideoDefinitionWindow(context, definitionIndex, streamBean);
                            definitionWindow.setOnChangeDefinition(new SelectVideoDefinitionWindow.OnChangeDefinition() {
                                @Override
                                public void onDefinitionChanged() {
                                    // Reports 2105, then re-runs setDefinitionData on the same
                                    // bean, which reads the preferred resolution from Config again
                                    // and refreshes the label and index.
                                    listener.onUiEvent(2105, null, 0, 0);
                                    setDefinitionData(streamBean);
                                }
                            });
                            // Anchored under the line label, offset 15 dp downward.
                            definitionWindow.showAsDropDown(lineView, 0, (int) Util.dip2px(context, 15.0F));
                        }
                    }
                    break;
                case R.id.share_top_btn:
                    // Cancels timers and hides everything without animation; the event is
                    // forwarded with no payload and with arg1 and arg2 both 2.
                    handler.removeCallbacksAndMessages(null);
                    hideAllWidgets();
                    if (listener != null) {
                        listener.onUiEvent(what, null, 2, 2);
                    }
                    break;
                case R.id.view_player_config:
                    // Hides the overlay, then slides in the right panel on its settings tab.
                    toggleInfoView(true);

                    rightWidget.showTab(UIVideoPlayerRightWidget.TAB_SETTING, true);
                    break;
                default:
                    if (listener != null) {
                        listener.onUiEvent(what, obj, arg1, arg2);
                    }
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the load-failure retry button acts, sending 2106; clicks on the right panel and the
        // touch area fall to default.
        switch (v.getId()) {
            case R.id.bt_load_fail_content:
                if (listener != null)
                    listener.onUiEvent(2106, null, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * If the right panel is open, it is closed; otherwise the hold is dropped and the overlay
     * flips, e.g. with infoShown true it hides, with false it shows and arms the auto-hide.
     */
    public void hideRightOrToggleInfo() {
        if (rightWidget.getVisibility() == View.VISIBLE) {
            rightWidget.finishTransition();
            rightWidget.showTab(-1, false);
        } else {
            suspended = false;
            handler.removeCallbacksAndMessages(null);
            toggleInfoView(infoShown);
        }
    }

    /**
     * Codes 5001–5999 go to onEventResult and codes above 6000 to onSecondaryEventResult, with
     * arg2 == 1 read as visible. E.g. the left widget's 5002 with arg2 1 becomes
     * onEventResult(TYPE_THREE, true).
     */
    private void dispatchEvent(int what, Object obj, int arg1, int arg2) {
        if (listener != null) {
            if (what < 6000 && what > 5000) {
                listener.onEventResult(arg1, arg2 == 1);
            } else if (what > 6000) {
                listener.onSecondaryEventResult(arg1, arg2 == 1);
            }
        }
    }

    /**
     * False before inflation, when leftWidget is not yet set.
     */
    public boolean isLeftLocked() {
        return leftWidget != null ? leftWidget.isLocked() : false;
    }

    public void setInfoContentHidden(boolean hidden) {
        infoContent.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        if (topWidget != null) {
            topWidget.setTitle(title);
        }
    }

    /**
     * Returns without storing anything before inflation. The missing definition strings are
     * counted: with all three empty the index is -1 and the label stays empty; with only one
     * present the label is set but clicking is disabled.
     */
    public void setDefinitionData(VideoStreamBean streamBean) {
        if (topWidget == null) {
            return;
        }
        this.streamBean = streamBean;
        String lineName = "";
        String normal = streamBean.getNormalDefinition();
        String high = streamBean.getHighDefinition();
        String high2 = streamBean.getSuperDefinition();
        int missingCount = 0;
        if (TextUtils.isEmpty(normal)) {
            missingCount++;
        }
        if (TextUtils.isEmpty(high)) {
            missingCount++;
        }
        if (TextUtils.isEmpty(high2)) {
            missingCount++;
        }

        if (missingCount == 3) {
            definitionIndex = -1;
            topWidget.setDefinitionClickable(false);
        } else {
            if (missingCount == 2) {
                topWidget.setDefinitionClickable(false);
            } else {
                topWidget.setDefinitionClickable(true);
            }
            // The preference picks the first present entry in a fixed order: 0 tries normal, high,
            // super; 1 tries high, super, normal; 2 tries super, high, normal. E.g. with
            // preference 1, high empty and super present, super is chosen with index 2. Any other
            // value leaves the label empty and the index unchanged.
            switch (Config.getInstance(context).getVideosResolution()) {
                case 0:
                    if (!TextUtils.isEmpty(normal)) {
                        lineName = context.getString(R.string.normal_definition);
                        definitionIndex = 0;
                    } else if (!TextUtils.isEmpty(high)) {
                        lineName = context.getString(R.string.high_definition);
                        definitionIndex = 1;
                    } else {
                        lineName = context.getString(R.string.super_definition);
                        definitionIndex = 2;
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(high)) {
                        lineName = context.getString(R.string.high_definition);
                        definitionIndex = 1;
                    } else if (!TextUtils.isEmpty(high2)) {
                        lineName = context.getString(R.string.super_definition);
                        definitionIndex = 2;
                    } else {
                        lineName = context.getString(R.string.normal_definition);
                        definitionIndex = 0;
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(high2)) {
                        lineName = context.getString(R.string.super_definition);
                        definitionIndex = 2;
                    } else if (!TextUtils.isEmpty(high)) {
                        lineName = context.getString(R.string.high_definition);
                        definitionIndex = 1;
                    } else {
                        lineName = context.getString(R.string.normal_definition);
                        definitionIndex = 0;
                    }
                    break;
            }
        }
        topWidget.setLineName(lineName);
    }

    public void setLoadFailVisible(boolean visible) {
        // Showing clears timers and posts MSG_SHOW_INFO, which shows the controls on the next
        // handler pass and reports 2100 with arg1 1; hiding animates the overlay out.
        if (visible) {
            loadFailLayout.setVisibility(View.VISIBLE);
            handler.removeCallbacksAndMessages(null);
            handler.obtainMessage(MSG_SHOW_INFO).sendToTarget();
        } else {
            loadFailLayout.setVisibility(View.GONE);
            toggleInfoView(true);
        }
    }

    public LinearLayout getBottomWidget() {
        return bottomWidget;
    }

    public boolean isInfoShown() {
        return infoShown;
    }

    public void setCollected(boolean collected) {
        topWidget.setCollected(collected);
        showEndView.setHasCollect(collected);
    }

    public void setShowEndData(VideoDetailsBean videoDetailBean, List<ShowEndRecoVideoBean> recommendList) {
        // Needs exactly four recommendations; otherwise nothing changes and the end panel keeps
        // its current visibility.
        if (videoDetailBean == null || recommendList == null || recommendList.size() != 4) {
            return;
        }
        showEndView.setRecoData(recommendList);
        showEndView.setAvatar(videoDetailBean.getOwnerAvatar());
        showEndView.setNickName(videoDetailBean.getNickName());
        showEndView.setVisibility(View.VISIBLE);
    }

    public void hideShowEnd() {
        showEndView.setVisibility(View.GONE);
    }

    public void setShowEndViewHasSub(boolean isHasSub) {
        if (showEndView != null) {
            showEndView.setHasSub(isHasSub);
        }
    }

    /**
     * 判断播放器结束页面是否显示
     */
    public boolean isShowEndVisible() {
        return showEndView != null && showEndView.getVisibility() == VISIBLE;
    }

}
