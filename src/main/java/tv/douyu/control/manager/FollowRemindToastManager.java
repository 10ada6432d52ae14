/*
 * Shows a follow-reminder popup on the player screen, limited per room and per day, with limits
 * loaded from the server. requestRemindInfo fetches the config, and saveRemindConfig stores the
 * disappear time and the daily vertical and full-screen caps. shouldRemindNow combines
 * hasRemindPermission with the cap for the popup type. showRemindToast displays the popup, starts
 * a timer to dismiss it, then records the count, the room and the day start. All of this lives in
 * the "followRemindInfo" preference file, which is emptied once a day has passed since the saved
 * day start. The popup and its activity are held in fields until dismissal clears them.
 */
package tv.douyu.control.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.Arrays;
import java.util.Date;

import plugin.tv.douyu.android.R;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.FollowRemindInfoBean;
import tv.douyu.view.activity.PlayerActivity;

public class FollowRemindToastManager {

    private static FollowRemindToastManager instance;
    private Context context;
    private PopupWindow popupWindow;
    private FollowRemindInfoBean remindInfo;
    PlayerActivity playerActivity;

    /**
     * Only the first call stores a context, and later contexts are ignored. The application
     * context is the one kept.
     */
    public static FollowRemindToastManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new FollowRemindToastManager();
            instance.context = ctx.getApplicationContext();
        }
        return instance;
    }


    /**
     * 是否有提示权限：当前房间没有提示过，且未登录或已登录未关注时，在线人数小于5万
     */
    public boolean hasRemindPermission(boolean isLogin, boolean interest, String onlineCount, String roomID, boolean isVertical) {
        // Order of checks: an already-reminded room always denies. Logged-in users are prompted
        // only in non-vertical mode while not following. Both logged-in and logged-out users need
        // an online count under 50000. Integer.parseInt throws on a non-numeric onlineCount.
        boolean hasPermssion = false;
        if (isRoomReminded(roomID)){
            MasterLog.c("v2.0.0", "房间提示过 无权限提示");
        }else{
            if (isLogin) {
                if (!isVertical) {
                    if (interest) {
                        MasterLog.c("v2.0.0", "已登录且关注了 无权限提示");
                    } else {
                        if (Integer.parseInt(onlineCount) < 50000) {
                            MasterLog.c("v2.0.0", "登录、未关注、在线人数小于5万 有权限提示");
                            hasPermssion = true;
                        } else {
                            MasterLog.c("v2.0.0", "登录、未关注、在线人数 >=5万 无权限提示");
                        }
                    }
                }
            } else {
                if (Integer.parseInt(onlineCount) < 50000) {
                    MasterLog.c("v2.0.0", "未登录、人数小于5万 有权限提示");
                    hasPermssion = true;
                } else {
                    MasterLog.c("v2.0.0", "未登录、人数小于5万 无权限提示");
                }
            }


        }
        return hasPermssion;
    }

    /**
     * 是否可以提示：有提示权限且未达到当日提示次数上限
     */
    public boolean shouldRemindNow(boolean isLogin, boolean interest, String onlineCount, String roomID, boolean isVertical, int type) {
        // canRemindForType runs twice, once for the log and once for the result. It only reads
        // preferences, so both calls agree.
        MasterLog.c("v2.0.0", "未达到当日指定次数 " + canRemindForType(type));
        return hasRemindPermission(isLogin, interest, onlineCount, roomID, isVertical) && canRemindForType(type);
    }

    /**
     * 房间关注引导弹窗，弹窗类型(1:竖屏引导弹窗，2:全屏引导弹窗)
     */
    public void showRemindToast(Activity ctx, View anchorView, int typeTap, int type, String roomID) {
        // ctx must be a PlayerActivity or this cast throws. The reference is used for the
        // finishing check and for hasVirtualKey.
        playerActivity = (PlayerActivity) ctx;

        View contentView = LayoutInflater.from(ctx.getBaseContext()).inflate(R.layout.follow_remind_toast, null);
        ImageView remindView = (ImageView) contentView.findViewById(R.id.follow_remind);

        if (DeviceUtils.isLandscape()){
            PointManager.getInstance().dot("show_ffollow_remind|page_studio_l", DotUtil.buildDotParams(ctx), null);
        }

        // The length is disappearTime seconds from the preferences; for example, 10 gives a 10000
        // ms timer whose 1000 ms ticks do nothing. If no config was saved the value reads 0, so
        // onFinish runs as soon as the timer starts and the popup is dismissed right after
        // showing.
        final CountDownTimer countDownTimer = new CountDownTimer(getIntValue("disappearTime") * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // When the popup is no longer showing or the activity is finishing, the references
                // are dropped without calling dismiss.
                if (popupWindow != null && context != null) {
                    if (popupWindow.isShowing() && !playerActivity.isFinishing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow = null;
                        playerActivity = null;
                    }
                }
            }
        };

        //设置PopupWindow的View
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow是否获取焦点
        popupWindow.setFocusable(false);
        //设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        //销毁倒计时
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Cancelling here stops a pending onFinish after an early dismissal, such as an
                // outside touch or a hide call. Clearing the fields lets the next showRemindToast
                // start fresh.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                popupWindow = null;
                playerActivity = null;
            }
        });
        //设置PopupWindow背景
        ColorDrawable colorDrawable = new ColorDrawable(0);
        // Color 0 is fully transparent, so only the inflated content is visible.
        popupWindow.setBackgroundDrawable(colorDrawable);

        int[] outLocation = new int[2];
        int X = 0;
        int Y = 0;
        // getLocationInWindow fills the anchor's top-left corner in window coordinates. Only the y
        // value is used below; the x offsets come from the anchor's left and right within its
        // parent.
        anchorView.getLocationInWindow(outLocation);
        X = outLocation[0];
        Y = outLocation[1];
        MasterLog.c("v2.0.0", "view x point is " + X + " and y is " + Y);
        MasterLog.c("v2.0.0", "View各个角Left：" + anchorView.getLeft() + " Right：" + anchorView.getRight() + " Top：" + anchorView.getTop() + " Bottom：" + anchorView.getBottom());

        // With RIGHT|TOP gravity, the x offset is measured leftwards from the right edge. Case 1:
        // left 100 and right 300 give x = 100, and y = window Y + bottom. Case 2 uses right + 30.
        // Case 3 uses nine anchor widths, plus 50 when the activity has virtual keys, and moves 20
        // lower: a width of 40 gives 360 or 410. Any other typeTap shows no popup, yet the timer
        // and the records below still run.
        switch (typeTap) {
            case 1:
                popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, (anchorView.getRight()-anchorView.getLeft())/2, Y + anchorView.getBottom());
                break;
            case 2:
                popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, anchorView.getRight()+30, Y + anchorView.getBottom());
                break;
            case 3:
                if (playerActivity.hasVirtualKey) {
                    popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, (anchorView.getRight()-anchorView.getLeft())*9+50, Y + anchorView.getBottom()+20);
                } else {
                    popupWindow.showAtLocation(anchorView, Gravity.RIGHT | Gravity.TOP, (anchorView.getRight()-anchorView.getLeft())*9, Y + anchorView.getBottom()+20);
                }

                break;

        }
        //倒计时与动画播放
        countDownTimer.start();
        // The background of R.id.follow_remind must be an AnimationDrawable, or this cast fails.
        AnimationDrawable anim = (AnimationDrawable) remindView.getBackground();
        anim.start();
        //提示需要保存信息
        incrementRemindCount(type);
        // The count for type, the room ID and the day start are saved after showing.
        // hasIntervalPassed measures from this day start, not from the moment of showing.
        addRoomToRemindedList(roomID);
        //保存0点
        saveStringValue("time", getDayStartMillis() + "");

    }

    public void hideRemindToast() {
        // Does nothing while no popup is held.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 获取关注房间引导弹窗配置信息
     */
    public void requestRemindInfo() {
        // Clears the stored counts, room list and config once a day has passed, then requests the
        // config on every call. Until the callback writes it back, the caps read 0 and
        // canRemindForType returns false.
        if (hasIntervalPassed(1)) {
            clearSavedData();
        }

        APIHelper.getInstance().getRemindToastInfo(context, createRemindInfoCallback());
    }

    public DefaultCallback<FollowRemindInfoBean> createRemindInfoCallback() {
        return new DefaultCallback<FollowRemindInfoBean>() {

            @Override
            public void onSuccess(FollowRemindInfoBean response) {
                super.onSuccess(response);
                MasterLog.c("V2.0.0", response.toString());
                // The response is kept in remindInfo for saveRemindConfig to read.
                remindInfo = response;
                saveRemindConfig(true);
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                MasterLog.c("V2.0.0", "[onFailure] errorCode is " + errorCode + "msg is " + msg);
                // On failure the defaults are written, so the popup stays limited without a server
                // config.
                saveRemindConfig(false);
            }
        };
    }

    /**
     * 存储配置信息
     * 配置文件格式：KV
     * 房间提醒消失时间：disappearTime 单位（秒）
     * 每天竖屏提醒次数：verticalNum
     * 全屏每天提醒次数：fullNum
     */
    private void saveRemindConfig(boolean isSuccess) {
        // On success the server values are stored as ints under these keys. Otherwise the int
        // defaults 10, 5 and 1 are written.
        if (isSuccess) {
            // A null response leaves previously stored values unchanged. Integer.parseInt throws
            // on a non-numeric server value.
            if (remindInfo == null) {
                return;
            }
            saveIntValue("disappearTime", Integer.parseInt(remindInfo.getDisappearime()));
            saveIntValue("verticalNum", Integer.parseInt(remindInfo.getVerticalScreen()));
            saveIntValue("fullNum", Integer.parseInt(remindInfo.getFullScreen()));
        } else {
            saveIntValue("disappearTime", 10);
            saveIntValue("verticalNum", 5);
            saveIntValue("fullNum", 1);
        }

    }


    /**
     * 距上次记录的时间是否已超过interval天，超过则清除本地配置
     */
    private boolean hasIntervalPassed(int interval) {
        // Also returns true when no time is saved ("0"). Example: a stored time 30 hours ago gives
        // 30 after integer division by 3,600,000 ms; that is at least 24, so data is cleared and
        // true is returned. 23 hours 59 minutes gives 23 and returns false.
        boolean isOverCount = true;
        if ("0".equals(getStringValue("time"))) {
            MasterLog.c("V2.0.0", "TimeStamp is empty");
        } else {
            long timeInterval = (System.currentTimeMillis() - Long.parseLong(getStringValue("time"))) / (1000 * 60 * 60);
            MasterLog.c("V2.0.0", "Time Interval is " + timeInterval + " hours!!!!" + " and last timestamp is " + getStringValue("time"));
            if (timeInterval < (24 * interval)) {
                isOverCount = false;
            } else {
                clearSavedData();
            }
        }

        return isOverCount;
    }

    /**
     * 刷新条件1距离上次访问大于一天，刷新本地配置
     */
    private void refreshRemindInfo() {
        // Unlike requestRemindInfo, this requests the config only when a day has passed.
        if (hasIntervalPassed(1)) {
            clearSavedData();
            APIHelper.getInstance().getRemindToastInfo(context, createRemindInfoCallback());
        }
    }

    /**
     * 获取当日0点时间戳
     */
    public long getDayStartMillis() {
        Date date = new Date();
        // Example: now = 277,200,000 ms (3 days 5 hours after the epoch). The remainder modulo one
        // day is 18,000,000, and subtracting it gives 259,200,000. Subtracting 8 hours then gives
        // 230,400,000.
        return date.getTime() - date.getTime() % (3600 * 1000 * 24) - 3600 * 8 * 1000;
    }

    /**
     * 存（单个）配置项KV键值对
     */
    private void saveStringValue(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("followRemindInfo", Context.MODE_PRIVATE);
        MasterLog.c("V2.0.0", "save " + key + " is " + value);
        // commit writes synchronously. Every value of this class shares the "followRemindInfo"
        // file.
        sp.edit().putString(key, value).commit();
    }

    private void saveIntValue(String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("followRemindInfo", Context.MODE_PRIVATE);
        MasterLog.c("V2.0.0", "save " + key + " is " + value);
        sp.edit().putInt(key, value).commit();
    }

    public String getStringValue(String key) {
        SharedPreferences sp = context.getSharedPreferences("followRemindInfo", Context.MODE_PRIVATE);
        // The default "0" marks a missing value, which hasIntervalPassed and addRoomToRemindedList
        // test for.
        return sp.getString(key, "0");
    }

    public int getIntValue(String key) {
        SharedPreferences sp = context.getSharedPreferences("followRemindInfo", Context.MODE_PRIVATE);
        // Missing ints read 0, so counts start at 0 and caps stay 0 until a config is saved.
        return sp.getInt(key, 0);
    }

    /**
     * 清除本地配置
     */
    public void clearSavedData() {
        SharedPreferences sp = context.getSharedPreferences("followRemindInfo", Context.MODE_PRIVATE);
        // Removes the config as well as the counts, room list and time.
        sp.edit().clear().commit();
    }

    /**
     * 修改提醒次数
     */
    private void incrementRemindCount(int type) {
        // Only types 1 and 2 are counted. canRemindForType treats any type other than 1 as full
        // screen.
        switch (type) {
            case 1:
                MasterLog.c("v2.0.0", "VerticalHaveRemindNum is " + getIntValue("verticalHaveRemindNum"));
                saveIntValue("verticalHaveRemindNum", getIntValue("verticalHaveRemindNum") + 1);
                break;
            case 2:
                MasterLog.c("v2.0.0", "FullHaveRemindNum is " + getIntValue("fullHaveRemindNum"));
                saveIntValue("fullHaveRemindNum", getIntValue("fullHaveRemindNum") + 1);
                break;
        }
    }

    /**
     * 存储已提醒的房间号
     */
    private void addRoomToRemindedList(String id) {
        // Rooms are kept as one comma-joined string: "101" with 202 added becomes "101,202".
        if ("0".equals(getStringValue("roominfos"))) {
            saveStringValue("roominfos", id);
        } else {
            saveStringValue("roominfos", getStringValue("roominfos") + "," + id);
        }
        MasterLog.c("v2.0.0", "Have remind room are " + getStringValue("roominfos"));

    }

    /**
     * 房间是否提醒过
     */
    private boolean isRoomReminded(String roomId) {
        // Matches whole entries of the comma split, so "10" does not match "101".
        boolean isReminded = Arrays.asList(getStringValue("roominfos").split(",")).contains(roomId);
        MasterLog.c("v2.0.0", "The room " + roomId + " have " + isReminded + " remind!!!");
        return isReminded;
    }

    /**
     * 判断竖屏和横屏的提醒上限
     */
    private boolean canRemindForType(int type) {
        boolean canRemind = true;
        //type==1竖屏
        if (type == 1) {
            // Example: verticalNum 5 with 5 reminders already shown today gives false. With no
            // saved config both values are 0 and the check also gives false.
            if (getIntValue("verticalHaveRemindNum") >= getIntValue("verticalNum")) {
                canRemind = false;
            }
        } else {
            if (getIntValue("fullHaveRemindNum") >= getIntValue("fullNum")) {
                canRemind = false;
            }
        }
        return canRemind;
    }


    public void dismissRemindToast() {
        // Unlike onFinish, this does not drop the references itself; the dismiss listener clears
        // them when dismiss runs.
        if (context != null) {
            if (popupWindow != null) {
                if (popupWindow.isShowing() && !playerActivity.isFinishing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }
}
