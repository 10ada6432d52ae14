/*
 * Builds the overlay drawn over the full-screen player: a top bar, a bottom input bar, left
 * hot-word and right side panels, a lock button, a ticket tip, a box slot and a watermark,
 * inflated from one layout. Every child widget reports clicks to one shared MYEventListener, which
 * opens or closes panels itself or forwards the event to the UIInfoListener set from outside. A
 * single Handler serialises the timed work: auto-hiding the panels, hiding the lock icon, opening
 * the bottom input after a prop is used, and posting shown/hidden notices. The flags otherShow,
 * keepShow, suppressAutoHide and pendingState decide what a tap or an expiring timer does. Most
 * show and hide paths call straight into the bound PlayerActivity, so bindActivity must run with a
 * non-null activity first.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.CommonUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.BizSuptBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.view.CustomImageView;

public class UIPlayerInfoWidget extends FrameLayout {
    /**
     * handleEventResult compares these against msg1; only TYPE_ONE is checked there.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;

    private FakeWaterMarkView waterMarkView;
    public ImageView imgvRedPackage;
    public UIPlayerTopWidget mTopWidget;
    private UIPlayerLeftWidget mLeftWidget;
    private UIPlayerBottomWidget mBottomWidget;
    public UITicketTipWidget mTicketTipWidget;
    public UIPlayerRightWidget mRightWidget;
    public UIPlayerLockWidget mLockWidget;
    public UIPlayerOnLineYuWanWidget mOnlineYuWanWidget;
    private UIPlayerYuWanSendWidget mYuWanSendWidget;
    private PlayerActivity mActivity;
    private LinearLayout mBoxLayout;
    private UIInfoListener infoListener;
    private long mLastEventTime;
    private Context context;
    private int topWidgetWidth = 0;
    private boolean suppressAutoHide;
    private boolean propUsed = false;
    private boolean keepShow = false;
    /**
     * True while this widget has opened a side panel (settings, gifts, bit rate, live list, hot
     * words and so on); the next toggleTopBottom then resets to the default panels instead of
     * showing or hiding the bars.
     */
    private boolean otherShow;
    private long hideDelay;
    /**
     * Non-zero means the next successful secondary event (above 6000) hides the panels after
     * hideDelay instead of AUTO_HIDE_DELAY; handleEventResult clears it after one use.
     */
    private int pendingState = 0;
    private String streamUrl;


    /**
     * Internal message codes are negative; any other code reaching the handler falls to the
     * default branch and goes to infoListener.
     */
    private static final int MSG_LOCK_TIMEOUT = -100;
    private static final int MSG_HIDE_PANELS = -102;
    private static final int MSG_BOTTOM_SHOW_PENDING = -103;

    private static final long LOCK_HIDE_DELAY = 3000L;
    private static final long AUTO_HIDE_DELAY = 5000L;
    private static final long SHORT_HIDE_DELAY = 1000L;

    /**
     * Posted to the handler by setTopBottomShown and resetToDefaultPanel, and passed on to
     * infoListener through the default branch.
     */
    public static final int MSG_PANELS_HIDDEN = 10011;
    public static final int MSG_PANELS_SHOWN = 10012;

    private static final String TAG = "ZC_UIPlayerInfoWidget";

    /**
     * Runs on the thread that builds the view, so every timed action and forwarded event reaches
     * infoListener there, in posting order.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOCK_TIMEOUT:
                    mLockWidget.hideLock();
                    break;
                // Every hide timer (auto, short, pending or custom delay) ends here, so expiry
                // goes through the same toggle logic as a tap: nothing happens under keepShow or
                // suppressAutoHide, and when locked only the lock icon comes back.
                case MSG_HIDE_PANELS:
                    toggleTopBottom();
                    break;
                // Event 1000 from a child widget posts this message; it only acts when a prop was
                // just used, and clearing propUsed keeps a later 1000 event from reopening the
                // input.
                case MSG_BOTTOM_SHOW_PENDING:
                    if (propUsed == true) {
                        setBottomWidgetVisible(true);
                        mBottomWidget.focusDanmaInput();
                        propUsed = false;
                    }
                    break;
                // Covers the panel shown/hidden notices and events re-posted by the listener, for
                // example 100 and 101 after their 500 ms delay.
                default: {
                    if (infoListener != null) {
                        infoListener.onUiEvent(msg.what, msg.obj, msg.arg1, msg.arg2);
                    }
                    break;
                }

            }
        }
    };


    public UIPlayerInfoWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();

    }

    public UIPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    public UIPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Inflates the layout and looks up each child by id, so the layout must contain every id used
     * here; all constructors call it before anything else touches the children.
     */
    public void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_player_info_widget, this);
        mTopWidget = (UIPlayerTopWidget) findViewById(R.id.player_top_widget);
        mBottomWidget = (UIPlayerBottomWidget) findViewById(R.id.player_bottom_widget);
        mLockWidget = (UIPlayerLockWidget) findViewById(R.id.player_lock_widget);
        mRightWidget = (UIPlayerRightWidget) findViewById(R.id.player_right_widget);
        mYuWanSendWidget = (UIPlayerYuWanSendWidget) findViewById(R.id.player_yuwan_send_widget);
        mLeftWidget = (UIPlayerLeftWidget) findViewById(R.id.player_left_widget);
        mOnlineYuWanWidget = (UIPlayerOnLineYuWanWidget) findViewById(R.id.player_online_yuwan_widget);
        mTicketTipWidget = (UITicketTipWidget) findViewById(R.id.ticket_widget);
        imgvRedPackage = (ImageView) findViewById(R.id.imgv_ali_redpkg);
        // Clicks closer together than CommonUtils.isFastClick allows are dropped; while locked it
        // only shows a toast, otherwise it opens the red-package panel using the view's tag as the
        // id.
        imgvRedPackage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!CommonUtils.isFastClick()) {
                    if (mLockWidget.isLocked()) {
                        ToastUtils.show("请先解锁");
                    } else {
                        showRedPackagePanel((String) v.getTag());
                        // The context is cast to PlayerActivity here; any exception from that cast
                        // or from the manager is caught and ignored, so the panel opened above
                        // stays open.
                        try {
                            ((PlayerActivity) context).aliRedPackageManager.onPackageClick(v);
                        } catch (Exception e) {
                        }
                    }
                }

            }
        });


        mBoxLayout = (LinearLayout) findViewById(R.id.layout_box);
        // Using a prop closes the right panel and only sets propUsed; the bottom input opens
        // later, when event 1000 reaches the handler.
        mRightWidget.presentWidget.propWidget.setOnUserPropListener(new UIPropWidget.OnUsePropListener() {
            @Override
            public void onPropUsed(PropBean propBean) {
                mRightWidget.hideCurrentView();
                propUsed = true;
            }
        });

        // One listener instance serves every child widget, so all of them share the same switch in
        // MYEventListener.onUiEvent.
        MYEventListener listener = new MYEventListener();
        mTopWidget.setListener(listener);
        mRightWidget.setListener(listener);
        mBottomWidget.setListener(listener);
        mLockWidget.setListener(listener);
        mLeftWidget.setListener(listener);
        mOnlineYuWanWidget.setListener(listener);
        mTicketTipWidget.setListener(listener);
        waterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
    }


    /**
     * Stores the activity that later show/hide calls use and fills the title from its room name
     * and bit-rate state; passing null only clears the reference.
     */
    public void bindActivity(PlayerActivity activity) {
        mActivity = activity;
        if (activity != null) {
            mTopWidget.updateInfo(activity.hasBitRate(), activity.getRoomName());
        }
    }

    public void setListener(UIInfoListener lis) {
        infoListener = lis;
    }

    public void setTopFollowStatus(boolean isfollow) {
        mTopWidget.setFollowStatus(isfollow);
    }

    /**
     * topWidgetWidth is stored before the three update calls because each of them reads it; the
     * top bar sits just below the status bar.
     */
    public void setTopWidgetLocation(int width) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTopWidget.getLayoutParams();
        lp.topMargin = DeviceUtils.getSystemStatusBarHeight(context);
        lp.width = width;
        mTopWidget.setLayoutParams(lp);
        topWidgetWidth = width;
        setBottomWidgetLocation(true);
        updateYuWanWidgetLocation();
        updateLockWidgetLocation();
    }

    public void updateYuWanWidgetLocation() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mOnlineYuWanWidget.getLayoutParams();
        // The margin equals the screen width minus the top bar width, e.g. 1920 - 1800 = 120 px,
        // so this widget lines up with the top bar's right edge.
        lp.rightMargin = DeviceUtils.getScreenWidth(context) - topWidgetWidth;
        mOnlineYuWanWidget.setLayoutParams(lp);
    }

    public void updateLockWidgetLocation() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLockWidget.getLayoutParams();
        // Same gap as the right margin above, applied on the left, e.g. 1920 - 1800 = 120 px.
        lp.leftMargin = DeviceUtils.getScreenWidth(context) - topWidgetWidth;
        mLockWidget.setLayoutParams(lp);
    }

    public void setBottomWidgetLocation(boolean showInputPanel) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBottomWidget.getLayoutParams();
        lp.width = topWidgetWidth;
        mBottomWidget.setLayoutParams(lp);
    }

    public void setKeepShow(boolean flag) {
        keepShow = flag;
    }

    /**
     * Entry point for both taps and the hide timer; the checks run in priority order:
     * keep-show/suppress, then lock, then an open side panel, then a plain toggle.
     */
    public void toggleTopBottom() {
        MasterLog.c(TAG, "[showTopBootom] mOtherShow:" + otherShow);
        if (!keepShow && !suppressAutoHide) {
            // While locked the bars stay hidden; the tap only brings back the lock icon and
            // restarts its 3 s timeout.
            if (mLockWidget.isLocked()) {
                scheduleLockHide();
                return;
            }
            if (otherShow) {
                resetToDefaultPanel();
                return;
            }
            // show both panels only when both are currently hidden
            boolean toShow = mTopWidget.isPanelHidden()
                    && mBottomWidget.isHidden();
            // If only one of the two bars is visible, toShow is false, so both are hidden rather
            // than the missing one being shown.
            setTopBottomShown(toShow);
        }
    }

    public boolean isTopBottomHidden() {
        return mTopWidget.isPanelHidden()
                && mBottomWidget.isHidden();

    }

    /**
     * Returns the only child of the box layout, or null when it is empty or was never found.
     */
    public View getBoxView() {
        View box = null;
        if (hasBoxChild()) {
            box = mBoxLayout.getChildAt(0);
        }
        return box;
    }

    public void clearBoxView() {
        mBoxLayout.removeAllViews();
        mBoxLayout.clearAnimation();
        mBoxLayout.invalidate();
    }

    /**
     * Removes any previous children first, so the box holds at most one view and getBoxView always
     * returns the latest one set.
     */
    public void setBoxView(View v) {
        if (mBoxLayout != null) {
            mBoxLayout.removeAllViews();
            mBoxLayout.addView(v);
            mBoxLayout.clearAnimation();
            mBoxLayout.invalidate();
            v.invalidate();
        }
    }

    public boolean hasBoxChild() {
        if (mBoxLayout != null) {
            return mBoxLayout.getChildCount() > 0;
        }
        else {
            return false;
        }

    }

    public void setTicketTipVisible(boolean b) {
        if (b) {
            mTicketTipWidget.setVisibility(View.VISIBLE);
        }
        else {
            mTicketTipWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Also drops any pending panel hide, so a timer set before locking cannot toggle the bars
     * while locked.
     */
    private void scheduleLockHide() {
        if (mLockWidget.isHidden()) mLockWidget.showLock();
        handler.removeMessages(MSG_HIDE_PANELS);
        handler.removeMessages(MSG_LOCK_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_LOCK_TIMEOUT, LOCK_HIDE_DELAY);
    }

    /**
     * Drives every animated show or hide of the bars; it needs a bound activity because it calls
     * it without a null check.
     */
    private void setTopBottomShown(final boolean show) {
        MasterLog.c(TAG, "[showTopBootom] show:" + show);
        handler.removeMessages(MSG_HIDE_PANELS);
        // The activity is told the panels are shown before the notice is posted and the widgets
        // animate.
        if (show) mActivity.setPanelShown(true);
        if (show) {
            handler.sendEmptyMessage(MSG_PANELS_SHOWN);
        }
        else {
            handler.sendEmptyMessage(MSG_PANELS_HIDDEN);
        }
        mTopWidget.setPanelShown(show);
        mBottomWidget.setBottomShown(show);
        mOnlineYuWanWidget.setShownAnimated(show);
        // Full screen is the inverse of the bars: showing them brings the system bars back and
        // hiding them goes full screen.
        mActivity.setFullScreen(!show);

        // While locked the lock widget is left alone; MSG_LOCK_TIMEOUT and scheduleLockHide manage
        // it instead.
        if (!mLockWidget.isLocked()) {
            mLockWidget.setShownAnimated(show);
        }
    }

    /**
     * Flips each widget's current visibility instead of setting a given state, so widgets that are
     * out of step stay out of step.
     */
    public void cancelAnimation() {
        MasterLog.c(TAG, "[cancelAnimation]");
        handler.removeMessages(MSG_HIDE_PANELS);
        mTopWidget.toggle();
        mBottomWidget.toggleVisibility();
        mOnlineYuWanWidget.toggleVisibility();
        if (!mLockWidget.isLocked()) {
            mLockWidget.toggleVisibility();
        }
    }

    /**
     * Each schedule method removes any pending hide first, so only the most recent delay counts.
     */
    public void scheduleAutoHide() {
        handler.removeMessages(MSG_HIDE_PANELS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PANELS, AUTO_HIDE_DELAY);
    }

    public void scheduleShortHide() {
        handler.removeMessages(MSG_HIDE_PANELS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PANELS, SHORT_HIDE_DELAY);
    }

    public void showPanels(boolean show) {
        setPanelsVisibility(show, show);
    }

    /**
     * hidestatus true leaves full-screen mode, so the status bar shows; only a show arms the 5 s
     * auto-hide, and a hide cancels any pending one.
     */
    public void setPanelsVisibility(boolean show, boolean hidestatus) {
        handler.removeMessages(MSG_HIDE_PANELS);
        setTopVisible(show, hidestatus);
        setBottomWidgetVisible(show);
        setLockWidgetVisible(show);
        setYuWanWidgetVisible(show);
        if (show) {
            scheduleAutoHide();
        }
    }

    public boolean isTopHidden() {
        return mTopWidget.isPanelHidden();
    }

    /**
     * The lock and YuWan widgets follow the top flag; no auto-hide is armed, so panels shown this
     * way stay until something hides them.
     */
    public void setPanelsVisibilityWithBottom(boolean top, boolean bottom, boolean hidestatus) {
        handler.removeMessages(MSG_HIDE_PANELS);
        setTopVisible(top, hidestatus);
        setBottomWidgetVisible(bottom);
        setLockWidgetVisible(top);
        setYuWanWidgetVisible(top);

    }

    public void scheduleHide(long delay) {
        handler.removeMessages(MSG_HIDE_PANELS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PANELS, delay);
    }

    public void hideBottomPanel() {
        MasterLog.c(TAG, "[showTopBootom] mOtherShow:" + otherShow);
        mBottomWidget.setBottomShown(false);
    }

    public View getFollowView() {
        return mTopWidget.getFollowView();
    }

    public View getSettingView() {
        return mTopWidget.getSettingView();
    }

    /**
     * Only stores the values; handleEventResult uses them on the next successful secondary event,
     * or schedulePendingHide uses them right away.
     */
    public void setPendingHide(int state, long delay) {
        pendingState = state;
        hideDelay = delay;
    }

    /**
     * hideDelay starts at 0, so calling this before setPendingHide posts the hide at once.
     */
    public void schedulePendingHide() {
        handler.removeMessages(MSG_HIDE_PANELS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_PANELS, hideDelay);
    }

    /**
     * hidestatus picks full-screen mode on its own, separate from whether the top bar itself is
     * visible.
     */
    public void setTopVisible(boolean show, boolean hidestatus) {
        if (hidestatus) {
            mActivity.setFullScreen(false);
        }
        else {
            mActivity.setFullScreen(true);
        }
        setTopWidgetVisible(show);
    }

    public void setTopWidgetVisible(boolean show) {
        if (show) {
            mTopWidget.setVisibility(View.VISIBLE);
        }
        else {
            mTopWidget.setVisibility(View.GONE);
        }
    }

    public void setBottomWidgetVisible(boolean show) {
        if (show) {
            mBottomWidget.setVisibility(View.VISIBLE);
        }
        else {
            mBottomWidget.setVisibility(View.GONE);
        }
    }

    public void setLockWidgetVisible(boolean show) {
        if (show) {
            mLockWidget.setVisibility(View.VISIBLE);
        }
        else {
            mLockWidget.setVisibility(View.GONE);
        }
    }

    public void setYuWanWidgetVisible(boolean show) {
        if (show) {
            mOnlineYuWanWidget.setVisibility(View.VISIBLE);
        }
        else {
            mOnlineYuWanWidget.setVisibility(View.GONE);
        }
    }

    /**
     * Opening the input can also show the top bar with the status bar and restarts the 5 s
     * auto-hide; closing it only cancels any pending hide, leaving visibility as it is.
     */
    public void setBottomInputShown(boolean show, boolean isTop) {
        mBottomWidget.setInputShown(show);
        if (show) {
            if (isTop) {
                setTopVisible(true, true);
            }
            scheduleAutoHide();
        }
        else {
            cancelAutoHide();

        }
    }

    /**
     * The pending hide is removed before the flag changes, so a timer armed earlier cannot fire
     * afterwards; the flag itself is read in toggleTopBottom.
     */
    public void setSuppressAutoHide(boolean flag) {
        cancelAutoHide();
        this.suppressAutoHide = flag;
    }


    public void cancelAutoHide() {
        handler.removeMessages(MSG_HIDE_PANELS);

    }

    public void resetBottomInput() {
        mBottomWidget.clearDanmaInput();
    }

    public boolean isLocked() {
        return mLockWidget.isLocked();
    }

    public boolean isOtherShow() {
        return this.otherShow;
    }

    public void sendDisplayGift(String displayGift) {
        return;
    }

    public void setSendEditStatus(boolean b) {
        mBottomWidget.setSendEditStatus(b);
    }

    public void setDanmuSwitch(boolean b) {
        mBottomWidget.setDanmaSwitchIcon(b);
    }

    public void setHotWordEnabled(boolean b) {
        mBottomWidget.setHotWordTextColor(b);
    }

    public void setShoppingEnabled(boolean b) {
        if (b) mOnlineYuWanWidget.showShopping(); else mOnlineYuWanWidget.hideShopping();
    }

    public void refreshTitle() {
        mTopWidget.setTitleName(mActivity.getRoomName());
        mTopWidget.setLineName(mActivity.hasBitRate());
    }

    /**
     * Example: event 6002 with msg1 = 1 and msg2 = 1 and pendingState 0 arms the 5 s hide and
     * calls onSecondaryEventResult(1, true); event 5001 with the same values arms nothing and
     * calls onEventResult(1, true).
     */
    private void handleEventResult(int eventType, Object object, int msg1, int msg2) {
        if (eventType > 6000 &&
                msg2 == 1 && msg1 == TYPE_ONE) {
            // A pending hide set by setPendingHide is used once with its own delay, then
            // pendingState goes back to 0 so later events use the 5 s default again.
            if (pendingState == 0) {
                scheduleAutoHide();
            }
            else {
                schedulePendingHide();
                pendingState = 0;
            }
        }
        if (infoListener != null) {
            // events 5001-5003 and 6001-6003 are reported through separate callbacks
            if (eventType < 6000
                    && eventType > 5000) {
                infoListener.onEventResult(msg1, (msg2 == 1));
            }
            else if (eventType > 6000) {
                infoListener.onSecondaryEventResult(msg1, (msg2 == 1));
            }
        }

    }

    /**
     * Closes the right and left panels and resets the top and bottom bars to their default state;
     * clearing otherShow returns toggleTopBottom to plain show/hide.
     */
    public void resetToDefaultPanel() {
        handler.sendEmptyMessage(MSG_PANELS_HIDDEN);
        mRightWidget.hideCurrentView();
        mLeftWidget.hideHotWordsListView(mBottomWidget);
        mTopWidget.resetState();
        mBottomWidget.resetState();
        otherShow = false;
        refreshHardDecoderTip();
    }

    /**
     * The side-panel openers share one pattern: hide the bars (which also cancels auto-hide), open
     * a right panel, set otherShow and turn off the activity's gestures; each does nothing without
     * a bound activity.
     */
    public void showBitRatePanel() {
        if (mActivity != null) {
            showPanels(false);
            PointManager.getInstance().dot("show_fclar|page_studio_l", DotUtil.getPlayerPageId(context), "");
            mRightWidget.showLineChangeView(mActivity.hasBitRate(), mActivity.getRoom());
            otherShow = true;
            mActivity.setGestureEnabled(false);
        }
    }

    /**
     * The stream URL comes from the last setStreamInfo call and is null before it; the hot-word
     * list and the keyboard are closed first so they do not sit over the goods list.
     */
    private void showShoppingPanel() {
        if (mActivity != null) {
            if (!(mLeftWidget.isPanelHidden())) {
                mLeftWidget.hideHotWordsListView(mBottomWidget);
            }
            mBottomWidget.hideKeyboard();
            showPanels(false);
            mRightWidget.showGoodsListView(streamUrl);
            otherShow = true;
            mActivity.setGestureEnabled(false);
        }
    }

    /**
     * Same steps as the shopping panel, but shows the red-package view for the given id.
     */
    private void showRedPackagePanel(final String uid) {
        if (mActivity != null) {
            if (!(mLeftWidget.isPanelHidden())) {
                mLeftWidget.hideHotWordsListView(mBottomWidget);
            }
            mBottomWidget.hideKeyboard();
            showPanels(false);
            mRightWidget.showRedPackageView(uid);
            otherShow = true;
            mActivity.setGestureEnabled(false);
        }
    }

    private void refreshHardDecoderTip() {
        if (mActivity != null && mActivity.hardDecoderTip != null) {
            mActivity.hardDecoderTip.showPendingTip();
        }
    }

    public boolean isInputFocused() {
        if (mBottomWidget == null) return false;
        return mBottomWidget.inputFocused;
    }

    public void setBizSuptData(BizSuptBean model) {
        if (mOnlineYuWanWidget != null) {
            mOnlineYuWanWidget.setBizSuptData(model);
        }
    }

    public CustomImageView getImgbBizSuptGame() {
        if (mOnlineYuWanWidget != null) {
            return mOnlineYuWanWidget.getImgbBizSuptGmae();
        }
        return null;
    }

    public void applyColorfulConfig(ColorfulDanmaConfigEvent colorfulDanmaConfigEvent) {
        if (mBottomWidget != null) {
            mBottomWidget.applyColorfulConfig(colorfulDanmaConfigEvent);
        }
    }

    /**
     * The YuWan entry shows only when isAli is true and the app config switch equals "1"; either
     * condition false hides it, and the URL is stored whether or not the widget exists.
     */
    public void setStreamInfo(String streamurl, boolean isAli) {
        boolean canShowYuWan = isAli && TextUtils.equals("1", AppConfig.getInstance().getAliRedbagSwitch());
        this.streamUrl = streamurl;
        if (mOnlineYuWanWidget != null) {
            if (canShowYuWan) {
                mOnlineYuWanWidget.showYuWanEntry();
            }
            else {
                mOnlineYuWanWidget.hideYuWanEntry();
            }
        }

    }

    public void setFakeWaterMarkRoomId(String roomId) {
        waterMarkView.setRoomId(roomId);
    }

    public void setFakeWaterMarkViewDate(String date) {
        waterMarkView.setDate(date);
    }

    public void setFakeWaterMarkVisible(boolean show) {
        waterMarkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * Receives every child widget's click codes; codes handled here change the panels directly,
     * and anything unknown restarts the auto-hide and goes on to infoListener.
     */
    public class MYEventListener implements UIEventListener {
        @Override
        public void onUiEvent(int what, Object o, int msg1, int msg2) {
            mLastEventTime = System.currentTimeMillis();
            MasterLog.c(TAG, "[onEvent] type:" + what + ",obj:" + o + ",msg1:" + msg1 + ",msg2:" + msg2);
            switch (what) {
                // Case 100 refreshes the line and then falls through into 101: both reset the
                // panels and re-post the same event 500 ms later, which the handler's default
                // branch then hands to infoListener.
                case 100:
                    mTopWidget.refreshLine();
                case 101:
                    resetToDefaultPanel();
                    handler.sendMessageDelayed(handler.obtainMessage(what, msg1, msg2, o), 500);
                    break;
                // Defers the bottom input through the handler so it runs after the prop listener
                // has set propUsed.
                case 1000:
                    handler.sendEmptyMessage(MSG_BOTTOM_SHOW_PENDING);
                    break;
                case 5001:
                case 5002:
                case 5003:
                case 6001:
                case 6002:
                case 6003:
                    handleEventResult(what, o, msg1, msg2);
                    // Checked after handleEventResult has reported the result: msg1 1500 with msg2
                    // 0 turns off the hot-word colour and hides the bars.
                    if (msg1 == 1500 && msg2 == 0) {
                        mBottomWidget.setHotWordTextColor(false);
                        setTopBottomShown(false);
                    }
                    break;
                // Cancels auto-hide and gestures while going full screen, so the bars stay as they
                // are until another event changes them.
                case 6004:
                    cancelAutoHide();
                    mActivity.setFullScreen(true);
                    mActivity.setGestureEnabled(false);
                    break;
                case R.id.share_top_btn:
                    if(null != mActivity) {
                        showPanels(false);
                        if (infoListener != null) {
                            infoListener.onUiEvent(R.id.share_top_btn, null, 0, 0);
                        }
                    }
                    break;
                case R.id.tv_follow_status:
                    if (mActivity != null && mActivity.getRoom() != null) {
                        if (UserInfoManger.getInstance().isLogin()) {
                            // stat is "0" when the user already follows the room and "1"
                            // otherwise, i.e. the state the click moves to; it is logged before
                            // onFollowClick toggles it.
                            String stat = FollowManager.obtain(mActivity, mActivity.getMemberInfo(),
                                    mActivity.getRoom()).isFollowing() ? "0" : "1";
                            PointManager.getInstance().dot("click_ffollow|page_studio_l",mActivity.getRoom().getId(),DotUtil.buildKeyValueParams(new String[]{"stat",stat}));
                            FollowManager.obtain(mActivity, mActivity.getMemberInfo(),
                                    mActivity.getRoom())
                                    .onFollowClick(mActivity);
                        }
                        else {
                            PointManager.getInstance().dot("click_ffollow|page_studio_l",mActivity.getRoom().getId(),DotUtil.buildKeyValueParams(new String[]{"stat",""}));
                            LoginDialogManager.getInstance().showLoginDialogWithFac(mActivity, mActivity.getClass().getName(), "click_ffollow");
                        }
                    }
                    break;
                // The click is logged even with no bound activity; the panel opens with the
                // current screen brightness as its start value.
                case R.id.view_player_config:
                    PointManager.getInstance().dot("click_fsetting|page_studio_l",DotUtil.getPlayerPageId(context),null);
                    if (mActivity != null) {
                        PointManager.getInstance().dot("show_fsetting|page_studio_l",DotUtil.getPlayerPageId(context),null);
                        showPanels(false);
                        mActivity.setGestureEnabled(false);
                        mRightWidget.showSettingsView(DisPlayUtil.getScreenBrightness(mActivity));
                        otherShow = true;
                    }
                    break;
                case R.id.live_list_btn:
                    PointManager.getInstance().dot("click_flist|page_studio_l",DotUtil.getPlayerPageId(context),"");
                    if (mActivity != null) {
                        showPanels(false);
                        mActivity.setGestureEnabled(false);
                        mRightWidget.showLiveListView(mActivity.getCateId());
                        otherShow = true;
                    }
                    break;
                // Acts as a toggle on the left hot-word list: opening it hides the top bar but
                // keeps the bottom input, with no auto-hide armed; closing it hides both bars and
                // clears otherShow.
                case R.id.hotword:
                    PointManager.getInstance().dot("click_fmsg_word|page_studio_l",mActivity.getRoomId(),"");
                    if (mActivity != null) {
                        mBottomWidget.hideKeyboard();
                        if (mLeftWidget.isPanelHidden()) {
                            setPanelsVisibilityWithBottom(false, true, false);
                            PointManager.getInstance().dot("show_fmsg_word|page_studio_l",mActivity.getRoomId(),"");
                            mLeftWidget.showHotWordsListView(mActivity.getCateId(), mBottomWidget);
                            otherShow = true;
                        }
                        else {
                            mLeftWidget.hideHotWordsListView(mBottomWidget);
                            setTopBottomShown(false);
                            otherShow = false;
                            refreshHardDecoderTip();
                        }

                    }
                    break;
                case R.id.land_buyTicket:
                    if (infoListener != null) {
                        infoListener.onUiEvent(R.id.land_buyTicket, null, msg1, msg2);
                    }
                    break;
                case R.id.newgift:
                    // Three guards run in order, each ending the case early: a credit limit of "1"
                    // on the room, the user's own room, then not logged in.
                    if (mActivity.room != null && "1".equals(mActivity.room.getCreditLimit())) {
                        ToastUtils.show("主播房间违规 积分过低 礼物系统不可用!");
                        break;
                    }

                    if (((PlayerActivity) context).isOwnerRoom()) {
                        ToastUtils.show("自己的房间不能送礼物!");
                        break;
                    }

                    // The login dialog is posted through the handler, so it opens after this event
                    // has finished.
                    if (!UserInfoManger.getInstance().isLogin()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoginDialogManager.getInstance().showLoginDialogWithFac(mActivity, mActivity.getClass().getName(), "click_fgift");
                            }
                        });
                        break;
                    }

                    if (mActivity != null) {
                        PointManager.getInstance().dot("show_fgift|page_studio_l",DotUtil.getPlayerPageId(context),null);
                        if (!(mLeftWidget.isPanelHidden())) {
                            mLeftWidget.hideHotWordsListView(mBottomWidget);

                        }
                        mBottomWidget.hideKeyboard();
                        showPanels(false);
                        mRightWidget.showGiftPanel();
                        otherShow = true;
                        mActivity.setGestureEnabled(false);
                    }
                    break;
                case R.id.imgb_shopping:
                    showShoppingPanel();
                    break;
                // msg1 1 means locking and any other value unlocking; the old lock timeout is
                // removed first so only the timer armed below can hide the icon.
                case R.id.player_lock_image:
                    handler.removeMessages(MSG_LOCK_TIMEOUT);
                    PointManager.getInstance().dot("click_flock|page_studio_l",mActivity.getRoomId(),msg1 ==1 ? "1" : "0");
                    if (msg1 == 1) {
                        mActivity.setScreenRotatable(false);

                        setTopBottomShown(false);
                        mActivity.hideKeyboard();
                        // Locking hides the bars and stops rotation; the lock icon itself stays up
                        // for 3 s and is then hidden by MSG_LOCK_TIMEOUT.
                        handler.sendEmptyMessageDelayed(MSG_LOCK_TIMEOUT, LOCK_HIDE_DELAY);
                        mActivity.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.showTip("已锁屏");
                            }
                        });
                    }
                    else {
                        // Unlocking brings back rotation and the bars, then lets a pending
                        // hard-decoder tip show.
                        mActivity.setScreenRotatable(true);
                        setTopBottomShown(true);
                        mActivity.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.showTip("已开锁");
                            }
                        });
                        refreshHardDecoderTip();
                    }
                    break;
                // Any code not listed counts as user activity: it restarts the 5 s auto-hide
                // before going to infoListener.
                default: {
                    scheduleAutoHide();
                    if (infoListener != null) {
                        infoListener.onUiEvent(what, o, msg1, msg2);
                    }
                    break;
                }
            }
        }
    }

    /**
     * onUiEvent gets forwarded clicks, re-posted events and the MSG_PANELS_HIDDEN/SHOWN codes; the
     * other two report event results, where success means msg2 was 1.
     */
    public interface UIInfoListener {
        void onUiEvent(int type, Object object, int msg1, int msg2);

        void onEventResult(int type, boolean success);

        void onSecondaryEventResult(int type, boolean success);
    }
}
