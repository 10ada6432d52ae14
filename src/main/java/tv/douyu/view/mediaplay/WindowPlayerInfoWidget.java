/*
 * Builds the overlay drawn over the video player in window mode: the room info bar with its
 * buttons, a password prompt, load-failure and anchor-offline screens, ticket tips and a
 * watermark. Taps and child-view callbacks become listener.onUiEvent calls keyed by a view id, so
 * the host decides what each action does. A Handler drives auto-hide: showing the info bar queues
 * a message that hides it again after HIDE_DELAY_MS, and nothing is queued while isFloat is set.
 * Room-password results and gift-effect state travel over EventBus, which the widget joins only
 * while attached to a window. updateRoomInfo must run first to supply the roomId that the password
 * check sends.
 */
package tv.douyu.view.mediaplay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.TipManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ticket.BuyTicketView;
import tv.douyu.control.manager.ticket.LandTicketTipView;
import tv.douyu.misc.util.DateUtils;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.dialog.EditPasswordDialog;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.eventbus.NeedRoomPasswordEvent;
import tv.douyu.view.eventbus.ShieldGiftEvent;
import tv.douyu.view.eventbus.SyncEvent;
import tv.douyu.view.view.AbsShowEndView;
import tv.douyu.view.view.ShowEndViewLive;

/**
 * 视频播放界面信息模块
 */

public class WindowPlayerInfoWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Time the info bar stays up before the queued message hides it again, in milliseconds (5 ×
     * 1000 = 5000).
     */
    public static final long HIDE_DELAY_MS = 5 * 1000;

    /**
     * Action codes passed as the first argument of listener.onUiEvent when the end-of-show view
     * reports a follow or an unfollow.
     */
    public static final int ACTION_FOLLOW = 65670;

    public static final int ACTION_UNFOLLOW = 65669;

    private Context context;

    private RelativeLayout windowInfoLayout;

    private RelativeLayout windowInfoView;

    private ImageView backButton;

    public LinearLayout passwordLayout;

    private Button openPasswordButton;

    public ImageView moreButton;

    private ImageView fullButton;

    private ImageView pauseButton;

    public ImageView effectButton;

    public ImageView shieldMarkImage;

    private TextView onlineText;

    private TextView roomNumText;

    private View moreView;

    private View reportView;

    private View shareView;

    public LoadingDialog loadingDialog;


    LinearLayout irregularitiesLayout;
    LinearLayout irregularitiesPassLayout;

    public interface OnErrorReloadListener {
        public void onReload();
    }

    private OnErrorReloadListener errorReloadListener;

    public void setOnErrorReloadListener(OnErrorReloadListener listener) {
        errorReloadListener = listener;
    }


    public void setFollowStatus(boolean hasFollow) {
        if (showEndView != null)
            showEndView.setHasFollow(hasFollow);
    }

    /**
     * 密码框
     */
    private EditPasswordDialog editPasswordDialog;

    /**
     * Set to true here and in initView.
     */
    private boolean controlsShown = true;

    private int pendingState = 0;

    private boolean infoLayerShown = true;

    // 最近的单击时间
    private long lastClickTime = -1;

    private static final int MSG_HIDE_ALL = 1;

    private static final int MSG_SHOW_ALL = 2;

    /**
     * Runs on the thread that creates the widget. MSG_HIDE_ALL toggles the info bar, which hides
     * it when it is up. MSG_SHOW_ALL always shows it. Either path that shows the bar queues
     * another MSG_HIDE_ALL, which keeps the auto-hide loop going.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {

                // setInfoVisible(true) is a toggle, not a plain hide: a visible bar is hidden, and
                // a hidden one is shown and re-armed.
                case MSG_HIDE_ALL:
                    MasterLog.c("cici: ", "TYPE_EVENT_HIDE_ALL");
                    setInfoVisible(true);
                    break;

                case MSG_SHOW_ALL:
                    MasterLog.c("cici: ", "TYPE_EVENT_SHOW_ALL");
                    setInfoVisible(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * While true, scheduleHide does nothing, so the bar is neither auto-hidden nor re-shown by
     * timer.
     */
    boolean isFloat;

    // 礼物特效默认开启
    private boolean giftEffectEnabled = true;

    /**
     * Interactive path of the password check. It shows the loading dialog first, and the
     * callback's onFinish hides it. It sends roomId, which stays null until updateRoomInfo has
     * run.
     */
    private EditPasswordDialog.OnClickPasswordListener passwordListener = new EditPasswordDialog.OnClickPasswordListener() {

        @Override
        public void onPasswordConfirmed(String password) {
            loadingDialog.showLoading("正在验证密码...");
            APIHelper.getInstance().getCheckRoomPassword(context, roomId, password,
                    createPasswordCallback(true));

        }

    };

    /**
     * needShowToast separates the interactive check (toasts) from the silent recheck in
     * updateRoomInfo. Both share the same state changes.
     */
    private DefaultCallback createPasswordCallback(final boolean needShowToast) {
        return new DefaultCallback<CheckPasswordBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Runs for both paths, so the loading dialog is also hidden after a silent recheck
                // that never showed it.
                loadingDialog.hide();
            }

            @Override
            public void onSuccess(CheckPasswordBean data) {
                super.onSuccess(data);
                // Status "1" means the password was accepted. Any other status clears the
                // remembered password, so the next updateRoomInfo falls back to the room's
                // is_pass_player flag.
                if (data.getStatus().equals("1")) {
                    // The value of getTag() becomes the remembered password. A later
                    // updateRoomInfo resends it without asking the user.
                    password = getTag();
                    if (needShowToast)
                        ToastUtils.show("验证通过");
                    // This widget subscribes to the same event, so it hides its own password
                    // layout and notifies the listener, along with any other subscriber.
                    EventBus.getDefault().post(new NeedRoomPasswordEvent(false));
                    editPasswordDialog.dismiss();
                } else {
                    if (needShowToast)
                        ToastUtils.show("密码错误");
                    password = "";
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.g("tag", "msg:" + msg);
            }
        };
    }


    /**
     * Remembered room password. When non-empty, updateRoomInfo checks it silently instead of
     * showing the password prompt.
     */
    public String password;

    public WindowPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WindowPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public EditPasswordDialog getEditPasswordDialog() {
        return editPasswordDialog;
    }

    /**
     * Both dialogs are built before inflation and do not depend on the layout. Every findViewById
     * below needs the inflate call to have run first.
     */
    private void initView() {
        loadingDialog = new LoadingDialog(context);

        editPasswordDialog = new EditPasswordDialog(context, R.style.MyDialogPasswordStyle);
        editPasswordDialog.setPasswordListener(passwordListener);

        // Hides the soft keyboard 100 ms after the password dialog closes, on a Handler bound to
        // the calling thread's looper.
        editPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DeviceUtils.hideActivityKeyboard(context);
                    }
                }, 100);
            }
        });

        // The layout is inflated straight into this RelativeLayout, so the views found below are
        // its children.
        LayoutInflater.from(context).inflate(R.layout.view_window_player_info_wedget, this);

        irregularitiesLayout = (LinearLayout) this.findViewById(R.id.irregularities_layout);
        closeRoomLayout = (LinearLayout) this.findViewById(R.id.closeroom_layout);
        showEndView = (ShowEndViewLive) findViewById(R.id.live_show_endView);
        // End-of-show callbacks. Follow changes go to the listener as ACTION_FOLLOW or
        // ACTION_UNFOLLOW. Back assumes the context is an Activity, because it casts before
        // calling onBackPressed.
        showEndView.setLiveEvent(new AbsShowEndView.ShowEndEventListener.LiveEvent() {
            @Override
            public void onFollow(boolean hasFollowed) {
                if (listener != null) {
                    listener.onUiEvent(hasFollowed ? ACTION_FOLLOW : ACTION_UNFOLLOW, null, 0, 0);
                }
            }

            @Override
            public void onStayInRoom() {
            }

            @Override
            public void onBack() {
                ((Activity) context).onBackPressed();
            }

            @Override
            public void onExit() {
            }
        });
        lastLiveDateText = (TextView) findViewById(R.id.txt_last_live_date);
        anchorComingImage = (ImageView) findViewById(R.id.img_anchor_is_coming);

        passwordLayout = (LinearLayout) this.findViewById(R.id.mainlayout_password);
        openPasswordButton = (Button) this.findViewById(R.id.button_open_password);
        openPasswordButton.setOnClickListener(this);

        irregularitiesPassLayout = (LinearLayout) this
                .findViewById(R.id.irregularities_pass_layout);

        windowInfoLayout = (RelativeLayout) this.findViewById(R.id.window_info_layout);

        windowInfoView = (RelativeLayout) this.findViewById(R.id.window_info_view);

        backButton = (ImageView) this.findViewById(R.id.btn_back);
        moreButton = (ImageView) this.findViewById(R.id.btn_more);
        effectButton = (ImageView) this.findViewById(R.id.btn_effect);
        shieldMarkImage = (ImageView) this.findViewById(R.id.iv_mark_pinbi);

        fullButton = (ImageView) this.findViewById(R.id.btn_full);

        onlineText = (TextView) this.findViewById(R.id.txt_online);
        roomNumText = (TextView) this.findViewById(R.id.txt_roomnum);

        pauseButton = (ImageView) this.findViewById(R.id.pause_btn);

        moreView = this.findViewById(R.id.view_more);

        shareView = this.findViewById(R.id.view_share);

        reportView = this.findViewById(R.id.view_report);

        // Every click goes through onClick below, which switches on the view id.
        windowInfoLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        effectButton.setOnClickListener(this);
        shareView.setOnClickListener(this);
        reportView.setOnClickListener(this);

        // 默认显示视频界面信息
        controlsShown = true;
        loadFailLayout = (LinearLayout) this.findViewById(R.id.load_fail_layout);

        loadFailContentText = (TextView) findViewById(R.id.bt_load_fail_content);
        // Calls errorReloadListener with no null check, so setOnErrorReloadListener must run
        // before the user can tap reload.
        loadFailContentText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                errorReloadListener.onReload();
            }
        });

        ticketTipView = (LandTicketTipView) findViewById(R.id.ticket_tip);
        buyTicketView = (BuyTicketView) findViewById(R.id.buy_sticket);
        // Wires the buy callbacks now. Each one reads ticketBean and ticketType at click time, not
        // at wiring time.
        initTicketListeners();


        // The more menu starts hidden and appears only through showMoreView.
        hideMoreView();

        fakeWaterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
    }

    LinearLayout loadFailLayout;

    private TextView loadFailContentText;

    /**
     * Showing the load-failure screen also triggers the tip. Hiding it does not.
     */
    public void setLoadFailVisible(boolean show) {
        if (show) {
            showTip();
            loadFailLayout.setVisibility(View.VISIBLE);
        } else {
            loadFailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the main looper, so the tip is shown on the UI thread even when this is called from
     * another thread.
     */
    private void showTip() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TipManager.getInstance(getContext()).show(2);
            }
        });
    }

    /**
     * Clears the password, load-failure and both irregularity layouts. The close-room and
     * end-of-show views stay as they are.
     */
    public void hideAllLayouts() {
        passwordLayout.setVisibility(View.GONE);
        loadFailLayout.setVisibility(View.GONE);
        irregularitiesLayout.setVisibility(View.GONE);
        irregularitiesPassLayout.setVisibility(View.GONE);
    }

    private LinearLayout closeRoomLayout;
    private ShowEndViewLive showEndView;

    /**
     * 显示主播不在线页面
     *
     * @param showEnd  是否显示主播不在线界面
     */
    public void showCloseRoomView(boolean showEnd, boolean isVlived, RoomBean roomBean, LiveShowEndRecoListBean recoListBean) {
        // With showEnd false, both offline views are hidden. Otherwise isVlived picks which one to
        // show: the rich end-of-show view or the plain close-room layout. Either way, the
        // last-live text is empty when roomBean is null.
        MasterLog.g("showend", "[showCloseRoomView] show = " + showEnd + "\nisLand = " + isVlived);
        if (!showEnd) {
            closeRoomLayout.setVisibility(View.GONE);
            showEndView.setVisibility(View.GONE);
        } else {
            String showTime = "";
            if (roomBean != null) {
                showTime = "上次直播时间：" + DateUtils.formatTime(roomBean.getShowTime());
            }
            // Avatar, nick and date are filled only when roomBean exists. Recommendation data is
            // always passed, null included.
            if (isVlived) {
                closeRoomLayout.setVisibility(View.GONE);
                if (roomBean != null) {
                    showEndView.setAvatar(roomBean.getAvatar());
                    showEndView.setNickName(roomBean.getNick());
                    showEndView.setLastLiveDate(showTime);
                }
                showEndView.setRecoData(recoListBean);
                setShowEndViewVisible(true);
            } else {
                // The plain layout shows only the last-live date text, and the rich view is hidden
                // so only one offline view is visible.
                showEndView.setVisibility(View.GONE);
                closeRoomLayout.setVisibility(View.VISIBLE);
                lastLiveDateText.setText(showTime);
            }

        }

    }

    private void setShowEndViewVisible(boolean isVisible) {
        showEndView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 门票相关功能参考这里
     */
    private BuyTicketView buyTicketView;
    private LandTicketTipView ticketTipView;
    /**
     * Both tip views forward a buy tap as R.id.buyTicket together with the current ticket and
     * type.
     */
    private void initTicketListeners() {
        ticketTipView.setBuyTicketClickListener(new LandTicketTipView.BuyTicketClickListener() {
            @Override
            public void onBuyClick() {
                if (listener != null) {
                    listener.onUiEvent(R.id.buyTicket, ticketBean, 0, ticketType);
                }
            }
        });
        buyTicketView.setBuyTicketClickListener(new BuyTicketView.BuyClickListener() {
            @Override
            public void onBuyClick() {
                // Unlike the tip view above, this callback calls listener without checking for
                // null.
                listener.onUiEvent(R.id.buyTicket, ticketBean, 0, ticketType);
            }
        });
    }

    /**
     * Last ticket and type handed in by the show/update methods or by showTrialTicket, which sets
     * type 6. They are sent with every buy event.
     */
    TicketBean ticketBean;
    int ticketType = 0;

    /**
     * ticket must not be null, and its payment mode must parse as an integer, or parseInt throws.
     * Mode 0 shows the not-bought tip. Modes 1 and 2 show trial tips for the two quality wordings.
     * Any other mode stores the ticket but leaves the tip unchanged.
     */
    public void showTicketTip(boolean available, int ticketType, TicketBean ticket) {
        this.ticketType = ticketType;
        this.ticketBean = ticket;
        MasterLog.c("Ticket", "ticketbean is " + ticket);
        switch (Integer.parseInt(ticket.getPayment_mode())) {
            case 0: {
                ticketTipView.showNotBoughtTip(available, ticket);
            }
            break;
            case 1: {
                ticketTipView.showTrialTip(available, "本场超/高清直播", "购买门票，享全程超/高清画质哦!");
            }
            break;
            case 2: {
                ticketTipView.showTrialTip(available, "本场超清直播", "购买门票，享全程超清画质哦!");
            }
            break;
        }
    }


    /**
     * Same mode switch as showTicketTip, but it shows the trial-over or trial-ended wording. The
     * same null and parse preconditions apply.
     */
    public void updateTicketTip(boolean available, int ticketType, TicketBean ticket) {
        this.ticketType = ticketType;
        this.ticketBean = ticket;
        MasterLog.c("Ticket", "flag is " + available + " paymode is " + ticket.getPayment_mode());
        switch (Integer.parseInt(ticket.getPayment_mode())) {
            case 0: {
                ticketTipView.showTrialOverTip(available, ticket);
            }
            break;
            case 1: {
                ticketTipView.showTrialEnded(available, "购买门票，享全程超/高清画质哦!");
            }
            break;
            case 2: {
                ticketTipView.showTrialEnded(available, "购买门票，享全程超清画质哦!");
            }
            break;
        }
    }

    public void setLandTicketVisible(boolean available) {
        ticketTipView.showNotBoughtHint(available);
    }

    private boolean buyTicketAvailable = false;
    private boolean buyTicketShown = false;

    /**
     * Builds the trial wording from two numeric strings, compared as longs. For example, expire 30
     * and trails 60 gives 30 < 60, so "继续试看超清画质" is used. Expire 60 and trails 30 gives
     * "试看1分钟超清画质". If either string is empty or the ticket is null, the message stays empty.
     */
    public void showTrialTicket(boolean show, TicketBean ticket) {
        ticketType = 6;
        this.ticketBean = ticket;
        String message = "";
        if (ticket != null) {
            if (!TextUtils.isEmpty(ticket.getExpire_time()) && !TextUtils.isEmpty(ticket.getTrail_times())) {
                if (Long.parseLong(ticket.getExpire_time()) < Long.parseLong(ticket.getTrail_times())) {
                    message = "继续试看超清画质";
                } else {
                    message = "试看1分钟超清画质";
                }
            }
        }
        buyTicketAvailable = show;
        // The trial tip is pushed to the buy view only on the first call. Later calls update only
        // availability and the stored ticket, because buyTicketShown is never reset here.
        if (!buyTicketShown) {
            buyTicketView.showTrialTip(show, message);
            buyTicketShown = true;
        }
    }

    public void setTicketLayerShow(boolean show) {
        ticketTipView.setLayerVisiable(show);
    }

    /**
     * Whatever show is, this clears availability, so later info-bar reveals keep the buy view
     * hidden, and it hides the entrance.
     */
    public void setBuyticketViewShow(boolean show) {
        buyTicketAvailable = false;
        buyTicketView.setEntranceShow(false);
    }

    public void hideInfoLayer() {
        windowInfoLayout.setVisibility(View.GONE);
        infoLayerShown = false;
    }

    public void showInfoLayer() {
        windowInfoLayout.setVisibility(View.VISIBLE);
        infoLayerShown = true;
    }

    public LinearLayout getIrregularities_layout() {
        return irregularitiesLayout;
    }

    public LinearLayout getIrregularities_pass_layout() {
        return irregularitiesPassLayout;
    }

    private UIPlayerInfoWidget.UIInfoListener listener;

    public void setListener(UIPlayerInfoWidget.UIInfoListener l) {
        this.listener = l;
    }

    public UIPlayerInfoWidget.UIInfoListener getListener() {
        return listener;
    }

    /**
     * Caller passes already formatted text, and the "人气:" prefix is added here.
     */
    public void setOnline(String online) {
        onlineText.setText("人气:" + online);
    }

    public void setRoomNum(String roomNum) {
        roomNumText.setText("房号:" + roomNum);
    }

    /**
     * Reverses setRoomNum by stripping the "房号:" prefix: "房号:123" gives "123". Empty text gives
     * null.
     */
    public String getRoomNum() {
        String resultRoomId = null;
        if (roomNumText != null) {
            String roomNum = roomNumText.getText().toString();
            if (!TextUtils.isEmpty(roomNum)) {
                resultRoomId = roomNum.replace("房号:", "");
            }
        }

        return resultRoomId;
    }

    public void setIsFloat(boolean isFloat) {
        this.isFloat = isFloat;
    }

    /**
     * first=true queues the toggle message and first=false queues the show message. Both calls
     * remove any pending messages first, so only the latest request fires. Delay 0 runs it on the
     * next loop pass.
     */
    public void scheduleHide(long delay, boolean first) {
        if (!isFloat) {
            if (first) {
                messageHandler.removeMessages(MSG_HIDE_ALL);
                messageHandler.removeMessages(MSG_SHOW_ALL);
                messageHandler.sendEmptyMessageDelayed(MSG_HIDE_ALL, delay);
            } else {
                messageHandler.removeMessages(MSG_HIDE_ALL);
                messageHandler.removeMessages(MSG_SHOW_ALL);
                messageHandler.sendEmptyMessageDelayed(MSG_SHOW_ALL, delay);
            }
        }
    }


    /**
     * The drawable is chosen from isPlaying alone, so callers pass the current playback state.
     */
    public void setPauseIcon(boolean isPlaying) {
        if (isPlaying)
            pauseButton.setImageResource(R.drawable.video_player_play_small);
        else
            pauseButton.setImageResource(R.drawable.video_player_pause_small);
    }

    /**
     * Registration follows attach, so EventBus events are received only while the widget is in a
     * window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detaches, so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Applies gift-effect state posted elsewhere and persists it as shielded = !enabled. It also
     * receives the SyncEvent this widget posts itself from the effect button.
     */
    public void onEventMainThread(SyncEvent event) {
        applyEffectState(event.isEnabled());
        Config.getInstance(context).setEffectShielded(!event.isEnabled());
    }

    /**
     * Posts ShieldGiftEvent with the inverse flag, true meaning shield, and swaps the button icon
     * to match.
     */
    private void applyEffectState(boolean isEnabled) {
        giftEffectEnabled = isEnabled;
        if (isEnabled) {
            EventBus.getDefault().post(new ShieldGiftEvent(false));
            effectButton.setImageResource(R.drawable.open_effect_bg);
        } else {
            EventBus.getDefault().post(new ShieldGiftEvent(true));
            effectButton.setImageResource(R.drawable.close_effect);
        }
    }

    private void showEffectToast(boolean isEffectEnable) {
        if (isEffectEnable) {
            ToastUtils.show("礼物特效和广播已开启");
        } else {
            ToastUtils.show("已屏蔽礼物特效和广播");
        }
    }

    /**
     * Also keeps the watermark in step: its room id shows only while the info bar is hidden. The
     * buy view appears with the bar only when buyTicketAvailable is true.
     */
    private void setInfoVisible(boolean isVisible) {
        if (isVisible) {
            if (windowInfoView.getVisibility() == View.VISIBLE) {
                windowInfoView.setVisibility(View.GONE);
                fakeWaterMarkView.setRoomIdVisible(true);
                buyTicketView.setVisibility(false);
            } else {
                windowInfoView.setVisibility(View.VISIBLE);
                fakeWaterMarkView.setRoomIdVisible(false);
                if (buyTicketAvailable) {
                    buyTicketView.setVisibility(true);
                }
                // Arms the next auto-hide: in 5000 ms MSG_HIDE_ALL toggles this now-visible bar
                // back off.
                scheduleHide(HIDE_DELAY_MS, true);
            }
        } else {
            // Unconditional show path, used by MSG_SHOW_ALL. It re-arms the same 5000 ms
            // auto-hide.
            windowInfoView.setVisibility(View.VISIBLE);
            fakeWaterMarkView.setRoomIdVisible(false);
            if (buyTicketAvailable) {
                buyTicketView.setVisibility(true);
            }
            scheduleHide(HIDE_DELAY_MS, true);
        }
    }

    /**
     * Room id from the last updateRoomInfo. The password check sends it to the server.
     */
    private String roomId;

    /**
     * Returns early when the bean or its online count is missing. That leaves roomId, the texts
     * and the password layout untouched.
     */
    public void updateRoomInfo(RoomBean value) {
        if (value == null || TextUtils.isEmpty(value.getOnline())) {
            return;
        }
        roomId = value.getId();
        // Online must be a decimal integer string, or Integer.valueOf throws. Counts above 10000
        // are shown in units of 万 with one decimal: 123456 / 10000.0 = 12.3456, which shows as
        // "12.3万". Exactly 10000 shows as "10000".
        if (Integer.valueOf(value.getOnline()) > 10000) {
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            setOnline(String
                    .format("%2.1f", Integer.valueOf(value.getOnline()) / 10000.0)
                    + "万");
        } else {
            setOnline(value.getOnline());
        }
        setRoomNum(value.getId());
        // 已有保存的密码时直接校验
        if (!TextUtils.isEmpty(password)) {
            // Silent recheck with needShowToast false. The password layout stays as it was until
            // the callback posts NeedRoomPasswordEvent.
            APIHelper.getInstance().getCheckRoomPassword(context, roomId, password,
                    createPasswordCallback(false));
        } else if (TextUtils.equals("1", value.getIs_pass_player())) {
            //设置房间"是否需要密码"状态
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * show=true also triggers the tip before revealing the password layout.
     */
    public void onEventMainThread(NeedRoomPasswordEvent event) {
        if (event.isShow()) {
            showTip();
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            passwordLayout.setVisibility(View.GONE);
        }
        // the player plays the room's stream only without the prompt
        if (listener != null) {
            // The listener is notified on both show and hide, with the password layout id as the
            // action.
            listener.onUiEvent(R.id.mainlayout_password, null, 0, 0);
        }
    }

    public void showMoreView() {
        moreView.setVisibility(View.VISIBLE);
    }

    public void hideMoreView() {
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Each case below hides the keyboard first, except the effect and password buttons.
        switch (view.getId()) {
            // Most actions end with scheduleHide(0, false), which shows the bar at once and
            // restarts the 5000 ms auto-hide.
            case R.id.btn_back:
                DeviceUtils.hideActivityKeyboard(context);
                if (listener != null) {
                    listener.onUiEvent(view.getId(), null, view.getId(), 0);
                }
                scheduleHide(0, false);
                break;
            case R.id.window_info_layout:
                DeviceUtils.hideActivityKeyboard(context);
                // Taps on the info layout at least 300 ms apart count as single taps, and a closer
                // one counts as a double tap. lastClickTime is updated only on single taps. With
                // taps at 1000, 1200 and 1400 ms: 200 < 300 makes the second a double tap, and 400
                // ≥ 300 makes the third a single tap.
                if (lastClickTime == -1
                        || (System.currentTimeMillis() - lastClickTime >= 300)) {
                    lastClickTime = System.currentTimeMillis();
                    // A single tap toggles the info bar immediately.
                    scheduleHide(0, true);
                    if (listener != null) {
                        listener.onUiEvent(view.getId(), null, view.getId(), 0);
                    }
                } else {
                    if (listener != null) {
                        // A double tap is reported as the full-screen button with 2 as the last
                        // argument. It then forces the bar visible.
                        listener.onUiEvent(R.id.btn_full, null, R.id.btn_full, 2);
                    }
                    scheduleHide(0, false);
                }
                break;

            case R.id.btn_full:
            case R.id.btn_more:
            case R.id.view_report:
                DeviceUtils.hideActivityKeyboard(context);
                if (listener != null) {
                    listener.onUiEvent(view.getId(), null, view.getId(), 0);
                }
                scheduleHide(0, false);
                break;

            // Share notifies the listener but leaves the auto-hide timer alone.
            case R.id.view_share:
                DeviceUtils.hideActivityKeyboard(context);
                if (listener != null) {
                    listener.onUiEvent(view.getId(), null, view.getId(), 0);
                }
                break;

            case R.id.pause_btn:
                DeviceUtils.hideActivityKeyboard(context);
                if (listener != null) {
                    listener.onUiEvent(view.getId(), null, view.getId(), 0);
                }
                scheduleHide(0, false);
                break;
            // Local toggle: the icon and shield event come first, then the toast. SyncEvent
            // spreads the new state to other subscribers, and the persisted flag stores the
            // inverse.
            case R.id.btn_effect:
                giftEffectEnabled = !giftEffectEnabled;
                applyEffectState(giftEffectEnabled);
                showEffectToast(giftEffectEnabled);
                EventBus.getDefault().post(new SyncEvent(giftEffectEnabled));
                Config.getInstance(context).setEffectShielded(!giftEffectEnabled);
                break;
            case R.id.button_open_password:
                // Logged-out users get the login dialog and no password dialog. This cast requires
                // the context to be a FragmentActivity.
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context,
                            context.getClass().getName(), "lick_live_intpass");
                    return;
                } else {
                    if (editPasswordDialog != null) {
                        editPasswordDialog.clearPassword();
                        editPasswordDialog.show();
                        // Waits 350 ms so the dialog is showing before the keyboard is requested
                        // for its edit field.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DeviceUtils.showSoftInput2(context, editPasswordDialog.getPasswordEdit());
                            }
                        }, 350);
                    }
                }
                break;

        }
    }

    /**
     * The buy view appears only if both the caller asks for it and a trial ticket has made it
     * available.
     */
    public void setBuyTicketVisible(boolean show) {
        buyTicketView.setVisibility(buyTicketAvailable && show);
    }

    /**
     * Replaces the buy view's layout params with fresh wrap-content ones, which carry no alignment
     * rules. It then sets only a top margin: 70 dp with a watermark, 50 dp without.
     */
    public void setBuyTicketViewMode(boolean hasWaterMark) {
        buyTicketView.setLayoutParams(
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT)
        );
        LayoutParams params = (LayoutParams) buyTicketView.getLayoutParams();

        if (!hasWaterMark) {
            params.topMargin = DisPlayUtil.dip2px(getContext(), 50.0F);
        } else {
            params.topMargin = DisPlayUtil.dip2px(getContext(), 70.0F);
        }

        buyTicketView.setLayoutParams(params);
    }

    private TextView lastLiveDateText;
    private ImageView anchorComingImage;

    /**
     * Clears only the close-room layout's date text. The end-of-show view keeps its own date.
     */
    public void clearLastLiveDate() {
        lastLiveDateText.setText("");
    }


    private FakeWaterMarkView fakeWaterMarkView;

    /**
     * Sets the room id on the watermark. setInfoVisible decides when it is shown.
     */
    public void setFakeWaterMarkRoomId(String roomId) {
        fakeWaterMarkView.setRoomId(roomId);
    }

    public void setFakeWaterMarkViewDate(String date) {
        fakeWaterMarkView.setDate(date);
    }


    /**
     * Controls the whole watermark view, separately from the room-id visibility that
     * setInfoVisible toggles.
     */
    public void setFakeWaterMarkVisible(boolean show) {
        fakeWaterMarkView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
