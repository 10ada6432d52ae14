/*
 * Singleton that runs a paid live-stream room on the player screens. From the room's ticket time
 * window it decides whether to wait, show a buy prompt or fetch the paid stream; it also buys
 * tickets and runs a countdown, either for the wait before the paid window or for a trial period.
 * Results from the APIHelper callbacks flow into handleNewStream, handleTicketPayment and
 * updatePaymentState, which turn ticket fields (status, trial time, expire time, payment mode,
 * rate) into TicketListener calls. The one shared instance holds the context, listener, room,
 * current ticket and timer, so setRoom and setListener must come before enterTicketRoom, and
 * startTimer must come before startCountdown or pauseCountdown. A finished timer loops back into
 * the same flow, either re-requesting the stream or moving the ticket to its post-trial state.
 */
package tv.douyu.control.manager.ticket;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;
import java.util.Random;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.DYActivityManager;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.CustomCountDownTimer;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.model.bean.BuyTicketBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

/**
 * The state constants below go to onStateChanged and are also the first and third arguments of
 * onUiUpdate; STATE_ENDED and STATE_PAID also select the branch in prepareTicket.
 */
public class TicketVideoManager {
    // Params============================================================================================
    public static final int STATE_BUY             = 1;
    public static final int STATE_INSUFFICIENT    = 2;
    public static final int STATE_PLAYING         = 3;
    public static final int STATE_TRIAL           = 4;
    public static final int STATE_ENDED           = 5;
    public static final int STATE_PAID            = 6;
    public static final int STATE_LOADING         = 7;
    public static final int STATE_HIDDEN          = 8;
    /**
     * Single shared instance, so every field below is shared by all screens that call getInstance.
     */
    private static TicketVideoManager instance;
    /**
     * Only one timer exists at a time: startTimer cancels the previous one before replacing it,
     * and cancelTimer sets this back to null.
     */
    public        TicketTimer         countDownTimer;
    TicketListener           listener;
    /**
     * Last ticket returned by the stream request; handleNewStream and the payment-mode 0 branch
     * hand this field to the listener.
     */
    TicketBean               currentTicket;
    private       Context    context;
    private       RoomBean   room;
    /**
     * Millisecond timestamp of the last analytics dot, reused as the dot's first argument.
     */
    private       long       lastTimestamp;
    /**
     * Read and written only through getStatus and setStatus; it stays -1 until a caller sets it.
     */
    private       int        status            = -1;
    /**
     * Set when a timer finishes, or when a stream arrives with trial time but no expire time;
     * nothing in this class resets it to false.
     */
    private       boolean    trialEnded        = false;
    /**
     * Class name of the context last passed to getInstance; onActivityDestroyed compares against
     * it and the login dialog receives it.
     */
    private       String     activityName      = "";

    /**
     * Each call rebinds the shared instance to the given context, so the most recent caller wins;
     * the context must be non-null because its class name is read.
     */
    public static TicketVideoManager getInstance(Context context) {
        if (instance == null) {
            instance = new TicketVideoManager();
        }
        instance.context = context;
        instance.activityName = context.getClass().getName();
        return instance;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    /**
     * Entry point once the room is set. Without a time area it only logs and the room stays free;
     * otherwise it sends an enter dot and then either waits for the paid window or, if the window
     * has started, asks for the paid stream.
     */
    public void enterTicketRoom() {
        if (room != null) {
            // -10000000 is the sentinel that getRemainingTime returns when the room has no ticket
            // time area.
            if (getRemainingTime() == -10000000) {
                MasterLog.c("Ticket", "【直接进入付费直播间】获取不到付费视频时间段信息 继续免费");
            } else {
                lastTimestamp = System.currentTimeMillis();
                DotManager.sendDotWithRid(lastTimestamp + "", PlayerActivity.enterTime + "", "v_enterinto_ticketroom", "ac_player", room.getId(), "0");

                // Zero or more seconds left means the paid window has not started yet; the wait
                // timer is armed only while DanmuState reports no connection.
                if (getRemainingTime() >= 0) {
                    if (!DanmuState.isConnected()) {
                        TicketBean ticket = prepareTicket(TicketVideoManager.STATE_ENDED, null);
                        // Example: 60 seconds remaining becomes a random 60 to 64 seconds, so the
                        // mode-2 timer runs 60000 to 64000 ms with 1000 ms ticks; when it
                        // finishes, the stream is re-requested.
                        startTimer(Long.valueOf(getRandomOffset((int) getRemainingTime()) * 1000), 1000L, 2, ticket);
                        startCountdown();
                    }
                } else {
                    // The start time has already passed: report STATE_BUY first, then fetch the
                    // stream only if the user may enter now.
                    if (listener != null) listener.onStateChanged(STATE_BUY);
                    if (canEnterTicketRoom()) {
                        MasterLog.c("Ticket", "【直接进入付费直播间】请求新流信息");
                        requestNewStream(room.getId(), "0");
                    }
                }
            }
        }
    }

    /**
     * Seconds from now until element 0 of the time area, which prepareTicket stores as the start
     * time; the value turns negative once the start has passed. Example: start 1000 with the clock
     * at 940 s gives 60. The room must be set before calling.
     */
    public long getRemainingTime() {
        long remainingTime;
        if (room.getTicketTimeArea() == null) {
            remainingTime = -10000000; // 没有时间信息 继续免费走
        } else {
            remainingTime = room.getTicketTimeArea()[0] - System.currentTimeMillis() / 1000;
            MasterLog.c("Ticket", "剩余时间 " + remainingTime + " 当前时间 " + System.currentTimeMillis() / 1000);
        }
        return remainingTime;
    }

    /**
     * Inclusive check in epoch seconds against elements 0 and 1 of the time area: with start 1000
     * and end 2000, both 1000 and 2000 count as inside. Returns false when no room is set.
     */
    public boolean isInTicketTime() {
        boolean isInTime = false;
        if (room != null) {
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime >= room.getTicketTimeArea()[0]
                    && currentTime <= room.getTicketTimeArea()[1]) {
                isInTime = true;
            } else {
                MasterLog.c("Ticket", "当前时间未在付费时间段内");
            }
        }
        return isInTime;
    }

    // 在付费时段内且已登录时才可请求付费流
    private boolean canEnterTicketRoom() {
        // Returns true only when the clock is inside the paid window and a user is logged in.
        // Outside the window the listener gets error code 0 with a message. When logged out, it
        // asks for login and shows the trial UI using a ticket built from the room's time area.
        boolean canEnter = true;
        if (isInTicketTime()) {
            if (!UserInfoManger.getInstance().isLogin()) {
                MasterLog.c("Ticket", "直接进入付费直播间 未登录 屏幕做点击购买UI!");
                TicketBean ticket = prepareTicket(STATE_ENDED, null);
                if (listener != null) {
                    listener.onLoginRequired();
                    listener.onUiUpdate(STATE_TRIAL, true, STATE_ENDED, ticket);
                }
                canEnter = false;
            }
        } else {
            if (listener != null) listener.onError(0, "您当前在免费时段内!");
            canEnter = false;
        }
        return canEnter;
    }

    /**
     * The rate is sent unchanged: "0" from the entry and timer paths, "1" when re-requesting after
     * a rate-1 trial, and the getPayType value after a purchase.
     */
    public void requestNewStream(String rid, String rate) {
        fetchNewStream(rid, rate);
    }

    // Callbacks============================================================================================
    public void buyTicket(final String rid, String tid) {
        // Buys the ticket with the given ticket id; the success callback reads room for its dot,
        // so setRoom must have been called.
        APIHelper.getInstance().buyTicket(context, rid, tid, new DefaultCallback<String>() {
            @Override
            public void onSuccess(String o) {
                // The success payload is the raw JSON string, parsed below into a BuyTicketBean.
                onBuySuccess(o);
            }

            // Order matters: the running countdown is cancelled before the new stream is
            // requested, so a pending trial or wait timer cannot finish later and run
            // handleTimerFinish after the purchase.
            public void onBuySuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                MasterLog.c("Ticket", "[onSuccess]买票成功 " + jsonStr);
                cancelTimer();
                // The stream rate after purchase comes from the previously chosen line, mapped by
                // getPayTypeName; it is "0" when no line is stored.
                String payType = getPayType();
                requestNewStream(rid, payType); // 获取新的视频流信息
                if (listener != null) listener.onTicketReady();
                BuyTicketBean buyTicketBean = JSON.parseObject(jsonStr, BuyTicketBean.class);
                // The balance in the response replaces the stored yu_ci value, so a later
                // isBalanceInsufficient check sees the new amount.
                saveBalance(buyTicketBean);
                if (listener != null) {
                    listener.onError(0, "购买成功!");
                    instance.listener.onStateChanged(TicketVideoManager.STATE_INSUFFICIENT);
                    listener.onUiUpdate(STATE_HIDDEN, false, STATE_PAID, null);
                }

                // 购票点
                lastTimestamp = System.currentTimeMillis();
                DotManager.sendDotWithRid(lastTimestamp + "", PlayerActivity.enterTime + "", "v_buyTicket_success", "ac_player", room.getId(), "0");
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
                MasterLog.c("Ticket", "Buy ticket error! ErrorCode is " + s + " and msg is " + s1);
                // The failure code arrives as a string and is parsed to an int before being mapped
                // to a message.
                notifyBuyError(Integer.parseInt(s), s1);
            }
        });
    }

    /**
     * Maps the stored previous line through getPayTypeName: 0 gives "1", 1 gives "2", 2 gives "0",
     * -1 keeps the default "0", and any other value gives an empty string.
     */
    private String getPayType() {
        int previousLine = Config.getInstance(context).getPreviousLine();
        String payType = "0";
        if (previousLine != -1) {
            payType = getPayTypeName(previousLine);
        }
        return payType;
    }

    /**
     * A successful response replaces currentTicket before handleNewStream runs; a failure code is
     * parsed to an int and mapped by handleErrorCode.
     */
    private void fetchNewStream(String rid, String rate) {
        APIHelper.getInstance().getTicketPlay(context, rid, rate, new DefaultCallback<TicketBean>() {

            @Override
            public void onSuccess(TicketBean ticketBean) {
                super.onSuccess(ticketBean);
                currentTicket = ticketBean;
                MasterLog.c("Ticket", "[onSuccess]取到新流数据 " + ticketBean.toString());
                handleNewStream(currentTicket);
            }

            @Override
            public void onFailure(String s, String s1) {
                super.onFailure(s, s1);
                MasterLog.c("Ticket", "New HLS return ErrorCode is " + s + " and msg is " + s1);
                handleErrorCode(Integer.parseInt(s), s1);

            }
        });
    }

    /**
     * Checks run in a fixed order. The room owner gets the stream regardless of status, then a
     * status of "1" gets it. Next, a positive trail_times leads to the trial countdown if
     * expire_time is positive, or straight to the post-trial state if not. With no trial time, the
     * trial UI is sent with the flag set. Nothing happens without a ticket or a listener.
     */
    private void handleNewStream(TicketBean ticketBean) {
        if (ticketBean != null && listener != null) {
            if (room.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"))) { // 主播进付费
                listener.onStreamLoaded(currentTicket);
                notifyStateChanged(ticketBean);
            } else if ("1".equals(ticketBean.getStatues())) { // 已支付
                MasterLog.c("Ticket", "拉取新流成功 已支付状态");
                listener.onStreamLoaded(currentTicket);
                notifyStateChanged(ticketBean);
            } else if (Long.parseLong(ticketBean.getTrail_times()) > 0) {
                MasterLog.c("Ticket", "拉取新流成功 有试看时间");
                if (Long.parseLong(ticketBean.getExpire_time()) > 0) {
                    handleTicketPayment(ticketBean);
                } else {
                    MasterLog.c("Ticket", "试看时间<=0");
                    updatePaymentState(ticketBean);
                    // Marks the trial as used up because the server left no expire time to count
                    // down.
                    trialEnded = true;
                }
            } else {
                listener.onUiUpdate(STATE_TRIAL, true, STATE_PAID, ticketBean);
            }
        }
    }

    /**
     * Sends STATE_TRIAL and STATE_LOADING with the flag false, then branches on payment_mode. Mode
     * 0 hands currentTicket to onPurchaseAction with mode 0. Modes 1 and 2 behave the same: they
     * load the stream and start a mode-1 timer for expire_time seconds, so "180" becomes 180000 ms
     * with 1000 ms ticks. Other modes stop after the two updates.
     */
    private void handleTicketPayment(TicketBean ticketBean) {
        listener.onUiUpdate(STATE_TRIAL, false, STATE_PAID, ticketBean);
        listener.onUiUpdate(STATE_LOADING, false, STATE_PAID, ticketBean);
        switch (Integer.parseInt(ticketBean.getPayment_mode())) {
            case 0:
                listener.onPurchaseAction(0, currentTicket);
                break;
            case 1:
                listener.onUiUpdate(STATE_HIDDEN, true, STATE_PAID, ticketBean);
                instance.listener.onStreamLoaded(ticketBean);
                instance.startTimer(Long.valueOf(Long.parseLong(ticketBean.getExpire_time()) * 1000L), Long.valueOf(1000L), 1, ticketBean);
                instance.startCountdown();
                break;
            case 2:
                listener.onUiUpdate(STATE_HIDDEN, true, STATE_PAID, ticketBean);
                instance.listener.onStreamLoaded(ticketBean);
                instance.startTimer(Long.valueOf(Long.parseLong(ticketBean.getExpire_time()) * 1000L), Long.valueOf(1000L), 1, ticketBean);
                instance.startCountdown();
                break;
            default:
                break;
        }
    }

    /**
     * Sends STATE_TRIAL, STATE_LOADING and STATE_PLAYING updates, in that order, each with the
     * flag false; the listener must be non-null.
     */
    public void notifyStateChanged(TicketBean ticketBean) {
        listener.onUiUpdate(STATE_TRIAL, false, STATE_PAID, ticketBean);
        listener.onUiUpdate(STATE_LOADING, false, STATE_PAID, ticketBean);
        listener.onUiUpdate(STATE_PLAYING, false, STATE_PAID, ticketBean);
    }

    public void setListener(TicketListener listener) {
        this.listener = listener;
    }

    /**
     * Mode 2 is the wait timer started by enterTicketRoom, and mode 1 is the trial timer started
     * by handleTicketPayment. Nothing runs once the listener has been cleared, for example by
     * onActivityDestroyed.
     */
    private void handleTimerFinish(int mode, TicketBean ticketBean) {
        if (listener != null) {
            switch (mode) {
                case 1:
                    // Trial over: send the end-of-trial dot, notify the listener, show the rate
                    // notice if needed, then move to the post-trial state.
                    lastTimestamp = System.currentTimeMillis();
                    DotManager.sendDotWithRid(lastTimestamp + "", PlayerActivity.enterTime + "", "v_end_trywatch_user", "ac_player", room.getId(), "0");

                    listener.onTicketReady();
                    showSuperClearTip(ticketBean);
                    updatePaymentState(ticketBean);
                    break;
                case 2:
                    // onTicketReady is posted to the main looper so the listener call runs on the
                    // main thread; the stream request below is issued at once, without waiting for
                    // that post.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTicketReady();
                        }
                    });

                    TicketVideoManager.this.requestNewStream(room.getId(), "0");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * payment_mode 0 sends STATE_PLAYING with the flag set. Modes 1 and 2 are identical: at rate
     * "1" the stream is requested again at rate "1" and STATE_HIDDEN is sent with the flag set; at
     * any other rate STATE_PLAYING is sent set and STATE_HIDDEN cleared. Other modes, or a missing
     * listener, do nothing.
     */
    public void updatePaymentState(TicketBean ticketBean) {
        if (listener != null) {
            switch (Integer.parseInt(ticketBean.getPayment_mode())) {
                case 0:
                    listener.onUiUpdate(STATE_PLAYING, true, STATE_PAID, ticketBean);
                    break;
                case 1:
                    if ("1".equals(ticketBean.getRate())) {
                        TicketVideoManager.this.requestNewStream(room.getId(), "1");
                        listener.onUiUpdate(STATE_HIDDEN, true, STATE_PAID, ticketBean);
                    } else {
                        listener.onUiUpdate(STATE_PLAYING, true, STATE_PAID, ticketBean);
                        listener.onUiUpdate(STATE_HIDDEN, false, STATE_PAID, ticketBean);
                    }
                    break;
                case 2:
                    if ("1".equals(ticketBean.getRate())) {
                        TicketVideoManager.this.requestNewStream(room.getId(), "1");
                        listener.onUiUpdate(STATE_HIDDEN, true, STATE_PAID, ticketBean);
                    } else {
                        listener.onUiUpdate(STATE_PLAYING, true, STATE_PAID, ticketBean);
                        listener.onUiUpdate(STATE_HIDDEN, false, STATE_PAID, ticketBean);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Timer============================================================================================
    public TicketTimer startTimer(Long time1, Long time2, int payMode, TicketBean ticketBean) {
        MasterLog.c("Ticket", "[init Timer] 初始倒计时器");
        cancelTimer();
        countDownTimer = new TicketTimer(time1, time2, payMode, ticketBean);
        return countDownTimer;
    }

    /**
     * Requires a prior startTimer, because countDownTimer is null again after cancelTimer.
     */
    public void startCountdown() {
        countDownTimer.start();
    }

    public void pauseCountdown() {
        countDownTimer.pause();
    }

    /**
     * Does nothing when no timer exists, so it can be called before any timer was created.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Adds 0 to 4 seconds to the wait: initTime 60 gives a value from 60 to 64.
     */
    public long getRandomOffset(int initTime) {
        return new Random().nextInt(5) + initTime;
    }

    // Actions============================================================================================

    private void resolveLoginActivity() {
        // If onActivityDestroyed has cleared the context, the current activity is adopted only
        // when it is one of the two player activities; the context is then cast to
        // FragmentActivity for the login dialog.
        if (context == null) {
            Activity currentActivity = DYActivityManager.getInstance().currentActivity();
            if (currentActivity instanceof PlayerActivity || currentActivity instanceof MobilePlayerActivity) {
                context = currentActivity;
                activityName = context.getClass().getName();
            }
        }
        LoginDialogManager.getInstance().showLoginDialogWithFac((FragmentActivity) context, activityName, "click_ticket");
    }

    /**
     * Logged-out users get the login dialog and logged-in users go to confirmPurchase; the click
     * dot is sent in both cases.
     */
    public void onBuyClick(TicketBean ticketBean) {
        if (!UserInfoManger.getInstance().isLogin()) {
            // 登录
            resolveLoginActivity();
        } else {
            confirmPurchase(ticketBean);
        }

        reportClickTicket();
    }

    /**
     * 点击付费 进行打点
     */
    private void reportClickTicket() {
        // type is "1" for PlayerActivity in portrait, "2" for PlayerActivity in landscape and "3"
        // for MobilePlayerActivity; any other activity sends no dot.
        Activity activity = DYActivityManager.getInstance().currentActivity();
        String type;
        if (activity instanceof PlayerActivity) {
            if (DeviceUtils.isPortrait()) {
                type = "1";
            } else {
                type = "2";
            }
        } else if (activity instanceof MobilePlayerActivity) {
            type = "3";
        } else {
            return;
        }

        PointManager.getInstance().dot("click_ticket|page_studio_l", DotUtil.buildKeyValueParams("type", type));
    }

    /**
     * Picks mode 2 when the stored balance does not cover the price and mode 1 otherwise; a null
     * ticket only logs, and a missing listener drops the action.
     */
    public void confirmPurchase(TicketBean ticketBean) {
        if (ticketBean == null) {
            MasterLog.c("Ticket", "票务信息空");
        } else {
            if (listener != null) {
                if (isBalanceInsufficient(ticketBean.getPrice())) { //付费金额 > 余额
                    listener.onPurchaseAction(2, ticketBean);
                    MasterLog.c("Ticket", "购买鱼翅不足");
                } else {
                    listener.onPurchaseAction(1, ticketBean);
                    MasterLog.c("Ticket", "确认购买");
                }
            }
        }
    }

    /**
     * For STATE_ENDED it ignores the passed ticket and builds a new one from the room's time area:
     * elements 0 to 6 become start, end, price, ticket id, payment mode, show start and show end.
     * It returns null when the room has no time area. STATE_PAID returns the passed ticket
     * unchanged, and every other step returns null.
     */
    public TicketBean prepareTicket(int step, TicketBean ticketBean) {
        switch (step) {
            case STATE_ENDED: // 获取流前
                MasterLog.c("Ticket", "竖屏买票! 获取流前");
                if (room.getTicketTimeArea() != null) {
                    ticketBean = new TicketBean();
                    ticketBean.setStart_time(room.getTicketTimeArea()[0] + "");
                    ticketBean.setEnd_time(room.getTicketTimeArea()[1] + "");
                    ticketBean.setPrice(room.getTicketTimeArea()[2] + "");
                    ticketBean.setTicketid(room.getTicketTimeArea()[3] + "");
                    ticketBean.setPayment_mode(room.getTicketTimeArea()[4] + "");
                    ticketBean.setShowStart(room.getTicketTimeArea()[5] + "");
                    ticketBean.setShowEnd(room.getTicketTimeArea()[6] + "");
                    ticketBean.setId(room.getId());
                } else {
                    ticketBean = null;
                }
                break;

            case STATE_PAID: // 获取流后
                MasterLog.c("Ticket", "竖屏买票! 获取流后");
                break;
            default:
                ticketBean = null;
                break;
        }
        return ticketBean;
    }

    /**
     * Only payment modes 1 and 2 at rate "1" produce the notice, sent as error code 2000; other
     * modes and rates send nothing.
     */
    public void showSuperClearTip(TicketBean ticketBean) {
        if (listener != null) {
            switch (Integer.parseInt(ticketBean.getPayment_mode())) {
                case 1:
                    if ("1".equals(ticketBean.getRate())) {
                        listener.onError(2000, "超清试看结束 切换到普清免费清晰度");
                    }
                    break;
                case 2:
                    if ("1".equals(ticketBean.getRate())) {
                        listener.onError(2000, "超清试看结束 切换到普清免费清晰度");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The price is in hundredths of the stored yu_ci unit: price "500" becomes 5.0, so a balance
     * of "4.5" is insufficient and "5" is not. Unparseable values count as 0, so a missing balance
     * with a positive price is insufficient.
     */
    public boolean isBalanceInsufficient(String priceStr) {
        float balance = parseBalance(UserInfoManger.getInstance().getConfigString("yu_ci"));
        float price = parseBalance(priceStr) / 100f;
        return !(balance >= price);
    }

    private void saveBalance(BuyTicketBean ticketBean) {
        if (ticketBean != null) {
            BigDecimal bd_double_amount = new BigDecimal(ticketBean.getBalance());
            // Converts the balance from hundredths to two decimals with half-up rounding, so 12345
            // becomes 123.45, before it is stored as yu_ci.
            BigDecimal rs = bd_double_amount.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP);
            UserInfoManger.getInstance().setStringValue("yu_ci", StrUtils.formatNumber(rs.toString()));
        }
    }

    /**
     * Maps a line index to the rate string sent with the stream request: 0 to "1", 1 to "2", 2 to
     * "0", and anything else to an empty string.
     */
    public String getPayTypeName(int payType) {
        String type = "";
        switch (payType) {
            case 0:
                type = "1";
                break;
            case 1:
                type = "2";
                break;
            case 2:
                type = "0";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Maps 0 to 2 and 2 to 1; 1 and any other value give 0.
     */
    public int getPayTypeCode(int payType) {
        int type = 0;
        switch (payType) {
            case 0:
                type = 2;
                break;
            case 1:
                break;
            case 2:
                type = 1;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Clears the context and listener only when the destroyed activity is the one last bound by
     * getInstance, so an older activity's destroy leaves a newer binding in place.
     */
    public void onActivityDestroyed(String activityName) {
        if (TextUtils.equals(activityName, this.activityName)) {
            context = null;
            setListener(null);
        }
    }

    /**
     * Codes 1 and 4 replace the server message with a fixed one, while codes 2 and 3 only log and
     * keep it; the result goes to the listener as an error.
     */
    private void notifyBuyError(int errorCode, String msg) {
        switch (errorCode) {
            case 1:
                MasterLog.c("Ticket", "账户余额不足");
                msg = "账户余额不足";
                break;
            case 2:
                MasterLog.c("Ticket", "服务器繁忙");
                break;
            case 3:
                MasterLog.c("Ticket", "购买失败");
                break;
            case 4:
                MasterLog.c("Ticket", "票务售空");
                msg = "票务售空";
                break;
            default:
                break;
        }
        if (listener != null) listener.onError(errorCode, msg);
    }

    /**
     * Most known codes replace the server message with fixed text. Codes 110010, 110013 and 110015
     * keep it, and the log reads it as remaining time or a ticket id. Unknown codes pass the
     * server message through, and the listener always receives the original code.
     */
    private void handleErrorCode(int errorCode, String msg) {
        switch (errorCode) {
            case 110001:
                MasterLog.c("Ticket", "默认错误");
                msg = "默认错误";
                break;
            case 110002:
                MasterLog.c("Ticket", "非法url请求");
                msg = "非法url请求";
                break;
            case 110003:
                MasterLog.c("Ticket", "房间id不存在");
                msg = "房间id不存在";
                break;
            case 110004:
                MasterLog.c("Ticket", "房间信息不存在");
                msg = "房间信息不存在";
                break;
            case 110005:
                MasterLog.c("Ticket", "房间被封禁");
                msg = "房间被封禁";
                break;
            case 110006:
                MasterLog.c("Ticket", "房间不是开播状态");
                msg = "房间不是开播状态";
                break;
            case 110007:
                MasterLog.c("Ticket", "不是收费拉流地址");
                msg = "不是收费拉流地址";
                break;
            case 110008:
                MasterLog.c("Ticket", "没有登录信息");
                msg = "没有登录信息";
                break;
            case 110009:
                MasterLog.c("Ticket", "没有票务信息");
                msg = "没有票务信息";
                break;
            case 110010:
                MasterLog.c("Ticket", "还未开播 剩余时间为" + msg); // msg 为剩余时间
                break;
            case 110011:
                msg = "已经播放结束";
                MasterLog.c("Ticket", "已经播放结束");
                break;
            case 110012:
                msg = "收费redis连不上";
                MasterLog.c("Ticket", "收费redis连不上");
                break;
            case 110014:
                msg = "试看redis连不上";
                MasterLog.c("Ticket", "试看redis连不上");
                break;
            case 110015:
                MasterLog.c("Ticket", "已经试看完 返回的房间TicketID" + msg + "用于购票");
                break;
            case 110013:
                MasterLog.c("Ticket", "设置的无法试看 返回的房间TicketID " + msg + "用于购票");
                break;
            case 110016:
                msg = "视频流信息不存在";
                MasterLog.c("Ticket", "视频流信息不存在");
                break;
            case 110017:
                msg = "检测到您通过多个IP登录付费房间，付费内容将无法观看";
                break;
            case 2001:
                msg = "默认错误参数";
                break;
            case 2002:
                msg = "参数不正确";
                break;
            case 2003:
                msg = "不存在aid用户";
                break;
            case 2004:
                msg = "接口请求过期";
                break;
            case 2005:
                msg = "鉴权未通过";
                break;
            default:
                break;
        }
        if (listener != null) listener.onError(errorCode, msg);
    }

    /**
     * True after any timer finishes, including the mode-2 wait timer, or after a stream arrives
     * with trial time but no expire time.
     */
    public boolean isTrialEnded() {
        return trialEnded;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns 0 for null or non-numeric text, because any parse exception is swallowed.
     */
    private float parseBalance(String str) {
        Float f = 0f;
        try {
            f = Float.parseFloat(str);
        } catch (Exception e) {
            // 解析失败时按 0 处理
        }
        return f;
    }

    public interface TicketListener {

        void onTicketReady();

        void onStateChanged(int roomState);

        void onError(int errorCode, String errorMsg);

        /**
         * @param mode 1显示买票弹窗 2显示余额提示
         */
        void onPurchaseAction(int mode, TicketBean bean);

        /**
         * tag is one of the STATE_ constants, mode is STATE_ENDED or STATE_PAID in the calls here,
         * and the ticket may be null.
         */
        void onUiUpdate(int tag, boolean b, int mode, TicketBean ticketBean);

        void onLoginRequired();

        void onStreamLoaded(TicketBean ticketBean);
    }

    /**
     * Inner class, so its finish reaches the manager's listener and trialEnded; payMode and
     * ticketBean are captured at construction and passed back to handleTimerFinish.
     */
    public class TicketTimer extends CustomCountDownTimer {
        public  long remainingSeconds; // 秒
        private int  payMode;
        private TicketBean ticketBean;

        public TicketTimer(long millisInFuture, long unit, int mode, TicketBean ticketBean) {
            super(millisInFuture, unit);
            this.payMode = mode;
            this.ticketBean = ticketBean;
            MasterLog.c("Ticket", "InitTimers millisInFuture is " + millisInFuture);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            // Whole seconds left, truncated: 4999 ms gives 4.
            remainingSeconds = millisUntilFinished / 1000;
            MasterLog.c("Ticket", remainingSeconds + "");
        }

        @Override
        public void onFinish() {
            MasterLog.c("Ticket", "[Timer Finish]倒计时结束");
            handleTimerFinish(payMode, ticketBean);
            // Set after handleTimerFinish, whichever mode the timer had.
            trialEnded = true;
        }
    }
}
