/*
 * Decides when a tip about hardware decoding may appear over the player, and shows it as a popup
 * beside an anchor view. onDefinitionChanged restarts a 15-minute countdown, but only when
 * canShowTip passes at that moment. canShowTip needs the soft-decoder flag from
 * onSoftDecoderChanged, an acceptable resolution, and the counters kept in the "hard_decoder_tip"
 * preferences. When the countdown ends, the tip is shown after a delay if the player UI is clear;
 * otherwise it is marked pending, and onScreenOrientationChanged(true) retries it. showTip records
 * each show, and release cancels the timer, queued runnables and any popup.
 */
package tv.douyu.control.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.orhanobut.logger.MasterLog;

import java.util.TimeZone;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.Config;
import tv.douyu.view.activity.PlayerActivity;

public class HardDecoderTip {

    /**
     * 15 × 60 × 1000 = 900,000 ms to wait after a definition change before the tip is offered.
     */
    private static final int timerDurationMillis = 15 * 60 * 1000;

    /**
     * 86,400,000 ms, used by getTodayStartMillis to floor the clock to a whole day.
     */
    private static final int dayMillis = 24 * 60 * 60 * 1000;

    private static final String logTag = HardDecoderTip.class.getSimpleName();

    private boolean landscape = false;

    private boolean softDecoder = false;

    /**
     * Set when the countdown ends while the player UI is not ready; showPendingTip reads it once
     * landscape is reported.
     */
    private boolean waitTipPending = false;

    /**
     * A Handler built with no arguments binds to the constructing thread's looper, so delayed
     * runnables run there and release can remove them all at once.
     */
    private Handler handler = new Handler();

    private PlayerActivity playerActivity;

    private View anchorView;

    private PopupWindow popupWindow;

    private OnHardDecoderTipShow listener;

    private CountDownTimer countDownTimer = new CountDownTimer(timerDurationMillis, 1000) {

        @Override
        public void onTick(long l) {
            // Ticks only log; the real work happens in onFinish, 15 minutes after restartTimer
            // starts the countdown.
            MasterLog.g(logTag, "timer ontick");
        }

        @Override
        public void onFinish() {
            // The limits are checked again because the decoder, the resolution or the stored
            // counters may have changed during the wait.
            if (canShowTip()) {
                if ((playerActivity == null
                        || playerActivity.infoWidget.isTopBottomHidden())
                        && !playerActivity.infoWidget.isOtherShow() && landscape && !playerActivity.isPopupShowing()) {
                    showTipDelayed(anchorView);
                } else {
                    // The tip is deferred, and showPendingTip shows it once
                    // onScreenOrientationChanged reports landscape.
                    waitTipPending = true;
                }
            }
        }
    };

    public HardDecoderTip(PlayerActivity activity, View view , OnHardDecoderTipShow onHardDecoderTipShow) {
        this.playerActivity = activity;
        this.anchorView = view;
        this.listener= onHardDecoderTipShow;
    }

    public void setListener(OnHardDecoderTipShow listener) {
        this.listener = listener;
    }

    public void showPendingTip() {
        if (waitTipPending && landscape) {
            MasterLog.g(logTag, "showWaitTip");
            // Waits 500 ms, then checks the limits again; the pending flag is cleared either way,
            // so this deferred tip is tried only once.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canShowTip()) {
                        showTipDelayed(anchorView);
                    }
                    waitTipPending = false;
                }
            }, 500);
        }
    }

    // The tip is shown at most five times and at most once per day.
    private boolean canShowTip() {
        boolean result = false;
        if (softDecoder && isVideoResolutionOk()) {
            MasterLog.g(logTag, "isStarted,isLandScape,isSoftDecoder,resolution_state  ok...");
            // The count comes from preferences; an absent key reads as "0", so a fresh install
            // starts at zero shows.
            if (Integer.parseInt(getSetting("show_times")) >= 5) {
                MasterLog.g(logTag, "已经显示了5次，不再显示");
            } else {
                String preTime = getSetting("time");
                // "0" is getSetting's default, meaning no show has been recorded yet.
                if (TextUtils.equals("0", preTime)) {
                    MasterLog.g(logTag, "首次显示");
                    result = true;
                } else {
                    long preTimeLong = Long.parseLong(preTime);
                    long currentTime = getTodayStartMillis();
                    MasterLog.g(logTag, "currentTime > preTimeLong  " + ((currentTime > preTimeLong)));
                    // The stored value is the day start taken at the last show, so on that same
                    // day both values are equal and this is false; from the next day on, the
                    // current day start is larger.
                    result = currentTime > preTimeLong;
                }
            }
        } else {
            MasterLog.g(logTag, "state illegal: isLandScape " + landscape +
                    " ;isSoftDecoder " + softDecoder
                    + " ;Video_resolution_state " + isVideoResolutionOk());
        }
        return result;
    }

    private boolean isVideoResolutionOk() {
        // Parses as (activity present and not low definition) or (resolution state equals 2);
        // either side alone is enough.
        return playerActivity != null && !playerActivity.isLowDefinition()
                || Config.getInstance(SoraApplication.getInstance()).getVideoResolutionState() == 2;
    }

    public void onScreenOrientationChanged(boolean landscape) {
        MasterLog.g(logTag, "screenOritationChanged");
        this.landscape = landscape;
        if (landscape) {
            showPendingTip();
        }
    }

    public void onSoftDecoderChanged(boolean softDecoder) {
        MasterLog.g(logTag, "softDecoderChanged");
        this.softDecoder = softDecoder;
    }

    public void onDefinitionChanged() {
        MasterLog.g(logTag, "definitionChanged");
        // Any definition change cancels the running countdown, and it starts again only if the tip
        // could be shown right now.
        restartTimer();
    }

    private void restartTimer() {
        countDownTimer.cancel();
        if (canShowTip()) {
            countDownTimer.start();
        }
    }

    public void showTipDelayed(final View anchor) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Switches TipManager to mode 3 before the popup appears.
                TipManager.getInstance(playerActivity).setMode(3);
                showTip(anchor);
            }
        }, 1000);
    }

    private void showTip(View view) {
        View contentView = LayoutInflater.from(SoraApplication.getInstance()).inflate(R.layout.popwindow_harddecoder_tip, null);
        ImageView hardDecoderImage = (ImageView) contentView.findViewById(R.id.hard_decoder);

        // Closes the popup after 10 seconds; its tick does nothing.
        final CountDownTimer dismissTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                if (popupWindow != null && popupWindow.isShowing() && !playerActivity.isFinishing()) {
                    popupWindow.dismiss();
                }
            }
        };

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        // However the popup closes (by timer, outside touch or dismissTip), the auto-dismiss timer
        // is stopped and the listener hears onTipHidden.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                if (listener != null) {
                    listener.onTipHidden();
                }
            }
        });
        // A background drawable, here fully transparent, is set so that outside-touchable
        // dismissal of the PopupWindow takes effect.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        MasterLog.c("v2.0.0", "view x point is " + location[0] + " and y is " + location[1]);
        MasterLog.c("v2.0.0", "View各个角Left：" + view.getLeft() + " Right：" + view.getRight() + " Top：" + view.getTop() + " Bottom：" + view.getBottom());
        if (playerActivity.hasVirtualKey) {
            // With TOP|RIGHT gravity, the x offset counts in from the right edge: one anchor
            // width, or two when there are virtual keys. The y value is the anchor's window y plus
            // half its bottom; for example, window y 100 with bottom 80 gives a top of 140.
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 2 * (view.getRight() - view.getLeft()), location[1] + view.getBottom() / 2);
        } else {
            popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, view.getRight() - view.getLeft(), location[1] + view.getBottom() / 2);
        }
        if (listener != null) {
            listener.onTipShown();
        }
        dismissTimer.start();
        ((AnimationDrawable) hardDecoderImage.getBackground()).start();

        // Saves the day start rather than the exact time, so canShowTip allows the next show from
        // the following day; the show count rises by one each time.
        saveSetting("time", "" + getTodayStartMillis());
        saveSetting("show_times", String.valueOf(Integer.parseInt(getSetting("show_times")) + 1));
    }

    public void release() {
        this.countDownTimer.cancel();
        // Dismissal is skipped once the activity is finishing.
        if (popupWindow != null && popupWindow.isShowing() && !playerActivity.isFinishing()) {
            popupWindow.dismiss();
        }
        if (handler != null) {
            // A null token removes every queued runnable, including delayed shows from
            // showTipDelayed and showPendingTip.
            handler.removeCallbacksAndMessages(null);
        }
        waitTipPending = false;
    }

    public void dismissTip() {
        if (popupWindow != null && popupWindow.isShowing() && !playerActivity.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    private void saveSetting(String key, String value) {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getSharedPreferences("hard_decoder_tip", Context.MODE_PRIVATE);
        MasterLog.c(logTag, "save " + key + " is " + value);
        // commit writes synchronously, so the new time and count are stored before showTip
        // returns.
        sharedPreferences.edit().putString(key, value).commit();
    }

    private String getSetting(String key) {
        SharedPreferences sharedPreferences = SoraApplication.getInstance().getSharedPreferences("hard_decoder_tip", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

    // Start of the current day, shifted by the default time zone's raw offset.
    public long getTodayStartMillis() {
        // For example, a clock of 100,000,000 ms with a raw offset of 28,800,000 ms gives
        // 100,000,000 / 86,400,000 = 1, so the result is 86,400,000 − 28,800,000 = 57,600,000.
        return (System.currentTimeMillis() / dayMillis) * dayMillis - TimeZone.getDefault().getRawOffset();
    }

    /**
     * Callbacks fired by showTip when the popup appears and by the popup's dismiss listener when
     * it closes.
     */
    public interface OnHardDecoderTipShow {

        public void onTipShown();

        public void onTipHidden();

    }
}
