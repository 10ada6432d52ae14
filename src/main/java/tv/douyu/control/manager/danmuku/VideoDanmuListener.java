/*
 * Gives empty bodies for the danmu client callbacks listed here, so a subclass overrides only the
 * events it needs. The class stays abstract, which leaves callbacks of DanmuListener that are not
 * implemented here for the subclass to supply, such as the video chat ones overridden in
 * VideoDanmuManager. None of these methods holds state or returns a value, so an event that
 * reaches a method no subclass overrides is simply dropped.
 */
package tv.douyu.control.manager.danmuku;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.DanmuSendResponseBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.GiftBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NcrmcBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OwnerComeBackBean;
import com.evmeto.lib.xdanmuku.bean.OwnerLeaveBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RcvGiveYuWanMsgBean;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.SetMsgGroupBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.SharkFinChangeBean;
import com.evmeto.lib.xdanmuku.bean.ShowBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;

/**
 * Concrete subclasses must still implement every abstract DanmuListener method not listed below;
 * for the anonymous subclass in VideoDanmuManager the compiler enforces this.
 */
public abstract class VideoDanmuListener implements DanmuListener {
    @Override
    public void onDanmaku(DanmukuBean danmukuBean) {
    }

    @Override
    public void onChatMsg(ChatMsgBean chatMsgBean) {
    }

    @Override
    public void onError(ErrorBean errorBean) {

    }

    @Override
    public void onRoomInfo(int code, RoomBean roomBean) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onLiveStatus(LiveStatusBean liveStatusBean) {

    }

    @Override
    public void onReceiveYuwan(RcvGiveYuWanMsgBean rcvGiveYuWanMsgBean) {

    }

    @Override
    public void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean b) {

    }

    @Override
    public void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean) {

    }

    @Override
    public void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean) {

    }

    @Override
    public void onGiftGlobal(GiftGlobalBean giftGlobalBean) {

    }

    @Override
    public void onRoomWelcome(RoomWelcomeMsgBean roomWelcomeMsgBean) {

    }

    @Override
    public void onDeserve(DeserveBean deserveBean) {

    }

    @Override
    public void onUserEnter(UserEnterBean userEnterBean) {

    }

    @Override
    public void onKeepLive(KeepLiveBean keepLiveBean) {

    }

    @Override
    public void onDanmakuExpired(DanmukuBean danmukuBean) {

    }

    @Override
    public void onDanmuSendResponse(DanmuSendResponseBean danmuSendResponseBean) {

    }

    @Override
    public void onYuwan(YuwanBean yuwanBean) {

    }

    @Override
    public void onGift(GiftBean giftBean) {

    }

    @Override
    public void onRankList(RankListBean rankListBean) {

    }

    @Override
    public void onOnlineGift(OnlineGiftBean onlineGiftBean) {

    }

    @Override
    public void onRankUp(RankUpBean rankUpBean) {

    }

    @Override
    public void onNotifyGap(NotifyGapBean notifyGapBean) {

    }

    @Override
    public void onUpGrade(UpGradeBean upGradeBean) {

    }

    @Override
    public void onGiftTitle(GiftTitleBean giftTitleBean) {

    }

    @Override
    public void onSharkFinChange(SharkFinChangeBean sharkFinChangeBean) {

    }

    @Override
    public void onBlackResult(BlackResBean blackResBean) {

    }

    @Override
    public void onAdminNotify(AdminNotifyBean adminNotifyBean) {

    }

    @Override
    public void onShowEnd(ShowEndBean showEndBean) {

    }

    @Override
    public void onMemberInfo(MemberInfoResBean memberInfoResBean) {

    }

    @Override
    public void onShow(ShowBean showBean) {

    }

    @Override
    public void onOwnerLeave(OwnerLeaveBean ownerLeaveBean) {

    }

    @Override
    public void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean) {

    }

    @Override
    public void onShareRoomResult(ShareRoomResBean shareRoomResBean) {

    }

    @Override
    public void onDayRankListChange(DayRankListChangeBean dayRankListChangeBean) {

    }

    @Override
    public void onSupport(SupportBean supportBean) {

    }

    @Override
    public void onSuperBannResult(SuperBannResBean superBannResBean) {

    }

    @Override
    public void onNcrmc(NcrmcBean ncrmcBean) {

    }

    @Override
    public void onMuteInfo(MuteInfoBean muteInfoBean) {

    }

    @Override
    public void onAdmin(AdminBean adminBean) {

    }

    @Override
    public void onChatResult(ChatResBean chatResBean) {

    }

    @Override
    public void onNtmet(NtmetBean ntmetBean) {

    }

    @Override
    public void onTicketInvalid(TicketInvalidBean ticketInvalidBean) {

    }

    @Override
    public void onRbceSerial(RbceSerialBean rbceSerialBean) {

    }

    @Override
    public void onBoxResults(BoxResultsBean boxResultsBean) {

    }

    @Override
    public void onGrabBox(GrabBoxBean grabBoxBean) {

    }

    @Override
    public void onCdenSerial(CdenSerialBean cdenSerialBean) {

    }

    @Override
    public void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean) {

    }

    @Override
    public void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean) {

    }

    @Override
    public void onSuperDanmu(SuperDanmuBean superDanmuBean) {

    }
}
