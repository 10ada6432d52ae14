/*
 * Declares the callbacks through which bean objects are handed to a listener, most taking a single
 * message bean. None has a default body, so every concrete implementing class must supply each
 * method, even if only as an empty body. The room-welcome bean arrives through onRoomWelcome and
 * the user-entry bean through onUserEnter, so the USERENTER and UENTER messages land on separate
 * methods. The interface keeps no state and imposes no call order of its own.
 */
package com.evmeto.lib.xdanmuku.danmuku;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AdminNotifyBean;
import com.evmeto.lib.xdanmuku.bean.AliBlackResBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.CdenSerialBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatReportRes;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.ColorDanmuBean;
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
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LiveStatusBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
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
import com.evmeto.lib.xdanmuku.bean.ThirdBlackResBean;
import com.evmeto.lib.xdanmuku.bean.TicketInvalidBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgBroadcast;
import com.evmeto.lib.xdanmuku.bean.VideoChatMsgRes;
import com.evmeto.lib.xdanmuku.bean.VideoError;
import com.evmeto.lib.xdanmuku.bean.VideoLoginRes;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.lib.xdanmuku.bean.VideoMuteBean;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;

/**
 * No method declares a checked exception, so an implementation cannot throw one out of a callback
 * and must handle it inside.
 */
public interface DanmuListener {
    void onAdmin(AdminBean adminBean);

    void onChatMsg(ChatMsgBean chatMsgBean);

    void onColorDanmu(ColorDanmuBean colorDanmuBean);

    void onDeserve(DeserveBean deserveBean);

    void onGift(GiftBean giftBean);

    void onMemberInfo(MemberInfoResBean m);

    void onMuteInfo(MuteInfoBean m);

    void onNotifyGap(NotifyGapBean m);

    void onRankList(RankListBean rankListBean);


    void onRoomSuperMessage(RoomSuperMessageBean roomSuperMessageBean);

    /**
     * The bean's getUserLever, getUserTitle and getNickName read through its nested user info and
     * return null when that is absent, so a handler should expect null values.
     */
    void onRoomWelcome(RoomWelcomeMsgBean m);

    void onSuperBannResult(SuperBannResBean superBannResBean);

    void onSuperDanmu(SuperDanmuBean superDanmuBean);

    void onUpGrade(UpGradeBean upGradeBean);

    /**
     * This bean holds its own flat nickName and level beside the nested user info, stored
     * separately. A handler must pick which copy it reads.
     */
    void onUserEnter(UserEnterBean userEnterBean);

    void onVideoMemberInfo(VideoMemberInfo videoMemberInfo);

    void onYuwan(YuwanBean yuwanBean);

    /**
     * Failures reach a listener on two paths, ErrorBean here and VideoError through onVideoError,
     * so a handler tracking failures needs both.
     */
    void onError(ErrorBean errorBean);

    /**
     * The only callback here without parameters; it carries no bean.
     */
    void onStart();

    void onDayRankListChange(DayRankListChangeBean bean);

    void onSharkFinChange(SharkFinChangeBean bean);

    void onRankUp(RankUpBean bean);

    void onGiftGlobal(GiftGlobalBean bean);

    void onOnlineGift(OnlineGiftBean onlineGiftBean);

    void onGiftBroadcast(GiftBroadcastBean giftBroadcastBean);

    void onLiveStatus(LiveStatusBean liveStatusBean);

    void onChatReport(ChatReportRes chatReportRes);

    void onNtmet(NtmetBean ntmetBean);

    void onNcrmc(NcrmcBean ncrmcBean);

    void onChatResult(ChatResBean chatResBean);

    void onVideoError(VideoError videoError);

    /**
     * Unlike the single-bean callbacks, the outcome is passed as a separate boolean beside the
     * bean rather than inside it.
     */
    void onVideoLoginResult(VideoLoginRes videoLoginRes,boolean isSuccess);

    void onVideoChatMsgResult(VideoChatMsgRes videoChatMsgRes);

    void onVideoMute(VideoMuteBean videoMuteBean);

    void onVideoChatMsgBroadcast(VideoChatMsgBroadcast videoChatMsgBroadcast);

    /**
     * onDanmaku and onDanmakuExpired both take DanmukuBean, so the same bean class reaches a
     * handler through two callbacks. The method invoked, not the bean's type, tells the two cases
     * apart.
     */
    void onDanmaku(DanmukuBean danmukuBean);

    void onKeepLive(KeepLiveBean keepLiveBean);

    void onTicketInvalid(TicketInvalidBean ticketInvalidBean);

    void onAdminNotify(AdminNotifyBean bean);

    void onGiftNewBroadcast(GiftNewBroadcastBean giftNewBroadcastBean);

    void onAliBlackResult(AliBlackResBean aliBlackResBean);

    void onBlackResult(BlackResBean blackResBean);

    void onOwnerComeBack(OwnerComeBackBean ownerComeBackBean);

    void onThirdBlackResult(ThirdBlackResBean thirdBlackResBean);

    void onGrabBox(GrabBoxBean grabBoxBean);

    void onGrabBoxDanmu(GrabBoxDanmuBean grabBoxDanmuBean);

    void onBoxResults(BoxResultsBean boxResultsBean);

    void onBoxGiftResults(BoxGiftResultsBean boxGiftResultsBean);

    void onMemberRankInfo(MemberRankInfoBean memberRankInfoBean);

    void onGiftTitle(GiftTitleBean ggt);

    void onShowEnd(ShowEndBean showEndBean);

    void onShow(ShowBean showBean);

    void onSupport(SupportBean supportBean);

    void onRbceSerial(RbceSerialBean rbceSerialBean);

    void onCdenSerial(CdenSerialBean cdenSerialBean);

    /**
     * Takes RcvGiveYuWanMsgBean, a different type from the YuwanBean passed to onYuwan, so these
     * two messages never share a handler.
     */
    void onReceiveYuwan(RcvGiveYuWanMsgBean m);

    void onOwnerLeave(OwnerLeaveBean ownerLeaveBean);

    void onSetMsgGroup(SetMsgGroupBean setMsgGroupBean);

    void onShareRoomResult(ShareRoomResBean shareRoomResBean);

    /**
     * The only callback with an int argument. It arrives beside the room bean, and this interface
     * gives no meaning to its values.
     */
    void onRoomInfo(int code, RoomBean bean);

    void onDanmuSendResponse(DanmuSendResponseBean responseBean);

    /**
     * The boolean here is a flag (the notice's ii is "1"), not a numeric code like the one in onRoomInfo.
     */
    void onRoomIllegalNotify(RoomIllegalNotifyBean roomIllegalNotifyBean, boolean illegal);


    void onDanmakuExpired(DanmukuBean danmaku);
}
