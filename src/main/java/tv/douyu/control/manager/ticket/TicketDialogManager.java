/*
 * Builds and drives the ticket dialogs of the player screen: a trial dialog, a balance dialog, a
 * recharge dialog and a confirm dialog. Each one is an instance of the inner TicketAlertDialog.
 * Callers enter through showTicketDialog or showByPaymentMode, and the ticket's payment mode
 * string (0, 1 or 2) chooses between the balance dialog and the confirm dialog. A positive click
 * either calls videoManager.buyTicket or, when the balance cannot cover the price, moves on to the
 * recharge path through showRechargeByPaymentMode. Every show method keeps its dialog in a field
 * and checks that field, so a second request is ignored while a dialog of that kind is showing.
 */
package tv.douyu.control.manager.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.TicketBean;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * 观看门票逻辑管理类
 */
public class TicketDialogManager {
    /**
     * Values for the type argument. showConfirmDialog and buildPriceText branch on TYPE_BUY and
     * TYPE_RECHARGE.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_BUY = 1;
    public static final int TYPE_RECHARGE = 2;
    public static final int TYPE_TRIAL = 3;
    private Activity activity;
    private TicketVideoManager videoManager;
    /**
     * One field per dialog kind. Each show method replaces its field with a new dialog, and its
     * null/isShowing check blocks a second dialog of that kind while one is showing. confirmDialog
     * is shared by the buy confirmation and the recharge confirmation.
     */
    private TicketAlertDialog ticketDialog;
    private TicketAlertDialog rechargeDialog;
    private TicketAlertDialog confirmDialog;
    private TicketAlertDialog balanceDialog;
    /**
     * Time in milliseconds of the latest buy click. showRechargeConfirm reuses it as the event
     * time of its recharge report, so it still holds 0 there if no buy click happened before.
     */
    private long clickTime;
    /**
     * 默认状态
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * 显示状态
     */
    public static final int MODE_SHOW = 1;
    /**
     * 已确认状态
     */
    public static final int MODE_CONFIRM = 2;
    /**
     * 已取消状态
     */
    public static final int MODE_CANCEL = 3;
    /**
     * Set to the type argument by showTicketDialog, showRechargeDialog and showBalanceDialog, and
     * to MODE_CANCEL by showConfirmDialog.
     */
    private int mode = MODE_DEFAULT;

    /**
     * The activity is the context of every dialog created here. videoManager supplies the balance
     * check, buying, the UI listener and the trial timers.
     */
    public TicketDialogManager(Activity context, TicketVideoManager videoManager) {
        this.activity = context;
        this.videoManager = videoManager;
    }

    /**
     * 显示试看对话框
     * @param type       显示模式
     * @param ticket     票对象
     */
    public void showTicketDialog(int type, final TicketBean ticket) {
        MasterLog.c("Ticket", "进入试看对话框");
        // Needs a non-null ticket and no trial dialog already showing; otherwise the call only
        // writes the log line above.
        if (ticket != null && (ticketDialog == null || !ticketDialog.isShowing())) {
            MasterLog.c("Ticket", "展示试看对话框 ticket is " + ticket.toString());
            mode = type;
            ticketDialog = new TicketAlertDialog(activity);
            // The positive button text is set, and the button made visible, only when the balance
            // is short of the price. That button then leads to recharging.
            if (videoManager.isBalanceInsufficient(ticket.getPrice())) {
                ticketDialog.setPositiveText("充值鱼翅");
            }
            // expire_time is in seconds and is shown in whole minutes by integer division: "300"
            // gives 5 and "90" gives 1. A non-numeric value throws NumberFormatException.
            ticketDialog.setNegativeText("试看" + Integer.parseInt(ticket.getExpire_time())/60 + "分钟");
            // Runs after setNegativeText, so for any payment mode other than "0" bindTicket hides
            // the trial button again.
            ticketDialog.bindTicket(ticket);
            ticketDialog.setEventCallBack(new EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // When isBalanceInsufficient returns true, this button leads to the recharge path
                    // instead of buying. The same branch is used in the balance and buy-confirm
                    // dialogs.
                    if (videoManager.isBalanceInsufficient(ticket.getPrice())) {  // 余额不足
                        // Recharging is not offered here. The dialog closes, a toast explains
                        // this, and a v_watch_recharge event is reported with the current time and
                        // the ticket id.
                        ticketDialog.dismiss();
                        long rechargeTime = System.currentTimeMillis();
                        ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
                        DotManager.sendDotWithRid(rechargeTime + "", PlayerActivity.enterTime + "", "v_watch_recharge", "ac_player",
                                ticket.getId(), "0");
                    } else {
                        // Stored in the shared field, so a recharge confirmation opened later
                        // reports this same time.
                        clickTime = System.currentTimeMillis();
                        DotManager.sendDotWithRid(clickTime + "", PlayerActivity.enterTime + "", "v_confirm_buyTicket", "ac_player",
                                ticket.getId(), "0");
                        // The click listener has already dismissed the dialog before this callback
                        // runs. Buying is handed to videoManager with both the id and the ticketid
                        // of the ticket.
                        videoManager.buyTicket(ticket.getId(), ticket.getTicketid());
                    }
                }

                @Override
                public void onNegativeClick() {
                    ticketDialog.dismiss();
                    // Starts the trial. The listener gets the UI update, the state change and the
                    // stream in this order, and then the timer and the countdown start.
                    videoManager.listener.onUiUpdate(3, false, 6, ticket);
                    videoManager.listener.onStateChanged(2);
                    videoManager.listener.onStreamLoaded(ticket);
                    // Converts expire_time seconds to milliseconds for the timer, ticking every
                    // 1000 ms: "300" gives 300000 ms.
                    videoManager.startTimer(Long.valueOf(Long.parseLong(ticket.getExpire_time()) * 1000), 1000L, 1, ticket);
                    videoManager.startCountdown();
                }
            });
            // With cancelable set to false, the back key cannot close the dialog; only its buttons
            // or the cancel view can.
            ticketDialog.setCancelable(false);
            ticketDialog.show();
        }
    }

    /**
     * The ticket must be non-null, because its payment mode is read before the dialogs run their
     * own null checks. Mode "0" opens the balance dialog, and "1" and "2" open the confirm dialog
     * with the given type. Any other number shows nothing, and a non-numeric mode throws
     * NumberFormatException.
     */
    public void showByPaymentMode(int type, TicketBean ticket) {
        switch (Integer.parseInt(ticket.getPayment_mode())) {
            case 0:
                showBalanceDialog(type, ticket);
                break;
            case 1:
                showConfirmDialog(type, ticket);
                break;
            case 2:
                showConfirmDialog(type, ticket);
                break;
            default:
                break;
        }
    }

    /**
     * 根据支付类型显示对话框
     * @param type   1,购票 2，充值
     * @param ticket 票对象
     */
    public void showRechargeByPaymentMode(int type, TicketBean ticket) {
        // Mode "0" goes to the recharge dialog instead of the balance dialog. Modes "1" and "2"
        // behave as in showByPaymentMode, so the type passed in picks a buy or recharge
        // confirmation.
        switch (Integer.parseInt(ticket.getPayment_mode())) {
            case 0:
                showRechargeDialog(type, ticket);
                break;
            case 1:
                showConfirmDialog(type, ticket);
                break;
            case 2:
                showConfirmDialog(type, ticket);
                break;
            default:
                break;
        }
    }

    /**
     * 显示充值对话框
     * @param type       显示模式
     * @param ticket     票对象
     */
    private void showRechargeDialog(int type, final TicketBean ticket) {
        if (ticket != null && (rechargeDialog == null || !rechargeDialog.isShowing())) {
            mode = type;
            rechargeDialog = new TicketAlertDialog(activity);
            // The positive button always shows recharge text here, whatever the balance is.
            rechargeDialog.setPositiveText("充值鱼翅");
            rechargeDialog.bindTicket(ticket);
            rechargeDialog.setEventCallBack(new EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // The click listener has already closed this dialog. The callback only shows
                    // the toast and reports v_watch_recharge with the current time.
                    long rechargeTime = System.currentTimeMillis();
                    ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");
                    DotManager.sendDotWithRid(rechargeTime + "", PlayerActivity.enterTime + "", "v_watch_recharge", "ac_player",
                            ticket.getId(), "0");
                }

                @Override
                public void onNegativeClick() {
                    rechargeDialog.dismiss();
                }
            });
            rechargeDialog.setCancelable(false);
            rechargeDialog.show();
        }

    }

    /**
     * 显示充值确认对话框
     *
     * @param ticket
     */
    private void showRechargeConfirm(final TicketBean ticket) {
        // Only builds and wires the dialog. showConfirmDialog then makes it non-cancelable and
        // shows it.
        confirmDialog = new TicketAlertDialog(activity);
        confirmDialog.bindTicket(ticket);
        confirmDialog.setPositiveText("充值鱼翅");
        confirmDialog.setEventCallBack(new EventCallBack() {
            @Override
            public void onPositiveClick() {
                // Uses clickTime rather than the current time, so the event carries the time of
                // the last buy click, or 0 if there was none.
                DotManager.sendDotWithRid(clickTime + "", PlayerActivity.enterTime + "", "v_watch_recharge", "ac_player",
                        ticket.getId(), "0");
                ToastUtils.show("暂不支持充值哦，请去正式版充值~\n");

            }

            @Override
            public void onNegativeClick() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 门票显示对话框
     *
     * @param type   1,首次购票 2，充值
     * @param ticket
     */
    private void showBalanceDialog(int type, final TicketBean ticket) {
        // Reached only from showByPaymentMode for payment mode "0".
        if (ticket != null && (balanceDialog == null || !balanceDialog.isShowing())) {
            mode = type;
            balanceDialog = new TicketAlertDialog(activity);
            // 设置数据
            balanceDialog.bindTicket(ticket);
            balanceDialog.setEventCallBack(new EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // When the balance is short, this dialog closes and the flow goes through
                    // showRechargeByPaymentMode with TYPE_RECHARGE. Because this dialog only opens
                    // for mode "0", that call leads to showRechargeDialog.
                    if (videoManager.isBalanceInsufficient(ticket.getPrice())) {  // 余额不足
                        balanceDialog.dismiss();
                        showRechargeByPaymentMode(TYPE_RECHARGE, ticket);
                    } else {
                        clickTime = System.currentTimeMillis();
                        DotManager.sendDotWithRid(clickTime + "", PlayerActivity.enterTime + "", "v_confirm_buyTicket", "ac_player",
                                ticket.getId(), "0");
                        videoManager.buyTicket(ticket.getId(), ticket.getTicketid());
                    }
                }

                @Override
                public void onNegativeClick() {
                    balanceDialog.dismiss();
                }
            });
            balanceDialog.setCancelable(false);
            balanceDialog.show();
        }

    }

    /**
     * 显示首次购票确认对话框
     */
    private void showBuyConfirm(final TicketBean ticket) {
        // Like showRechargeConfirm, this leaves cancelable and show to showConfirmDialog.
        confirmDialog = new TicketAlertDialog(activity);
        // 设置数据
        confirmDialog.bindTicket(ticket);
        confirmDialog.setEventCallBack(new EventCallBack() {
            @Override
            public void onPositiveClick() {
                // The click listener has already dismissed this dialog, so the isShowing guard in
                // showConfirmDialog lets the recharge confirmation replace it in confirmDialog.
                if (videoManager.isBalanceInsufficient(ticket.getPrice())) {  // 余额不足
                    confirmDialog.dismiss();
                    showRechargeByPaymentMode(TYPE_RECHARGE, ticket);
                } else {
                    clickTime = System.currentTimeMillis();
                    DotManager.sendDotWithRid(clickTime + "", PlayerActivity.enterTime + "", "v_confirm_buyTicket", "ac_player",
                            ticket.getId(), "0");
                    videoManager.buyTicket(ticket.getId(), ticket.getTicketid());
                }
            }

            @Override
            public void onNegativeClick() {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * 显示确认对话框
     *
     * @param type 1 购票， 2 充值
     */
    public void showConfirmDialog(int type, final TicketBean ticket) {
        if (ticket != null && (confirmDialog == null || !confirmDialog.isShowing())) {
            // Records MODE_CANCEL for every type, whatever type is passed in.
            mode = MODE_CANCEL;
            // TYPE_BUY builds a purchase confirmation that can buy or fall back to recharge.
            // TYPE_RECHARGE builds a confirmation that only reports and toasts.
            switch (type) {
                case TYPE_BUY:
                    showBuyConfirm(ticket);
                    break;
                case TYPE_RECHARGE:
                    showRechargeConfirm(ticket);
                    break;
            }
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }
    }


    /**
     * 绑定了自定义的一个样式和布局
     */
    public class TicketAlertDialog extends Dialog {
        /**
         * 正面的回调按钮和负面的回调按钮
         */
        private TextView positiveButton, negativeButton;
        /**
         * 标题
         */
        private TextView titleText;
        /**
         * 价格
         */
        private TextView priceText;
        /**
         * 余额
         */
        private TextView balanceText;
        /**
         * 关闭对话框的按钮
         */
        private TextView cancelButton;
        private TextView extraText;
        /**
         * Receives positive and negative clicks after the dialog has dismissed itself. If it is
         * left null, clicks only dismiss the dialog.
         */
        private EventCallBack eventCallBack;
        private TextView trialText;
        private TextView trialStartText;
        private TextView trialEndText;
        private TextView trialPriceText;

        /**
         * These four views are looked up in initViews and filled by bindTicket.
         */
        private TextView ticketTypeText;
        private TextView balanceValueText;
        private TextView insufficientText;
        private TextView priceValueText;


        /**
         * privilegeOne to privilegeFour show up to four privilege entries in list order.
         * privilegeLineTwo is the row made visible only when there are more than two entries.
         */
        private CustomImageView privilegeImage;
        private TextView dateText;
        private LinearLayout privilegeLayout;
        private LinearLayout privilegeLineTwo;
        private TextView privilegeOne;
        private TextView privilegeTwo;
        private TextView privilegeThree;
        private TextView privilegeFour;

        private TextView priceOneLabel;
        private TextView priceOneText;
        private TextView priceTwoText;

        private TextView showStartText;
        private TextView showEndText;
        private TextView ticketNameText;

        /**
         * Uses the error_dialog style resource as the theme.
         */
        public TicketAlertDialog(Context context) {
            this(context, R.style.error_dialog);
        }

        /**
         * @param theme 弹出样式
         */
        public TicketAlertDialog(Context context, int theme) {
            super(context, theme);
            // Views are looked up in the constructor, so setters and bindTicket can run before
            // show(). onCreate only attaches the click listeners and sizes the window.
            initViews();
        }

        public void setEventCallBack(EventCallBack eventCallBack) {
            this.eventCallBack = eventCallBack;
        }

        public void setPositiveText(String text) {
            // Sets visibility as well as text, so calling this is what turns the positive button
            // on.
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(text);
        }

        /**
         * 显示唯一一个价格
         */
        public void showPriceInfo(TicketBean ticket) {
            priceOneLabel.setVisibility(View.VISIBLE);
            priceOneText.setVisibility(View.VISIBLE);
            priceOneText.setText(buildPriceText(TYPE_BUY, ticket.getPrice()));
            priceTwoText.setVisibility(View.GONE);
        }

        /**
         * 显示门票信息和余额
         * @param ticket
         */
        public void showBalanceInfo(TicketBean ticket) {
            showStartText.setText(formatTime(ticket.getShowStart()));
            showEndText.setText(formatTime(ticket.getShowEnd()));
            trialText.setVisibility(View.VISIBLE);
            ticketNameText.setText(ticket.getTicketName());
            priceText.setText(formatPrice(ticket.getPrice()));
            String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
            balanceText.setText("余额：" + balance);
        }

        /**
         * 显示两个价格
         */
        public void showDoublePrice(TicketBean ticket) {
            priceOneText.setVisibility(View.VISIBLE);
            priceOneText.setText(buildPriceText(TYPE_BUY, ticket.getPrice()));
            priceTwoText.setVisibility(View.VISIBLE);
            priceTwoText.setText(buildPriceText(TYPE_RECHARGE, ticket.getPrice()));
            priceOneLabel.setVisibility(View.GONE);
        }

        /**
         * 显示购票信息
         * @param ticket
         */
        public void showTicketDetail(TicketBean ticket) {
            showStartText.setText(formatTime(ticket.getShowStart()));
            showEndText.setText(formatTime(ticket.getShowEnd()));
            trialText.setVisibility(View.GONE);
            ticketNameText.setText(ticket.getTicketName());
            priceText.setText(formatPrice(ticket.getPrice()));
            String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
            balanceText.setText("余额：" + balance);
        }
        /**
         * 显示开始结束时间以及价格
         */
        public void showTrialInfo(TicketBean ticket) {
            // Any exception thrown while formatting or setting these fields is caught and only
            // logged, so the dialog still opens.
            try {
                trialStartText.setText(formatTime(ticket.getShowStart()));
                trialEndText.setText(formatTime(ticket.getShowEnd()));
                trialPriceText.setText(formatPrice(ticket.getPrice()));
            } catch (Exception e) {
                MasterLog.c("Ticket", "设置试看相关信息异常");
            }
        }

        /**
         * Shows the price through formatPrice, which divides by 100, but shows the balance from
         * the "yu_ci" config string as it is. In the comparison below, price "1000" becomes 10.0,
         * and against balance "8" the insufficient hint appears. A null or non-numeric balance
         * throws.
         */
        public void bindTicket(TicketBean ticketBean) {
            String balance = UserInfoManger.getInstance().getConfigString("yu_ci");
            String ticketPrice = formatPrice(ticketBean.getPrice());
            // 设置数据
            titleText.setText(ticketBean.getTicketName());
            priceValueText.setText(ticketPrice);
            balanceValueText.setText(balance);
            // The string must be non-null, since equals is called on it. Any mode other than "0"
            // hides the negative button and uses the first type label.
            if (!ticketBean.getPayment_mode().equals("0")) {
                negativeButton.setVisibility(View.GONE);
                ticketTypeText.setText("清晰度付费");
            } else {
                ticketTypeText.setText("付费观看");
            }
            if (Double.parseDouble(ticketPrice) > Double.parseDouble(balance)) {
                insufficientText.setVisibility(View.VISIBLE);
            } else {
                insufficientText.setVisibility(View.GONE);
            }
            // Start and end are epoch-second strings and are joined into one range text.
            dateText.setText(formatShowTime(ticketBean.getShowStart(), ticketBean.getShowEnd()));
            loadPrivilegeImage(ticketBean);
            showPrivileges(ticketBean);
        }

        /**
         * 显示图片
         */
        private void loadPrivilegeImage(TicketBean ticketBean) {
            ImageLoader.getInstance().loadImage(privilegeImage, ticketBean.getPrivilegeUrl());
        }

        /**
         * Builds the entries from the characters 1, 2 and 3 found anywhere in the effect type
         * string. They are added in that fixed order, however they appear in the string, and
         * repeats count once. A non-empty list gets entry 0 put in front, so "3,1" gives [0, 1,
         * 3].
         */
        private void showPrivileges(TicketBean ticket) {
            String str = ticket.getEffectType();
            List<Integer> privilegeList = new ArrayList<>();
            if (str.contains("1")) {
                privilegeList.add(1);
            }

            if (str.contains("2")) {
                privilegeList.add(2);
            }

            if (str.contains("3")) {
                privilegeList.add(3);
            }

            // An effect type with none of the three digits hides the whole privilege layout, and
            // the loop below then hides all four views.
            if (privilegeList.isEmpty()) {
                privilegeLayout.setVisibility(View.GONE);
            } else {
                privilegeLayout.setVisibility(View.VISIBLE);
                privilegeList.add(0, 0);
            }

            // Only entries three and four sit in the second row, so it is shown only for lists
            // larger than two. For example, [0, 1, 3] shows it and hides the fourth view.
            if (privilegeList.size() > 2) {
                privilegeLineTwo.setVisibility(View.VISIBLE);
            } else {
                privilegeLineTwo.setVisibility(View.GONE);
            }

            List<TextView> textViews = new ArrayList<>();
            textViews.add(privilegeOne);
            textViews.add(privilegeTwo);
            textViews.add(privilegeThree);
            textViews.add(privilegeFour);

            for (int i = 0; i < textViews.size(); i++) {
                TextView textView = textViews.get(i);
                // Views past the last list entry are hidden. Views within the list are given text
                // and an icon.
                if (privilegeList.size() - 1 >= i) {
                    String text = "";
                    Drawable drawable;
                    // Maps 0 to quality, 1 to medal, 2 to welcome and 3 to color_danmu by resource
                    // name. Any other value falls back to quality.
                    switch (privilegeList.get(i)) {
                        case 0:
                            text = getContext().getResources().getString(R.string.quality);
                            drawable = getContext().getResources().getDrawable(R.drawable.icon_quality);
                            break;
                        case 1:
                            text = getContext().getResources().getString(R.string.medal);
                            drawable = getContext().getResources().getDrawable(R.drawable.icon_medal);
                            break;
                        case 2:
                            text = getContext().getResources().getString(R.string.welcome);
                            drawable = getContext().getResources().getDrawable(R.drawable.icon_welcome);
                            break;
                        case 3:
                            text = getContext().getResources().getString(R.string.color_danmu);
                            drawable = getContext().getResources().getDrawable(R.drawable.icon_colordanmu);
                            break;
                        default:
                            text = getContext().getResources().getString(R.string.quality);
                            drawable = getContext().getResources().getDrawable(R.drawable.icon_quality);
                            break;
                    }
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setText(text);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

        }

        /**
         * 格式如 1993.11.12 11:00
         * @param startTime
         * @param endTime
         */
        private String formatShowTime(String startTime, String endTime) {
            // Inputs are epoch seconds. Multiplying by 1000 gives the milliseconds
            // SimpleDateFormat expects, and the result is formatted in the device's default time
            // zone as start~end.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

            long start = Long.parseLong(startTime) * 1000;
            long end = Long.parseLong(endTime) * 1000;

            return simpleDateFormat.format(start) + "~" + simpleDateFormat.format(end);
        }

        /**
         * Returns the sentence for TYPE_BUY or TYPE_RECHARGE, built around the price from
         * formatPrice. Any other type returns an empty string.
         */
        public String buildPriceText(int type, String value) {
            String price = formatPrice(value);
            // 直播鱼翅购票
            String priceStr = "";
            switch (type) {
                case TYPE_BUY:
                    // 实时购票提示信息
                    priceStr = "本场直播门票" + price + "鱼翅";
                     SpannableStringBuilder styleBuy = new SpannableStringBuilder(priceStr);
                     styleBuy.setSpan(new ForegroundColorSpan(Color.parseColor("#f36e21")), 5, 5+price.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case TYPE_RECHARGE:
                    // 实时购票提示信息
                    priceStr = "将扣除您" + price + "鱼翅 确认购买么?";
                    SpannableString styleRecharge = new SpannableString(priceStr);
                    styleRecharge.setSpan(new ForegroundColorSpan(Color.parseColor("#f36e21")), 3, 3 + price.length()+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                    break;
            }
            return priceStr;
        }

        private String formatPrice(String value) {
            // Divides by 100 and keeps one decimal place, rounding half up: "1050" gives "10.5",
            // "1055" gives "10.6" and "5" gives "0.1". A null or non-numeric value throws.
            return new BigDecimal(value).divide(new BigDecimal("100"),1, BigDecimal.ROUND_HALF_UP).toString();
        }

        public String formatTime(String time) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Epoch seconds become milliseconds, and the result is formatted as yyyy-MM-dd HH:mm
            // in the default time zone.
            long currentTime = Long.parseLong(time)*1000;
            MasterLog.c("Ticket", "Format time is " + currentTime);
            return simpleDateFormat.format(currentTime);
        }

        public void setNegativeText(String text) {
            if (negativeButton != null) {
                negativeButton.setVisibility(View.VISIBLE);
            }
            negativeButton.setText(text);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A single listener serves every button and dispatches on the view id.
            OnClickListener clickListener = new OnClickListener();
            positiveButton.setOnClickListener(clickListener);
            negativeButton.setOnClickListener(clickListener);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(clickListener);
            }
            int width;
            // In portrait (width less than height) the dialog is the screen width minus 40 dp:
            // 1080 px at density 3 gives 960. In landscape it is half the width: 1920 gives 960.
            if (DisPlayUtil.getScreenWidth(getContext()) < DisPlayUtil.getScreenHeight(getContext())) {
                width = DisPlayUtil.getScreenWidth(getContext()) - (int) (40 * DisPlayUtil.getDensity(getContext()));
            } else {
                width = DisPlayUtil.getScreenWidth(getContext()) / 2;
            }
            // Height wraps the content. This must run after the content view set in initViews
            // exists.
            getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        private void initViews() {
            Window window = getWindow();
            // The content is set through the window inside the constructor, so the findViewById
            // calls below find their views before onCreate runs.
            window.setContentView(R.layout.alert_dailog_ticket);
            cancelButton = (TextView) findViewById(R.id.ticket_cancel);
            privilegeImage = (CustomImageView) findViewById(R.id.ticket_imageView);
            titleText = (TextView) findViewById(R.id.ticket_title);
            dateText = (TextView) findViewById(R.id.ticket_data);
            privilegeLayout = (LinearLayout) findViewById(R.id.privilege_layout);
            privilegeLineTwo = (LinearLayout) findViewById(R.id.privilege_line_two);
            privilegeOne = (TextView) findViewById(R.id.privilege_one);
            privilegeTwo = (TextView) findViewById(R.id.privilege_two);
            privilegeThree = (TextView) findViewById(R.id.privilege_three);
            privilegeFour = (TextView) findViewById(R.id.privilege_four);

            ticketTypeText = (TextView) findViewById(R.id.ticket_type);
            balanceValueText = (TextView) findViewById(R.id.balance);
            insufficientText = (TextView) findViewById(R.id.balance_insufficient);
            priceValueText = (TextView) findViewById(R.id.ticket_price);


            // The buttons are looked up through the window, the same content that the calls above
            // search.
            positiveButton = (TextView) window.findViewById(R.id.positive_btn);
            negativeButton = (TextView) window.findViewById(R.id.negative_btn);
        }

        /**
         * Dismisses before calling back, so a callback sees the dialog closed and can open another
         * dialog of the same kind past the isShowing guards. The ticket_cancel view only
         * dismisses, with no callback.
         */
        private class OnClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.positive_btn:
                        dismiss();
                        if (eventCallBack != null) {
                            eventCallBack.onPositiveClick();
                        }
                        break;
                    case R.id.negative_btn:
                        dismiss();
                        if (eventCallBack != null) {
                            eventCallBack.onNegativeClick();
                        }
                        break;
                    case R.id.ticket_cancel:
                        dismiss();
                        break;
                }
            }
        }
    }

    /**
     * Each show method implements this to react to the two buttons. Both methods run only after
     * the dialog has already been dismissed.
     */
    public interface EventCallBack {
        void onPositiveClick();

        void onNegativeClick();
    }
}
