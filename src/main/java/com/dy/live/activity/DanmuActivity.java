/*
 * Base activity for live-tool screens that turns chat-server messages from a DanmukuManager into
 * list rows, overlays and dialogs. initData creates the manager and registers this activity as its
 * listener. The manager's callbacks (connect results, messages, events, popularity, room close and
 * violation codes) land here and are routed by numeric type. Each type goes either to a helper in
 * this class or to an abstract show method that a subclass implements. Rows are added only through
 * appendDanmu or appendDanmuWithType, which post to the handler and keep danmuList index-aligned
 * with the recycler fragment's rows, so a tapped row maps back to its bean and opens the user
 * card. Card actions come back through the listener methods and are forwarded to the manager or
 * change blockedNames, which hides later normal lines from a sender. Subclasses must set
 * danmuRecyclerFragment before any row is appended, and irregularContainer before
 * clearIrregularityViews runs.
 */
package com.dy.live.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.dy.live.bean.DanmuCardModelBean;
import com.dy.live.bean.GiftBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.DanmukuManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.dyinterface.DanmuManagerListener;
import com.dy.live.dyinterface.OnDanmuCardOperationListener;
import com.dy.live.dyinterface.ShutUpOptionChangeListener;
import com.dy.live.fragment.DanmuCardDialogFragment;
import com.dy.live.fragment.DanmuRecyclerFragment;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.utils.CommonUtils;
import com.dy.live.utils.DUtils;
import com.dy.live.utils.DanmuUtils;
import com.dy.live.utils.UIUtils;
import com.dy.live.widgets.SetNoSpeakDialog;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.gift.GiftBannerView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import plugin.tv.douyu.android.R;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.StationEffectModel;

/**
 * Implements the manager, card, auto-shut-up and row-click listener interfaces, so this one
 * activity receives every callback from those components.
 */
public abstract class DanmuActivity extends BaseActivity implements
        DanmuManagerListener, OnDanmuCardOperationListener,
        ShutUpOptionChangeListener, DanmuRecyclerFragment.onDanmuItemClickListener {

    private static final String TAG = "DanmuActivity";
    public static final int TYPE_LANDSCAPE_IRREGULAR = 0;
    public static final int TYPE_PORTRAIT_IRREGULAR = 1;
    protected static final long DANMU_CLEAR_DELAY_MS = 5000;
    protected static final long SHORT_DELAY_MS = 1000;
    protected TextView liveCountView;
    /**
     * Beans in the same order as the fragment's rows; entries are null for text-only rows such as
     * system messages, share and grab-box lines.
     */
    protected ArrayList<LiveToolDanmuBean> danmuList;
    protected DanmukuManager danmukuManager;
    protected DanmuRecyclerFragment danmuRecyclerFragment;
    protected DanmuCardDialogFragment danmuCardDialogFragment;
    /**
     * Sender names hidden locally; checked against a line's from name in showNormalDanmu and
     * showCardDialog, and toggled by onCardFilter.
     */
    protected ArrayList<String> blockedNames;
    protected int danmuCount = 0;
    /**
     * Highest popularity seen since start; updateLiveCount only ever raises it.
     */
    protected int maxLiveCount = 0;
    protected boolean roomClosed = false;
    /**
     * Set true only by a -100 connect result with danmuCount 1, and false by a -1 result.
     */
    protected boolean danmuConnected = false;
    /**
     * Host for the overlay views built by createIrregularityView; clearIrregularityViews empties
     * it.
     */
    protected LinearLayout irregularContainer;
    protected GiftBannerView topGiftBannerView;
    protected GiftBannerView bottomGiftBannerView;
    protected ShutUpOptionsFragment shutUpOptionsFragment;
    protected ArrayList<LiveToolDanmuBean> pendingDanmuList;

    @Override
    protected void initViews() {
        // The subclass layout must contain txtLiveCount, because updateLiveCount writes the
        // formatted popularity into this view.
        liveCountView = (TextView) findViewById(R.id.txtLiveCount);
    }

    @Override
    protected void initData() {
        // The listener is attached before anything can call startDanmu, so no early callback can
        // be missed; the three lists are created here and so are non-null afterwards.
        danmukuManager = new DanmukuManager();
        danmukuManager.setListener(this);
        blockedNames = new ArrayList<>();
        danmuList = new ArrayList<>();
        pendingDanmuList = new ArrayList<>();

        // Starts an asynchronous request; findGiftEffect returns null until it succeeds.
        loadStationEffect();
    }

    /**
     * 显示房间关闭消息，该方法由子类实现
     */
    protected abstract void showMessage(int code, String msg);

    /**
     * 显示派发奖励类消息，该方法由子类实现
     */
    protected abstract void showAwardDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示红包消息，该方法由子类实现
     */
    protected abstract void showRedPacketDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示粉丝消息类消息，该方法由子类实现
     */
    protected abstract void showFansDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示房间等级变化消息，该方法由子类实现
     */
    protected abstract void showLevelDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示幸运用户消息，该方法由子类实现
     */
    protected abstract void showLuckyDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示礼物特效，该方法由子类实现
     */
    protected abstract void showGiftEffectDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示文字特效，该方法由子类实现
     */
    protected abstract void showTextEffectDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示公告，该方法由子类实现
     */
    protected abstract void showAnnounceDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示大地主，该方法由子类实现
     */
    protected abstract void showMonopolyDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 违规解除，该方法由子类实现
     */
    protected abstract void onIllegalCleared();

    /**
     * 显示百鸟任务弹幕，该方法由子类实现
     */
    protected abstract void showBoxDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示直播间违规，该方法由子类实现
     */
    protected abstract void onIllegalBanned();

    /**
     * 收到违规通知，该方法由子类实现
     */
    protected abstract void onIllegalNotice();

    /**
     * 显示马上到站消息，该方法由子类实现
     */
    protected abstract void showStationDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示黑屋开启，该方法由子类实现
     */
    protected abstract void showBlackRoomDanmu(LiveToolDanmuBean danmuBean);

    /**
     * 显示限时礼物弹幕，该方法由子类实现
     */
    protected abstract void showGiftSpotDanmu(LiveToolDanmuBean danmuBean);

    /**
     * Optional; while null, type 23 and type 24 messages are dropped in onDanmakuReceived.
     */
    private SuperDanmuCallBack superDanmuCallBack;

    /**
     * 超级弹幕回调
     */
    public void setSuperDanmuCallBack(SuperDanmuCallBack superDanmuCallBack) {
        this.superDanmuCallBack = superDanmuCallBack;
    }

    /**
     * Receives the two message kinds this class doesn't render itself: room super messages (type
     * 23) and super danmu (type 24).
     */
    public interface SuperDanmuCallBack {
        /**
         * 房间超级消息
         */
        void onSuperMessage(RoomSuperMessageBean roomSuperMessageBean);

        /**
         * 超级弹幕
         */
        void onSuperDanmu(SuperDanmuBean superDanmuBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the connection here ends the manager's callbacks when the activity dies.
        releaseDanmu();
    }

    /**
     * 启动弹幕链接
     */
    protected void startDanmu() {
        // The null check turns calls made before initData into no-ops; pauseDanmu and releaseDanmu
        // guard the same way.
        if (danmukuManager != null) {
            danmukuManager.start();
        }
    }

    /**
     * 暂停弹幕链接
     */
    protected void pauseDanmu() {
        if (danmukuManager != null) {
            danmukuManager.pause();
        }
    }

    /**
     * 释放弹幕链接
     */
    protected void releaseDanmu() {
        if (danmukuManager != null) {
            danmukuManager.release();
        }
    }

    /**
     * 发送弹幕
     */
    protected boolean sendDanmu(String msg) {
        // Returns false without a manager; otherwise returns whatever the manager's sendDanmu
        // reports, with 0 as its second argument.
        return danmukuManager != null && danmukuManager.sendDanmu(msg, 0);
    }

    /**
     * 主播返回直播间
     */
    protected void onAnchorComeBack() {
        if (danmukuManager != null) {
            MasterLog.c("mDanmakuManager.anchorComeBack();");
            danmukuManager.anchorComeBack();
        }
    }

    /**
     * 主播暂时离开直播间
     */
    protected void onAnchorLeave() {
        if (danmukuManager != null) {
            MasterLog.c("mDanmakuManager.anchorLeave();");
            danmukuManager.anchorLeave();
        }
    }

    /**
     * 关闭自动禁言
     */
    protected void stopAutoShutUp() {
        if (danmukuManager != null) {
            // Nulls and 0 turn automatic shut-up off, the same as onShutUpOptionChanged with active
            // false.
            danmukuManager.setAutoShutUp(null, null, null, 0);
        }
    }

    /**
     * 显示小卡片
     */
    protected void showCardDialog(LiveToolDanmuBean danmuBean) {
        // The card is told whether this line's sender is already blocked, so it can show the
        // filter state. The fragment is kept in a field so the card callbacks can dismiss it
        // later.
        danmuCardDialogFragment = DanmuCardDialogFragment.newInstance(danmuBean, blockedNames.contains(danmuBean.getFromName()));
        danmuCardDialogFragment.setOperationListener(this);
        danmuCardDialogFragment.show(getSupportFragmentManager(), "little card");
    }

    protected boolean isRgFive(LiveToolDanmuBean danmuBean) {
        // The rg value is compared as a string, so only exactly "5" matches; a null bean gives
        // false.
        return danmuBean != null && danmuBean.getRg().equals("5");
    }

    protected boolean isPgFive(LiveToolDanmuBean danmuBean) {
        return danmuBean != null && danmuBean.getPg().equals("5");
    }

    protected boolean isRgFourOrTwo(LiveToolDanmuBean danmuBean) {
        // True for rg "4" or "2"; the same two values mark an admin in isCardAdmin.
        return danmuBean != null && (danmuBean.getRg().equals("4") || danmuBean.getRg().equals("2"));
    }

    protected boolean isCardAdmin(DanmuCardModelBean danmuCardModelBean) {
        // Card-side twin of isRgFourOrTwo; onCardSetAdmin uses it to decide which way to toggle.
        return danmuCardModelBean != null && (danmuCardModelBean.getRg().equals("4") || danmuCardModelBean.getRg().equals("2"));
    }

    /**
     * Matches only an effect with etp "2" and the single eid checked here. A null enter bean
     * matches nothing.
     */
    protected boolean hasSpecialEnterEffect(LiveToolDanmuBean danmuBean) {
        if (danmuBean.getUserEnterBean() == null) {
            return false;
        }
        ArrayList<EffectBean> effects = danmuBean.getUserEnterBean().getEl();
        if (effects != null && effects.size() > 0) {
            for (EffectBean effectBean : effects) {
                if (TextUtils.equals(effectBean.getEtp(),"2") && TextUtils.equals(effectBean.getEid(),"1500000006")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null enter bean counts as having no enter effect.
     */
    protected boolean hasEnterEffect(LiveToolDanmuBean danmuBean) {

        //如果是自己的弹幕 不特殊显示
        if (danmuBean.getUserEnterBean() != null &&
                TextUtils.equals(danmuBean.getUserEnterBean().getNickName(), UserInfoManger.getInstance().getNicknameValue())) {
            return false;
        }

        //屏蔽一些自己的进场效果只做成弹幕显示
        if (danmuBean.getUserEnterBean() == null || hasSpecialEnterEffect(danmuBean)) {
            return false;
        }

        // Reached only for another user's entry that lacks the special effect. Any effect with etp
        // "2" then qualifies; for example, an el list of etp "1" then etp "2" returns true.
        ArrayList<EffectBean> effects = danmuBean.getUserEnterBean().getEl();
        if (effects != null && effects.size() > 0) {
            for (EffectBean effectBean : effects) {
                if (TextUtils.equals(effectBean.getEtp(),"2")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示文字类弹幕
     */
    protected void showTextDanmu(String text, int color) {
        // The bean is null, so tapping this row opens no card.
        appendDanmu(null, DanmuUtils.makeColoredText(text, color));
    }

    /**
     * 弹幕列表中添加单条弹幕
     */
    protected void appendDanmu(final LiveToolDanmuBean bean, final Spanned content) {
        // Empty content is dropped before anything is posted, so neither the bean list nor the row
        // list grows and the two stay aligned.
        if (!TextUtils.isEmpty(content)) {
            // Both lists are changed inside one handler runnable, so a bean and its row are always
            // added together and in order.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Trims the bean list with the same MAX_DANMU_COUNT the fragment exposes, so
                    // it stays bounded by the row limit and a clicked position keeps pointing at
                    // the matching bean.
                    DUtils.removeTrailingItems(danmuList, DanmuRecyclerFragment.MAX_DANMU_COUNT);
                    danmuList.add(bean);
                    danmuRecyclerFragment.addDanmu(content);
                }
            });

        }
    }

    /**
     * 弹幕列表中添加单条弹幕
     */
    protected void appendDanmuWithType(final LiveToolDanmuBean bean, final Spanned content, final int type) {
        // Same as appendDanmu, but hands the row type to the fragment; showChatDanmu supplies 0, 1
        // or 2.
        if (!TextUtils.isEmpty(content)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    DUtils.removeTrailingItems(danmuList, DanmuRecyclerFragment.MAX_DANMU_COUNT);
                    danmuList.add(bean);
                    danmuRecyclerFragment.addDanmu(content, type);
                }
            });

        }
    }

    /**
     * 清空所有弹幕
     */
    protected void clearAllDanmu() {
        // A full clear also empties blockedNames, so local sender filters reset along with the
        // rows.
        handler.post(new Runnable() {
            @Override
            public void run() {
                danmuList.clear();
                blockedNames.clear();
                danmuRecyclerFragment.clearDanmu();
            }
        });
    }

    @Override
    public void onConnectResult(int code, int danmuCount, Object msg) {
        // str stays empty for unlisted codes and for -100 with a danmuCount other than 1, but
        // showSystemMessage is still called with it.
        String str = "";
        switch (code) {
            case -100:
                if (danmuCount == 1) {
                    danmuConnected = true;
                    str = getResources().getString(R.string.toast_danmu_connect_success);
                }
                break;
            case -1:
                danmuConnected = false;
                str = getResources().getString(R.string.toast_danmu_connect_error);
                // If msg isn't an ErrorBean, the cast fails, is caught, and the text goes out
                // without the error code.
                try {
                    ErrorBean errorBean = (ErrorBean) msg;
                    str += ",错误码：" + errorBean.getCode();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
                break;
            case DanmukuManager.ERROR_TOO_MANY_RETRIES:
                str = getResources().getString(R.string.toast_danmu_connect_much);
                break;
        }

        // For ERROR_TOO_MANY_RETRIES, showSystemMessage also clears every row and all blocked
        // names.
        showSystemMessage(code, str);
    }

    @Override
    public void notifyRoomClose(int roomStatus, int reason, double code, Object msg) {
        LiveStatusBean msgBean = (LiveStatusBean) msg;
        MasterLog.c("[notifyRoomClose] status:" + roomStatus);
        String str = "";
        switch (roomStatus) {
            case DanmukuManager.STATUS_CLOSED_BY_OWNER:
                str = getResources().getString(R.string.room_close_by_owner);
                break;
            case DanmukuManager.STATUS_CLOSED_BY_SYSTEM:
                str = getResources().getString(R.string.room_close_by_system);
                break;
            case DanmukuManager.STATUS_CLOSED_BY_SUPER:
                str = getResources().getString(R.string.room_close_by_super);
                break;
            case DanmukuManager.STATUS_CLOSED_DEFAULT:
                str = getResources().getString(R.string.room_close_default);
                break;
            default:
                break;
        }
        // The raw status is passed on even when it matched no case and str is empty, so the
        // subclass can still react to it.
        showMessage(roomStatus, str);

        Map map = new HashMap<>();
        // Event fields: excm is the text with the reason appended, and exc_code is "3" followed by
        // the reason; for example, reason 12 gives "312".
        map.put("excm", str + String.valueOf(reason));
        map.put("exc_code", "3" + reason);
        PointManager.getInstance().dot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));
    }

    @Override
    public void onDanmakuReceived(Object msg) {
        MasterLog.c("onDanmakuReceived");
        // Chat-type messages are routed by danmu type; event-type messages go through onDanmuEvent
        // instead, and types not listed are ignored.
        LiveToolDanmuBean danmuBean = (LiveToolDanmuBean) msg;
        if (danmuBean != null) {
            switch (danmuBean.getDanmuType()) {
                case 0://普通弹幕
                    showNormalDanmu(danmuBean);
                    break;
                case 2://礼物弹幕
                    showGiftDanmu(danmuBean, false);
                    break;
                case 3: //酬勤弹幕
                    showDeserveDanmu(danmuBean);
                    break;
                case 4: //chat弹幕
                    showChatDanmu(danmuBean);
                    break;
                case 5:
                    showGiftEffectDanmu(danmuBean);
                    break;
                case 6: //系统消息弹幕
                    showSystemContent(danmuBean);
                    break;
                case 22: //抢宝箱
                    showGrabBoxDanmu(danmuBean);
                    break;
                case 23:
                    // A super message is forwarded only when the callback, the recycler fragment
                    // and its systemMessageView all exist.
                    if (superDanmuCallBack != null && danmuRecyclerFragment != null && danmuRecyclerFragment.systemMessageView != null) {
                        superDanmuCallBack.onSuperMessage(danmuBean.getRoomSuperMessageBean());
                    }
                    break;
                case 24: //超级弹幕
                    if (superDanmuCallBack != null) {
                        superDanmuCallBack.onSuperDanmu(danmuBean.getSuperDanmuBean());
                    }
                    break;
                case 26:
                    // Type 26 passes the fresh flag, which skips the cheap-gift filter, so every
                    // such gift with an id is shown.
                    showGiftDanmu(danmuBean, true);
                default:
                    break;
            }

        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void notifyKeepLive(int code, int liveCount, Object keepAlive) {
        // Only code 1 updates the display; other codes are ignored.
        if (code == 1) {
            String count = Integer.toString(liveCount);
            if (liveCount > 10000) {
                // Above 10000 the count is shown in units of ten thousand with one decimal; 123456
                // becomes "12.3万", while exactly 10000 stays "10000".
                count = String.format("%2.1f", (float) liveCount / 10000) + "万";
            }
            MasterLog.f("DanmuActivity", "notifyKeepLive txt = " + count);
            updateLiveCount(liveCount, count);
        }
    }

    @Override
    public void onIllegalNotify(int code) {
        // Maps the three violation codes to the abstract hooks; any other code is ignored.
        switch (code) {
            case DanmukuManager.MSG_ROOM_ILLEGAL://违规通知
                onIllegalNotice();
                break;
            case DanmukuManager.MSG_ILLEGAL_CLEARED:
                onIllegalCleared();
                break;
            case DanmukuManager.MSG_ILLEGAL_BANNED:
                onIllegalBanned();
                break;
        }
    }

    @Override
    public void onDanmuEvent(Object msg) {
        // Second dispatcher, for event messages; types not listed fall to default and are ignored.
        LiveToolDanmuBean danmuBean = (LiveToolDanmuBean) msg;
        if (danmuBean != null) {
            switch (danmuBean.getDanmuType()) {
                case 11: //设置、取消黑名单结果
                    showBlackResult(danmuBean);
                    break;
                case 19: //抽奖弹幕
                    showLuckyDanmu(danmuBean);
                    break;
                case 21: //粉丝汇总
                    showFansDanmu(danmuBean);
                    break;
                case 20: //房间等级
                    showLevelDanmu(danmuBean);
                    break;
                case 8:
                    showMonopolyDanmu(danmuBean);
                    break;
                case 9: //百鸟弹幕
                    showBoxDanmu(danmuBean);
                    break;
                case -7: //公告弹幕
                    showAnnounceDanmu(danmuBean);
                    break;

                case 12: //派发奖励消息
                    showAwardDanmu(danmuBean);
                    break;

                case 13: //红包飘屏消息
                    showRedPacketDanmu(danmuBean);
                    break;

                case 14:
                    showShareRoomDanmu(danmuBean);
                    break;

                case 7:
                    showTextEffectDanmu(danmuBean);
                    break;
                case 15://马上到站
                    showStationDanmu(danmuBean);
                    break;
                case 16://黑屋开启
                    showBlackRoomDanmu(danmuBean);
                    break;
                case 17://限时礼物
                    showGiftSpotDanmu(danmuBean);
                    break;
                case 18:
                    showDanmuContent(danmuBean);
                    break;
                case 25:
                    // The toast is posted through the handler, like the list updates, instead of
                    // running on the calling thread.
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(CommonUtils.getStringById(R.string.station_forbidden_tips));
                                }
                            }
                    );
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * operation of card interface
     */

    /**
     * 设置/取消场管
     */
    @Override
    public void onCardSetAdmin(DanmuCardModelBean danmuCardModelBean) {
        // Toggles admin: a user whose rg is "4" or "2" is sent 1, anyone else 4; for example, rg
        // "4" gives setAdmin(uid, 1). The card then closes.
        if (danmuCardModelBean != null) {
            MasterLog.c("onCardSetAdmin bean = " + danmuCardModelBean.toString());
            if (danmukuManager != null) {
                danmukuManager.setAdmin(danmuCardModelBean.getUid(),
                        isCardAdmin(danmuCardModelBean) ? 1 : 4);
            }
            if (danmuCardDialogFragment != null) {
                danmuCardDialogFragment.dismiss();
            }
        }
    }

    /**
     * 举报
     */
    @Override
    public void onCardReport(final DanmuCardModelBean danmuCardModelBean) {
        if (danmuCardModelBean != null) {
            // The report is sent only after the user confirms in the two-button dialog; cancel
            // does nothing.
            showTwoButtonDialog(this, null, "确认举报？", "确认", "取消", new ITwoButtonListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    danmukuManager.report(danmuCardModelBean.getUid(), danmuCardModelBean.getDanmuId());
                    // The success toast follows the report call directly, without waiting for any
                    // result.
                    showToast(getResources().getString(R.string.toast_report_success));
                }
            });
        }
    }

    /**
     * 设置/取消屏蔽
     */
    @Override
    public void onCardFilter(DanmuCardModelBean danmuCardModelBean) {
        // A null bean only closes the card; this path needs danmuCardDialogFragment to have been
        // created by showCardDialog.
        if (danmuCardModelBean == null) {
            danmuCardDialogFragment.dismiss();
        } else {
            // Toggles the block by the card's nickname, while the checks elsewhere look up a
            // line's from name. Only later normal lines are filtered; rows already shown stay.
            if (blockedNames.contains(danmuCardModelBean.getNickName())) {
                blockedNames.remove(danmuCardModelBean.getNickName());
            } else {
                blockedNames.add(danmuCardModelBean.getNickName());
            }
            showToast("操作成功");
        }
    }


    /**
     * 禁言
     */
    @Override
    public void onCardShutUp(final DanmuCardModelBean danmuCardModelBean) {
        if (danmuCardModelBean == null) {
            return;
        }

        // The ct value chooses the action: 9 shuts the user up directly, and 15 shuts up by level,
        // passing 15 itself as the level. Any other value opens a dialog where the user picks a
        // duration for shutUp.
        switch (NumberUtils.parseIntCeil(danmuCardModelBean.getCt())) {
            case 9:
                danmukuManager.shutUpUser(danmuCardModelBean.getUid());
                break;
            case 15:
                danmukuManager.shutUpByLevel(danmuCardModelBean.getUid(), danmuCardModelBean.getNickName(),
                        NumberUtils.parseIntCeil(danmuCardModelBean.getCt()));
                break;
            default:
                SetNoSpeakDialog dialog =
                        new SetNoSpeakDialog(this, R.style.MyDialogNoSpeakInfoStyleLiveTool);
                dialog.setShutupTimeListener(new SetNoSpeakDialog.setShutupTimeListener() {

                    @Override
                    public void onTimeSelected(String time) {
                        danmukuManager.shutUp(danmuCardModelBean.getUid(), "1", time);
                    }
                });

                dialog.show();
                break;
        }
    }

    //弹幕列表点击回调：显示小卡片
    @Override
    public void onDanmuItemClick(int position) {
        // Fast repeat taps and negative positions are ignored. Text-only rows hold a null bean and
        // rg "5" senders are skipped, so neither opens a card.
        if (!UIUtils.isFastClick()) {
            if (position < 0) {
                return;
            }
            final LiveToolDanmuBean bean = danmuList.get(position);
            if (bean != null && !isRgFive(bean)) {
                showCardDialog(bean);
            }
        }
    }

    /**
     * 关闭/开启自动禁言监听
     */
    @Override
    public void onShutUpOptionChanged(boolean active, String[] keywords) {
        // Enabling sends the keywords with "1", "3600" and 1; disabling sends nulls and 0, the
        // same call stopAutoShutUp makes. The keyboard is hidden in both cases.
        if (active) {
            danmukuManager.setAutoShutUp(keywords, "1", "3600", 1);
            showToast("自动禁言功能已开启");
        } else {
            danmukuManager.setAutoShutUp(null, null, null, 0);
            showToast("自动禁言功能已关闭");
        }
        DeviceUtils.hideSoftInput(this);
    }

    /**
     * 监听自动禁言 页面 返回键
     */
    @Override
    public void onShutUpClose() {
        DeviceUtils.hideSoftInput(this);
    }

    /**
     * Shows the text in the system colour; for ERROR_TOO_MANY_RETRIES it also posts clearAllDanmu.
     */
    protected void showSystemMessage(int code, String msg) {
        showTextDanmu(msg, getResources().getColor(R.color.danmu_system));
        if (code == DanmukuManager.ERROR_TOO_MANY_RETRIES) {
            clearAllDanmu();
        }
    }

    /**
     * 更新人气
     */
    protected void updateLiveCount(int count, final String countStr) {
        // The numeric count only feeds maxLiveCount; the view shows the preformatted string, which
        // is set on the handler thread.
        if (count > maxLiveCount) {
            maxLiveCount = count;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                liveCountView.setText(countStr);
            }
        });

    }

    /**
     * 显示聊天弹幕
     */
    protected void showChatDanmu(LiveToolDanmuBean danmuBean) {
        if (danmuBean != null) {
            SpannableStringBuilder builder;
            // Row type 0 is a plain welcome. An entry with an enter effect gets a styled medal
            // message, with type 2 in landscape and 1 otherwise, so the initial 2 is always
            // overwritten.
            int type = 2;
            if (hasEnterEffect(danmuBean)) {
                builder = DanmuUtils.makeStyledMedalEnterMsg(this, danmuBean);
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) { //横竖屏特殊处理
                    type = 2;
                } else {
                    type = 1;
                }
            } else {
                builder = DanmuUtils.makeDefaultWelcomeMsg(danmuBean);
                type = 0;
            }
            appendDanmuWithType(danmuBean, builder, type);
        }
    }

    /**
     * 显示普通弹幕
     */
    protected void showNormalDanmu(LiveToolDanmuBean danmuBean) {
        // Lines whose sender is in blockedNames are dropped. A null message skips emoticon
        // replacement, and an empty result isn't appended.
        if (!blockedNames.contains(danmuBean.getFromName())) {
            SpannableStringBuilder content = DanmuUtils.makeDefaultDanmuMsg(danmuBean);
            SpannableStringBuilder builder = content == null ? null : DanmuUtils.replaceEmoticons(content, false);
            if (!TextUtils.isEmpty(builder)) {
                appendDanmu(danmuBean, builder);
            }
        }
    }

    /**
     * 显示礼物弹幕
     */
    protected void showGiftDanmu(LiveToolDanmuBean danmuBean, boolean isFreshGiftDanmu) {
        MasterLog.f(TAG, "onReceiveGiftDanmu " + danmuBean.toString());

        // Gifts without an id are dropped before either path runs.
        if (TextUtils.isEmpty(danmuBean.getGiftID())) {
            return;
        }

        if (isFreshGiftDanmu) {
            Spanned content = DanmuUtils.makeDefaultGiftMsg(danmuBean);
            if (!TextUtils.isEmpty(content)) {
                appendDanmu(danmuBean, content);
            }
            return;
        }

        // A true result from filterCheapGift hides the gift line.
        if (filterCheapGift(danmuBean)) {
            return;
        }

        Spanned content = DanmuUtils.makeDefaultGiftMsg(danmuBean);
        if (!TextUtils.isEmpty(content)) {
            appendDanmu(danmuBean, content);
        }
    }

    /**
     * Returns true to hide the line. An id unknown to GiftInfoManager is hidden, and any hit count
     * below 2 is shown. Type 1 gifts under pc 1000 and type 2 gifts under pc 100 show only on
     * multiples of ten; for example, type 1, pc 500: hit 7 is hidden, hit 20 is shown. All other
     * gifts are shown.
     */
    private boolean filterCheapGift(LiveToolDanmuBean danmuBean) {

        GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(danmuBean.getGiftID());
        if (giftBean != null) {
            MasterLog.f(TAG, "filterCheapGift" + giftBean.toString());
            int type = giftBean.getType(); //1,2 - 小金额，不显示 其他都显示
            int pc = NumberUtils.parseIntCeil(giftBean.getPc());
            int hitCount = NumberUtils.parseIntCeil(danmuBean.getHitCount().trim());

            if (hitCount < 2) {
                return false;
            }

            if (type == 1) {

                if (pc < 1000) {
                    if (hitCount % 10 == 0) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }

            } else if (type == 2) {
                if (pc < 100) {
                    if (hitCount % 10 == 0) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * 显示酬勤弹幕
     */
    protected void showDeserveDanmu(LiveToolDanmuBean danmuBean) {
        MasterLog.f("dyderserve", "onReceiveDeserveDanmu");

        String deserveLevel = danmuBean.getDeserveLevel();
        int giftId = 0;
        // An unknown level keeps giftId 0, so the icon is looked up by "0".
        switch (deserveLevel) {
            case "1":
                giftId = GiftInfoManager.DESERVE_PRIMARY_ID;
                break;
            case "2":
                giftId = GiftInfoManager.DESERVE_MIDDLE_ID;
                break;
            case "3":
                giftId = GiftInfoManager.DESERVE_ADVANCED_ID;
                break;
        }

        // Changes the bean itself before the summary is built from it; the same changed bean is
        // then stored in danmuList.
        danmuBean.setPic_str("[pic]");
        danmuBean.setGiftName(danmuBean.getDeserveName());
        // The icon is looked up by the numeric level id turned into a string.
        danmuBean.setIconBitmap(GiftInfoManager.getInstance().getGiftBitmap(String.valueOf(giftId)));

        SpannableStringBuilder content = DanmuUtils.makeStyledGiftSummaryMsg(danmuBean, false);
        MasterLog.f("dyderserve", "ss = " + content);
        appendDanmu(danmuBean, content);
    }

    /**
     * 显示系统消息弹幕
     */
    protected void showSystemContent(LiveToolDanmuBean danmuBean) {
        // System text uses the shared system colour and a null bean, so the row isn't clickable.
        showTextDanmu(danmuBean.getContent(), getResources().getColor(R.color.danmu_system));
    }

    /**
     * 创建不规则消息的视图
     *
     * @param position 横屏或竖屏显示
     * @param stay     是否常驻悬浮
     */
    protected View createIrregularityView(int position, boolean stay) {
        // position picks a landscape or portrait layout, and unknown values use portrait. stay
        // picks the "pass" variant and makes a click clear every overlay.
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int layoutRes;

        switch (position) {
            case TYPE_LANDSCAPE_IRREGULAR:
                layoutRes = stay ? R.layout.layout_irregularity_pass
                        : R.layout.layout_irregularity;
                break;

            case TYPE_PORTRAIT_IRREGULAR:
            default:
                layoutRes = stay ? R.layout.layout_irregularity_pass_port
                        : R.layout.layout_irregularity_port;
                break;
        }

        final View irregularView = inflater.inflate(layoutRes, null);

        // dp2px of 0 gives zero margins on all four sides.
        int margin = (int) UIUtils.dp2px(this, 0);
        params.setMargins(margin, margin, margin, margin);
        irregularView.setLayoutParams(params);

        if (stay) {
            irregularView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearIrregularityViews();
                }
            });
        }

        // The view is returned without being attached to any parent.
        return irregularView;
    }

    /**
     * 清除所有不规则的弹幕视图
     */
    protected void clearIrregularityViews() {
        // Removes every child, not just one view, so tapping any staying overlay clears all of
        // them.
        irregularContainer.removeAllViews();
    }

    /**
     * 显示设置、取消黑名单结果
     */
    protected void showBlackResult(LiveToolDanmuBean danmuBean) {
        if (danmuBean != null) {
            BlackResBean blackResBean = danmuBean.getBlackResBean();
            if (blackResBean != null) {
                // Only a result with ret "0" produces a row; any other result is silent.
                if (TextUtils.equals(blackResBean.getRet(), "0")) {
                    showTextDanmu(danmuBean.getContent(), getResources().getColor(R.color.danmu_system));
                }
            }
        }
    }

    /**
     * 显示分享直播间弹幕
     */
    protected void showShareRoomDanmu(LiveToolDanmuBean danmuBean) {
        // A null bean keeps share-room rows from opening a card.
        appendDanmu(null, DanmuUtils.makeStyledShareRoomMsg(danmuBean));
    }

    protected void showDanmuContent(LiveToolDanmuBean danmuBean) {
        showTextDanmu(danmuBean.getContent(), getResources().getColor(R.color.danmu_system));
    }

    /**
     * 显示抢宝箱弹幕
     */
    protected void showGrabBoxDanmu(LiveToolDanmuBean danmuBean) {
        // boxType 0 and 1 use different beans and formatters; any other box type, or a missing
        // bean, adds nothing.
        if (danmuBean.getBoxType() == 0) {
            GrabBoxBean grabBoxBean = danmuBean.getGrabBoxBean();
            if (grabBoxBean != null) {
                Spanned content = DanmuUtils.makeStyledGrabBoxMsg(grabBoxBean);
                appendDanmu(null, content);
            }
        } else if (danmuBean.getBoxType() == 1) {
            GrabBoxDanmuBean grabBoxDanmuBean = danmuBean.getGrabBoxDanmuBean();
            if (grabBoxDanmuBean != null) {
                Spanned content = DanmuUtils.makeStyledGrabBoxDanmuMsg(grabBoxDanmuBean);
                appendDanmu(null, content);
            }
        }
    }

    /**
     * Stays null until the request in loadStationEffect succeeds; onFailure leaves it unset.
     */
    private StationEffectModel stationEffectModel;

    private void loadStationEffect() {
        APIHelper.getInstance().getGiftIcon(this, stationEffectCallback());
    }

    private DefaultCallback<StationEffectModel> stationEffectCallback() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onSuccess(StationEffectModel model) {
                stationEffectModel = model;

                // Prop gifts are registered with GiftInfoManager, where filterCheapGift and the
                // icon lookups read gift data.
                if (model.getProp_gift() != null) {
                    GiftInfoManager.getInstance().addGifts(model.getProp_gift());
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String code, String msg) {

            }
        };
    }

    /**
     * Linear scan of gift_bc for the first entry with a matching, non-empty id. A null or empty
     * giftID therefore returns null, as it does before the model loads.
     */
    public GiftEffectBean findGiftEffect(String giftID) {
        if (stationEffectModel == null) {
            return null;
        }

        if (stationEffectModel.getGift_bc() != null) {
            for (GiftEffectBean bean : stationEffectModel.getGift_bc()) {
                if (!TextUtils.isEmpty(bean.getGiftId()) &&
                        TextUtils.equals(bean.getGiftId(), giftID)) {
                    return bean;
                }
            }
        }

        return null;
    }
}
