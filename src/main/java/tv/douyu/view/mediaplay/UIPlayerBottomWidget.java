/*
 * Bottom control bar of the player. It inflates its layout, wires its buttons, the danmu input and
 * the colour picker, and forwards user actions to one UIEventListener as numeric event codes with
 * up to three arguments. Showing and hiding run through two animations that share one listener
 * class. That listener applies the final visibility only while idle is false, so resetState and
 * toggleVisibility can cut an animation short. A ban notice from the EventBus disables the input
 * and starts a one-second Timer, which later re-enables the input on the main thread; the bus
 * registration and the timer are both released in onDetachedFromWindow.
 */
package tv.douyu.view.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.ColorfulDanmaManager;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.view.CleanEditText;
import tv.douyu.view.view.ColorButton;
import tv.douyu.view.view.ColorButtonGroup;

/**
 * 底部控制widget :包括弹幕输入框 发送弹幕 ||播放/暂停||刷新按钮 ||是否显示弹幕||热词||直播列表||
 */

public class UIPlayerBottomWidget extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, CleanEditText.OnToggleListener {
    private static final String TAG = "ZC_UIPlayerBottomWidget";
    public CleanEditText danmakuEdit;
    private Context hostContext;
    private View rootView;


    private ImageView playPauseBtn; // 播放暂停按钮
    private ImageView refreshBtn; // 刷新按钮
    private ImageView danmaSwitchBtn; // 是否显示弹幕 按钮

    private TextView sendBtn; // 发送弹幕按钮
    private ImageView extraIcon;
    private TextView hotwordBtn; // 热词按钮

    private TextView liveListBtn; // 直播列表按钮
    private ImageView divider;

    /**
     * Set true by onInputExpanded, and only while sending is allowed; set false by
     * onInputCollapsed.
     */
    public boolean inputFocused = false;

    private InputMethodManager inputMethodManager; // 收键盘

    private UIEventListener listener;
    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * View tags checked in onClick: the send tag sends, and a view whose tag matches neither the
     * send nor the keyboard tag is passed to the listener by its id.
     */
    private static String TAG_SEND = "100";
    private static String TAG_KEYBOARD = "200";
    private static  String TAG_HOTWORD = "300";

    private View colorSelectLayout;
    private ColorButtonGroup colorBtnGroup;

    private ColorButton defaultColorBtn;

    private ColorfulDanmaManager danmaManager;

    /**
     * Mirrors the last setSendEditStatus call; onInputExpanded shows the colour row only while it
     * is true.
     */
    private boolean sendEditable = false;

    /**
     * At most one countdown runs, because startBanCountdown cancels the previous timer and
     * detaching cancels the current one.
     */
    private Timer banTimer;

    /**
     * Ban end as epoch seconds, compared against System.currentTimeMillis() / 1000; a null room id
     * leaves the previous value in place, which is 0 before the first ban.
     */
    private long banEndTime;

    /**
     * Ticks counted by the running countdown, starting from 0; it is -1 before the first countdown
     * and after one has finished.
     */
    private long banElapsedSeconds = -1;

    /**
     * Bound to the looper of the thread that builds the view, so runnables posted from the Timer
     * thread run there.
     */
    Handler mainHandler = new Handler();

    private boolean isDanmaPrepared = false;


    /**
     * hidden is the state the last show or hide asked for; idle is true when no pending animation
     * end should change visibility or notify the listener.
     */
    private boolean idle = true;
    private boolean hidden = true;

    public UIPlayerBottomWidget(Context context) {
        super(context);
        this.hostContext = context;
        initViews();
    }

    public UIPlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        initViews();
    }

    public UIPlayerBottomWidget(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.hostContext = context;

        initViews();
    }

    private void initViews() {
        EventBus.getDefault().register(this);
        // Inflating with this as the root attaches the layout's children to this RelativeLayout,
        // so rootView is the widget itself and each lookup below searches its own tree.
        rootView = LayoutInflater.from(hostContext).inflate(R.layout.view_player_bottom_widget, this);

        colorSelectLayout = rootView.findViewById(R.id.select_danma_color_layout);
        playPauseBtn = (ImageView) rootView.findViewById(R.id.play_pause);
        playPauseBtn.setOnClickListener(this);
        refreshBtn = (ImageView) rootView.findViewById(R.id.play_refresh);
        refreshBtn.setOnClickListener(this);
        danmakuEdit = (CleanEditText) rootView.findViewById(R.id.view_player_danmakuContent);
        danmakuEdit.setOnToggleListener(this);

        sendBtn = (TextView) rootView.findViewById(R.id.dama_send);
        sendBtn.setOnClickListener(this);
        sendBtn.setTag(TAG_SEND);

        hotwordBtn = (TextView) rootView.findViewById(R.id.hotword);
        hotwordBtn.setOnClickListener(this);
        hotwordBtn.setTag(TAG_HOTWORD);

        danmaSwitchBtn = (ImageView) rootView.findViewById(R.id.view_player_enableDanmaku);
        danmaSwitchBtn.setOnClickListener(this);
        divider = (ImageView) rootView.findViewById(R.id.line);
        danmakuEdit.setOnEditorActionListener(this);

        danmakuEdit.setOnTouchListener(this);

        inputMethodManager = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        liveListBtn = (TextView) rootView.findViewById(R.id.live_list_btn);
        liveListBtn.setOnClickListener(this);

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_dismiss);
        // The hide listener sets GONE when its animation ends and the show listener sets VISIBLE;
        // both act only while idle is false.
        hideAnimation.setAnimationListener(new MyAnimatorListener(true));
        showAnimation.setAnimationListener(new MyAnimatorListener(false));

        defaultColorBtn = (ColorButton) rootView.findViewById(R.id.default_color_btn);
        defaultColorBtn.setOnClickListener(this);

        TextView stateTextView = (TextView)rootView.findViewById(R.id.danma_state_tv);

        colorBtnGroup = (ColorButtonGroup) rootView.findViewById(R.id.color_btn_group);


        // The manager tracks the chosen colour and also listens for the group's check changes, so
        // sendDanma reads the current choice from it.
        danmaManager = new ColorfulDanmaManager(1,
                colorBtnGroup,stateTextView, danmakuEdit, defaultColorBtn);

        colorBtnGroup.setOnCheckChangedListener(danmaManager);
    }

    public String getDanmakuContent() {
        return danmakuEdit.getText().toString();
    }

    /**
     * Delivered on the main thread by EventBus. The room id is parsed as the ban end, the input is
     * disabled and shows the end time in red, and the countdown length is the seconds left plus
     * 20. Example: with an end 100 s ahead, endSeconds is 120 and the input unlocks about 119 s
     * later, because the first tick runs at once and already counts 1.
     */
    public void onEventMainThread(final NoSendDanmuBean event) {
        String roomId = event.getRoomId();

        if (roomId != null) {
            banEndTime = NumberUtils.parseLongCeil(roomId);
        }

        // Posted rather than run inline, so it queues before any re-enable runnable the countdown
        // posts, even when the ban has already passed and the first tick unlocks at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                danmakuEdit.setEnabled(false);
                danmakuEdit.setTextColor(0xFFFF0000);
                StringBuffer buffer = new StringBuffer();
                buffer.append("禁言到").append(Util.formatTime(banEndTime));
                // Ban type "2" only adds an exclamation mark to the same text.
                if (TextUtils.equals("2", event.getBanType())) {
                    buffer.append("！");
                }
                danmakuEdit.setText(buffer);
                danmakuEdit.setClearDrawableVisible(false);
                // The cast needs hostContext to be an Activity; a screen width of 560 or less gets
                // 9 sp text, a wider one gets 10 sp.
                if (DisPlayUtil.getScreenWidth((Activity) hostContext) <= 560) {
                    danmakuEdit.setTextSize(9);
                } else {
                    danmakuEdit.setTextSize(10);
                }
            }
        });

        long nowSeconds = System.currentTimeMillis() / 1000;
        long endSeconds = banEndTime - nowSeconds + 20;

        startBanCountdown(endSeconds);

    }

    /**
     * Ticks every 1000 ms, starting immediately, and each tick adds one to banElapsedSeconds. When
     * the count reaches endSeconds, the input is re-enabled, cleared and set back to 14 sp on the
     * main thread, and the task cancels itself. A zero or negative endSeconds unlocks on the first
     * tick.
     */
    private void startBanCountdown(final long endSeconds) {
        if (banTimer != null) {
            banTimer.cancel();
        }

        banElapsedSeconds = 0;

        banTimer = new Timer();
        banTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                banElapsedSeconds++;
                if (banElapsedSeconds >= endSeconds) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            banElapsedSeconds = -1;
                            danmakuEdit.setEnabled(true);
                            danmakuEdit.setTextColor(0xFFFFFFFF);
                            danmakuEdit.setText("");
                            danmakuEdit.setTextSize(14f);
                            // When DeviceUtils does not report portrait, a BaseEvent(10) is also
                            // posted on the EventBus after unlocking.
                            if(!DeviceUtils.isPortrait()) {
                                EventBus.getDefault().post(new BaseEvent(10));
                            }
                        }
                    });
                    // Cancels only this TimerTask; the Timer and its thread stay until banTimer
                    // itself is cancelled.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Only the IME send action is consumed; returning false for other actions leaves them to the
     * editor's default handling.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendDanma();
            handled = true;
        }
        return handled;
    }

    /**
     * Hides the keyboard, then reports event 1104 with the text, the selected colour position, and
     * 1 or 0 for whether a colour is chosen. The text is not cleared here; clearDanmaInput does
     * that.
     */
    private void sendDanma() {
        hideKeyboard();
        if (listener != null) {
            listener.onUiEvent(
                    1104,
                    getDanmakuContent(), danmaManager.getSelectedPos(), danmaManager.isColorSelected() ? 1 : 0);
        }
    }

    public void hideKeyboard() {
        // With HIDE_NOT_ALWAYS the keyboard stays up if it was shown with SHOW_FORCED.
        inputMethodManager.hideSoftInputFromWindow(danmakuEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setBottomShown(boolean isBottomShown) {
        if (isBottomShown) {
            show();
        } else {
            hideWithAnimation();
        }
    }

    /**
     * Does nothing while the view is VISIBLE; onAnimationStart makes the view visible as the
     * animation begins.
     */
    public void show() {
        if (isHidden()) {
            hidden = false;
            // idle false lets MyAnimatorListener apply the final visibility and report when
            // the show animation ends.
            idle = false;

            startAnimation(showAnimation);
        }
    }

    /**
     * Casts the host context to PlayerActivity, so the widget must be created with that activity
     * or a ClassCastException follows. Full screen and keep-screen-on are turned off before the
     * input is focused, and the focus step still does nothing while the input is disabled.
     */
    public void prepareDanmaInput() {
        ((PlayerActivity) hostContext).setFullScreen(false);
        ((PlayerActivity) hostContext).setKeepScreenOn(false);
        focusDanmaInput();
        isDanmaPrepared = true;
    }


    public void toggleVisibility() {
        if (hidden) {
            // The widget is taken as mid-transition only when the opposite animation has not ended
            // and idle is false; otherwise this is ignored. When it runs it cuts the
            // animation and sets the final visibility directly.
            if (hideAnimation.hasEnded() || idle) {
                return;
            }

            clearAnimation();
            hidden = false;

            setVisibility(View.VISIBLE);
        } else {
            if (showAnimation.hasEnded() || idle) {
                return;
            }

            clearAnimation();
            hidden = true;


            setVisibility(View.GONE);
        }

        // Both branches that get here leave idle true, which turns any later onAnimationEnd into a
        // no-op.
        idle = true;
    }

    /**
     * Acts only while the view is visible; the view stays visible during the animation, and the
     * end listener sets GONE.
     */
    public void hideWithAnimation() {
        if (!isHidden()) {
            idle = false;
            hidden = true;

            startAnimation(hideAnimation);
        }
    }


    /**
     * Reads the real visibility, not the hidden flag, so INVISIBLE also counts as hidden; during a
     * hide animation the view is still VISIBLE, so show() does nothing until that animation ends.
     */
    public boolean isHidden() {
        return getVisibility() != VISIBLE;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // the input box only forwards ACTION_DOWN, other views forward every event
        if (view != danmakuEdit || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onUiEvent(view.getId(), motionEvent, 0, 0);
            }
        }
        // Returns false so the view's own touch handling still runs after the listener is told.
        return false;
    }

    /**
     * Shows the danmu input with its keyboard, or puts the keyboard away and drops the focus.
     */
    public void setInputShown(boolean show) {
        if (show) {
            focusDanmaInput();
        } else {
            hideKeyboard();
            danmakuEdit.clearFocus();
        }
    }

    /**
     * Back to the default state: keyboard away and the bar hidden at once, without animation;
     * a running animation no longer changes the visibility when it ends.
     */
    public void resetState() {
        hideKeyboard();
        clearAnimation();
        idle = true;
        hidden = true;
        setVisibility(View.GONE);
    }

    public void clearDanmaInput() {
        // Clears the existing Editable in place rather than setting new text.
        danmakuEdit.getText().clear();
    }

    public void setListener(UIEventListener listener) {
        this.listener = listener;
    }


    public void onLandscapeChanged(boolean landscape) {

    }

    public void setDanmaInputEnabled(boolean enable) {
        danmakuEdit.setEnabled(enable);
    }

    /**
     * When sending is allowed, the input is enabled and the divider is shown, with the normal hint
     * on white. Otherwise the input is disabled and shows the not-connected hint on grey. The flag
     * also decides whether onInputExpanded shows the colour row.
     */
    public void setSendEditStatus(boolean sendOnEnable) {
        this.sendEditable = sendOnEnable;
        danmakuEdit.setEnabled(sendOnEnable);
        if(sendOnEnable) {

            divider.setVisibility(View.VISIBLE);
            danmakuEdit.setHint(hostContext.getString(R.string.input_danma_hint));
            danmakuEdit.setHintTextColor(getResources().getColor(R.color.grey_text));
            danmakuEdit.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            divider.setVisibility(View.GONE);
            danmakuEdit.setHint("未连接弹幕服务器");
            danmakuEdit.setHintTextColor(getResources().getColor(R.color.text_hint_black));
            danmakuEdit.setBackgroundColor(getResources().getColor(R.color.text_bg_grey));

        }
    }

    public void setHotWordTextColor(boolean isOpen) {

        if(isOpen) {
            hotwordBtn.setTextColor(getResources().getColorStateList(R.color.hotword_text_color_open));
        } else {
            hotwordBtn.setTextColor(getResources().getColorStateList(R.color.hotword_text_color_close));
        }
    }

    public void setPlayPauseIcon(boolean isPlaying) {
        if (isPlaying) {
            playPauseBtn.setImageResource(R.drawable.video_player_play);
        } else {
            playPauseBtn.setImageResource(R.drawable.video_player_pause);
        }
    }

    public void setDanmaSwitchIcon(boolean open) {
        if (open) {
            danmaSwitchBtn.setImageResource(R.drawable.pad_play_closedanmu);
        } else {
            danmaSwitchBtn.setImageResource(R.drawable.pad_play_opendanmu);
        }
    }


    /**
     * Nothing happens while the input is disabled, as during a ban or after
     * setSendEditStatus(false). Otherwise the input takes focus, lastInputTime is stamped, the
     * keyboard opens, the colour buttons are reset, the colour row is shown and the manager's
     * saved selection is restored.
     */
    public void focusDanmaInput() {
        if (danmakuEdit.isEnabled()) {
            danmakuEdit.requestFocus();
            danmakuEdit.lastInputTime = System.currentTimeMillis();
            danmakuEdit.showSoftInput();
            colorBtnGroup.resetState();
            colorSelectLayout.setVisibility(VISIBLE);
            if(danmaManager != null) {
                danmaManager.restoreSelection();
            }
        }
    }

    /**
     * One class serves both animations; hideOnEnd picks the visibility applied at the end.
     */
    class MyAnimatorListener implements Animation.AnimationListener {
        private boolean hideOnEnd = false;

        MyAnimatorListener(boolean hideOnEnd) {
            this.hideOnEnd = hideOnEnd;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // Forces VISIBLE, so the hide animation is seen while it plays and the show animation
            // starts from a visible view; event 5003 reports the target state, 1 when showing.
            setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onUiEvent(5003, null, UIPlayerInfoWidget.TYPE_TWO,
                        !hidden ? 1 : 0);
            }
        }


        @Override
        public void onAnimationEnd(Animation animation) {
            // Skipped when toggleVisibility or resetState has set idle true in the meantime, so an
            // interrupted animation neither changes visibility nor sends event 6001.
            if (!idle) {
                if (hideOnEnd) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onUiEvent(6001, null, UIPlayerInfoWidget.TYPE_TWO,
                            !hidden ? 1 : 0);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    public void onClick(View view) {
        // The default colour button has no tag, so after the default is selected it also falls
        // through to the listener with its id.
        if(view.getId() == R.id.default_color_btn) {
            colorBtnGroup.selectDefault();
        }
        // The hotword button's tag matches neither branch, so it reaches the listener by id like
        // every untagged view.
        if (TAG_SEND.equals(view.getTag())) {
            sendDanma();
        } else if (TAG_KEYBOARD.equals(view.getTag())) {
            inputMethodManager.hideSoftInputFromWindow(danmakuEdit.getWindowToken(), 0);
        } else {
            if (listener != null) {
                listener.onUiEvent(view.getId(), null, 0, 0);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banTimer != null) {
            banTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInputCollapsed(EditText editText) {
        inputFocused = false;
        EventBus.getDefault().post(new BaseEvent(14));
        colorSelectLayout.setVisibility(View.GONE);
        danmakuEdit.setHint(R.string.input_danma_hint);
        danmakuEdit.setHintTextColor(Util.getColor(R.color.port_dm_et_hint_color));
    }

    @Override
    public void onInputExpanded(EditText editText) {
        if(sendEditable) {
            inputFocused = true;
            colorSelectLayout.setVisibility(VISIBLE);
            if(danmaManager != null) {
                danmaManager.restoreSelection();
            }
        }
    }

    /**
     * Passes the colour configuration on to the button group, and is skipped if the group is null.
     */
    public void applyColorfulConfig(ColorfulDanmaConfigEvent event) {
        if(colorBtnGroup != null) {
            colorBtnGroup.applyConfig(event);
        }

    }
}
