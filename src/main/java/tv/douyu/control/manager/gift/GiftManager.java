/*
 * Keeps the current room's gifts and carries out gift sending for a player screen. loadGifts must
 * run first, because onGiftSelected, sendGift and isRoomOwner read the room it stores. Type "1"
 * gifts go through onGiftSelected. It checks the "gold1" config value and then either asks the
 * hosting activity to show its low-balance UI, or notifies the listener and logs a success dot.
 * Type "2" gifts go to the server through APIHelper. Its callback restores the send button on
 * failure and shows throttled or plain errors; on success it stores the new balance and pushes it
 * into the activity's widgets. Whether the hosting activity is a PlayerActivity or a
 * MobilePlayerActivity decides which UI calls and dot event names are used.
 */
package tv.douyu.control.manager.gift;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.StrUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;

public class GiftManager {
    private static final String TAG = "Gift";
    /**
     * Gifts keyed by id, rebuilt by each loadGifts call and null before the first one; if two
     * gifts share an id, the later one in the list wins.
     */
    public Map<String, GiftBean> giftMap;
    /**
     * Room from the last loadGifts call; the send paths dereference it without a null check.
     */
    private RoomBean room;
    private long lastTime;
    /**
     * Time in ms when a "283" failure was last handled, used to allow at most one such handling
     * per 1500 ms.
     */
    private long lastErrorToastTime = 0;
    private Activity activity;
    private long createdTime;
    /**
     * Optional listener, called only when onGiftSelected passes the balance check.
     */
    private GiftListener giftListener;

    public GiftManager(Activity activity) {
        this.activity = activity;
        createdTime = System.currentTimeMillis();
    }

    /**
     * Replaces both the room and the whole map; for example, a gift list [A id "5", B id "7"]
     * yields {"5"->A, "7"->B}.
     */
    public Map<String, GiftBean> loadGifts(RoomBean room) {
        this.room = room;
        giftMap = new HashMap<>();
        for (int i = 0; i < room.getGifts().size(); i++) {
            giftMap.put(room.getGifts().get(i).getId(), room.getGifts().get(i));
        }
        return giftMap;

    }

    public Map<String, GiftBean> getGifts() {
        return giftMap;
    }

    public void onGiftSelected(GiftBean bean) {
        // The stored "gold1" value is parsed to a long and compared with 100; below 100 nothing is
        // sent and the activity shows its own not-enough prompt instead.
        if (NumberUtils.parseLongCeil(UserInfoManger.getInstance().getConfigString("gold1")) < 100) {
            if (activity instanceof PlayerActivity) {
                ((PlayerActivity) activity).showYuwanNotEnough();
            } else if (activity instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity)activity).showRoomDialog();
            }
        } else {
            // Null when no listener was set, in which case only the dot is logged.
            if (giftListener != null) {
                giftListener.onGiftSent(bean.getId());
            }
            // Dot logging is wrapped so that any exception from it is ignored and never interrupts
            // the gift flow.
            try {
                if (activity instanceof PlayerActivity) {
                    // In PlayerActivity the event name depends on orientation, "fgift" in
                    // landscape and "hgift" otherwise; any other activity logs "pgift" on the
                    // portrait page.
                    if (DeviceUtils.isLandscape()) {
                        PointManager.getInstance().dot("show_fgift_sendsucc|page_studio_l", room.getId(), DotUtil.buildGiftParams(bean, ""));
                    } else {
                        PointManager.getInstance().dot("show_hgift_sendsucc|page_studio_l", room.getId(), DotUtil.buildGiftParams(bean, ""));
                    }

                } else {
                    PointManager.getInstance().dot("show_pgift_sendsucc|page_studio_p", room.getId(), DotUtil.buildGiftParams(bean, ""));
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * @param views    0 按钮图标Drawable 1 发送按钮ImageView
     */
    public void sendGift(String roomId, int position, final Object[] views, final int type) {
        // position indexes the room's gift list, not giftMap, so it must be within that list's
        // bounds.
        final GiftBean gift = room.getGifts().get(position);
        if (gift == null) {
            return;
        }
        final String giftType = gift.getType();
        MasterLog.c("SLV186", "send YuWan ID is " + gift.getId());
        // Type "1" gifts make no request here; they only run the local balance check and logging.
        if ("1".equals(giftType)) { // 鱼丸
            MasterLog.c("SLV186", "送鱼丸");
            onGiftSelected(gift);
            return;
        }
        // Any type other than "1" or "2" is ignored without feedback.
        if (!"2".equals(giftType)) { // 礼物
            return;
        }
        // Without a connection no request is sent, and the send button is restored so the user can
        // try again.
        if (!DanmuState.isConnected()) {
            ToastUtils.show("弹幕服务器没有连接成功");
            resetSendButton(views);
            return;
        }
        MasterLog.c("SLV186", "giftId=[" + gift.getId() + "]roomId is [" + roomId + "]owener_id is [" + room.getOwner_uid() + "]");
        // The callbacks run after this method returns, so gift, views and type are captured as
        // finals for use there.
        APIHelper.getInstance().sendGift(activity, gift.getId(), room.getOwner_uid(), roomId, new DefaultStringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String errorData, String message) {
                MasterLog.c("SLV186", "gift error data is " + errorData + "and message is " + message);
                resetSendButton(views);
                // Failures with "283" are throttled; for failures at 0, 1000 and 1600 ms, the
                // first is handled, the second is skipped (1000 ≤ 1500) and the third is handled
                // (1600 > 1500).
                if ("283".equals(errorData)) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastErrorToastTime > 1500) {
                        lastErrorToastTime = currentTime;
                        if (activity instanceof PlayerActivity) {
                            ((PlayerActivity) activity).handleGiftError(gift.getId());
                            // For type 2 in PlayerActivity, the gift gallery is also reset after
                            // the error is handled.
                            if (type == 2) {
                                ((PlayerActivity) activity).infoWidget.mRightWidget.presentWidget.giftWidget.resetGallery();
                            }
                        } else if (activity instanceof MobilePlayerActivity) {
                            ((MobilePlayerActivity) activity).handleGiftError(gift.getId());
                        }

                    }
                } else {
                    // Every other failure shows a toast, with the server message appended when
                    // present, and logs a fail dot that carries that message.
                    String msg;
                    if (message != null) {
                        msg = "赠送失败! " + message;
                    } else {
                        msg = "赠送失败!";
                    }
                    try {
                        if (activity instanceof PlayerActivity) {
                            if (DeviceUtils.isLandscape()) {
                                PointManager.getInstance().dot("show_fgift_sendfail|page_studio_l", room.getId(), DotUtil.buildGiftParams(gift, message));
                            } else {
                                PointManager.getInstance().dot("show_hgift_sendfail|page_studio_l", room.getId(), DotUtil.buildGiftParams(gift, message));
                            }
                        } else {
                            PointManager.getInstance().dot("show_pgift_sendfail|page_studio_p", room.getId(), DotUtil.buildGiftParams(gift, message));
                        }
                    } catch (Exception e) {
                    }
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onSuccess(String response) {
                MasterLog.c("SLV186", "gift return data is " + response);
                JSONObject object = JSON.parseObject(response);
                String balance = object.getString("balance");
                // Only an all-digit balance is processed; any other value leaves the UI unchanged
                // and logs no success dot.
                if (balance.matches("^\\d+$")) {
                    BigDecimal bg = new BigDecimal(balance);
                    // The raw balance is in hundredths and is scaled to two decimals, rounding
                    // half up; "12345" becomes "123.45" and "5" becomes "0.05".
                    String text = bg.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toString();

                    // The scaled value is saved under "yu_ci" before being shown, formatted, in
                    // the activity's widgets.
                    UserInfoManger.getInstance().setStringValue("yu_ci", text);
                    if (activity instanceof PlayerActivity) {
                        ((PlayerActivity) activity).faceEditWidget.setYuChi(StrUtils.formatNumber(text));
                        ((PlayerActivity) activity).infoWidget.mRightWidget.presentWidget.giftWidget.refreshBalances();
                    } else if (activity instanceof MobilePlayerActivity) {
                        ((MobilePlayerActivity) activity).screenControlWidget.setYuchi(StrUtils.formatNumber(text));
                    }
                    MasterLog.c("SLV186", "赠送成功!");
                    try {
                        if (activity instanceof PlayerActivity) {
                            if (DeviceUtils.isLandscape()) {
                                PointManager.getInstance().dot("show_fgift_sendsucc|page_studio_l", room.getId(), DotUtil.buildGiftParams(gift, ""));
                            } else {
                                PointManager.getInstance().dot("show_hgift_sendsucc|page_studio_l", room.getId(), DotUtil.buildGiftParams(gift, ""));
                            }

                        } else {
                            PointManager.getInstance().dot("show_pgift_sendsucc|page_studio_p", room.getId(), DotUtil.buildGiftParams(gift, ""));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * views[0] must be the Drawable and views[1] the ImageView; clearing the tint and enabling the
     * button returns the send control to its idle look.
     */
    public void resetSendButton(Object[] views) {

        ((Drawable) views[0]).clearColorFilter();
        ((ImageView) views[1]).setEnabled(true);
    }

    /**
     * Returns false, after showing a toast and restoring the button, when the chat connection
     * reports a login elsewhere; callers continue only on true.
     */
    public boolean checkNotLoggedElsewhere(Object[] views) {
        if (DanmuState.isLoggedInElsewhere()) {
            ToastUtils.show("赠送失败,账号在其他设备上登录!");
            resetSendButton(views);
            return false;
        }
        return true;
    }


    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>辅助方法

    // 当前用户是否是房间的主人
    public boolean isRoomOwner() {
        // Before loadGifts there is no room, so the user is reported as not the owner.
        if (room == null)
            return false;
        // Ownership is decided by comparing against the "uid" config value.
        return room.isOwnerRoom(UserInfoManger.getInstance().getConfigString("uid"));
    }

    /**
     * Passing null turns off gift-sent notifications.
     */
    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
    }

    // 监听器接口
    public interface GiftListener {
        void onGiftSent(String giftId);
    }
}
