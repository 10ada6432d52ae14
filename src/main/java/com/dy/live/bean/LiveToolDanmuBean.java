/*
 * Carries one live-room danmu event as a flat holder: an int type code taken from the TYPE_
 * constants, plus many optional text fields and payload beans, of which a caller fills only those
 * that fit the event. Nothing here ties a type to its fields. The only logic is in getBoxName,
 * which picks the gift or deserve name by type, and in getStatus, which reports an empty status
 * for the Response contract. Most string fields start as "", so readers see text rather than null
 * until a setter stores null; payload beans stay null until they are set.
 */
package com.dy.live.bean;

import android.graphics.Bitmap;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean;
import com.evmeto.lib.xdanmuku.bean.BoxResultsBean;
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean;
import com.evmeto.lib.xdanmuku.bean.ChatResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowEndBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UserEnterBean;
import com.evmeto.lib.xdanmuku.bean.UserInfoBean;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Extends Response so it can be passed where that type is expected; the constants that follow are
 * the codes stored in mDanmuType.
 */
public class LiveToolDanmuBean extends Response implements Serializable {
    /**
     * 鱼丸
     */
    public static final int TYPE_YUWAN = 0x1;
    /**
     * 弹幕
     */
    public static final int TYPE_MSG = 0x0;
    /**
     * 礼物
     */
    public static final int TYPE_GIFT = 0x2;
    /**
     * 鱼翅
     */
    public static final int TYPE_DESERVE = 0x3;
    /**
     * 欢迎
     */
    public static final int TYPE_WELCOME = 0x4;
    /**
     * 全站礼物
     */
    public static final int TYPE_GLOBAL_GIFT = 0x5;
    /**
     * 设置管理员
     */
    public static final int TYPE_SET_ADMIN = 0x6;
    /**
     * 排名上升
     */
    public static final int TYPE_RANK_UP = 0x7;
    /**
     * The negative mirror of TYPE_RANK_UP (7 becomes -7) and the only negative code here, so a
     * check such as type >= 0, or a lookup indexed by type, would drop it.
     */
    public static final int TYPE_RANK_UP_CALLBACK = -0x7;
    /**
     * 升级
     */
    public static final int TYPE_UPGRADE = 0x8;
    /**
     * 勋章获得
     */
    public static final int TYPE_MEDAL_GET = 0x9;
    /**
     * Value 10, a separate code from TYPE_GLOBAL_GIFT (5); the two never compare equal, and
     * getBoxName returns "" for both.
     */
    public static final int TYPE_GOLEAL_GIFT = 0x0a;
    /**
     * 黑名单
     */
    public static final int TYPE_BLACK_RES = 0x0b;
    /**
     * 节目结束
     */
    public static final int TYPE_SHOW_END = 0x0c;
    /**
     * 信息
     */
    public static final int TYPE_MEMBER_INFO_RES = 13;
    /**
     * 分享成功
     */
    public static final int TYPE_SHARE_ROOM_RES = 14;
    /**
     * 分区排行
     */
    public static final int TYPE_DAY_RANKLIST_CHANGE = 15;
    /**
     * 禁言
     */
    public static final int TYPE_MUTE_INFO = 16;
    /**
     * 赞数
     */
    public static final int TYPE_RCV_ZAN = 17;
    /**
     * 超级弹幕
     */
    public static final int TYPE_SUPER_BANN = 18;
    /**
     * Codes 19 through 26 continue the sequence one step at a time; every constant in this class
     * has a distinct value, so all of them can serve as case labels in one switch on getDanmuType.
     */
    public static final int TYPE_BOX_RESULT = 19;
    public static final int TYPE_BOX_LIST = 20;
    public static final int TYPE_ALL_RADIO_APPERA = 21;
    public static final int TYPE_GRAB_BOX = 22;
    public static final int TYPE_ROOM_DANMU_MESSAGE = 23;
    public static final int TYPE_SUPE_DANMU = 24;
    public static final int TYPE_CHAT_RES = 25;
    /**
     * 道具赠送
     */
    public static final int TYPE_GIFT_DAOJU = 26;
    /**
     * 弹幕的类型
     */
    private int mDanmuType;
    /**
     * 弹幕发送者的昵称
     */
    private String mFromName = "";
    /**
     * 弹幕的内容
     */
    private String mContent = "";
    /**
     * 礼物
     */
    private String mGiftID = "";
    /**
     * 礼物的名字
     */
    private String mGiftName = "";
    /**
     * 鱼翅等级
     */
    private String mDeserveLevel = "";
    /**
     * 鱼翅名称
     */
    private String mDeserveName = "";
    /**
     * 礼物对应的图片链接
     */
    private String mPic_str = "";
    /**
     * Starts null and is the only field that holds an image rather than text or a bean; toString
     * prints whatever Bitmap.toString gives, or null.
     */
    private Bitmap mIconBitmap = null;
    /**
     * 连击数
     */
    private String mHitCount = "";
    /**
     * 勋章名称
     */
    private String mMedalLev = "";
    /**
     * Independent of uid and danmu_uid below: these are three separate id strings, each with its
     * own getter and setter (getmUid and setmUid for this one), so setting one leaves the others
     * unchanged.
     */
    private String mUid = "";
    private String ic = "";
    private AdminBean adminBean;
    private String mBestDLV = "";
    /**
     * Fields without private, like this one, can be reached directly by other classes in
     * com.dy.live.bean, so their values can change without passing through a setter.
     */
    RoomIllegalNotifyBean riiBean;
    DanmukuBean danmukuBean;
    ShowEndBean showEndBean;
    private UserInfoBean userInfo;
    /**
     * rg and pg default to "1" rather than "", so a bean whose setters were never called still
     * reports "1" for both.
     */
    private String rg = "1";
    private String pg = "1";
    /**
     * Has no initializer, so it is null until setClientType is called, and toString then prints
     * clientType='null'.
     */
    private String clientType;//客户端类型
    /**
     * Defaults to "0", while desLevel, desNum, uid and danmu_uid below default to "".
     */
    String senderLevel = "0";
    String desLevel = "";
    String desNum = "";
    String uid = "";
    String danmu_uid = "";
    private RankUpBean rankUpBean;
    private UpGradeBean upGradeBean;
    private GiftTitleBean giftTitleBean;
    private RankListBean rankListBean;
    private ChatMsgBean chatMsgBean;
    GiftGlobalBean giftGlobalBean;
    BlackResBean blackResBean;
    GiftBroadcastBean giftBroadcastBean;
    private ChatResBean chatResBean;
    GiftNewBroadcastBean giftNewBroadcastBean;
    /**
     * Like clientType, starts as null rather than "".
     */
    String cm;
    MemberInfoResBean memberInfoResBean;
    UserEnterBean userEnterBean;
    ShareRoomResBean shareRoomResBean;
    DayRankListChangeBean dayRankListChangeBean;
    /**
     * Stays false unless setFromRankView(true) is called; it is read back through
     * isFromRankView().
     */
    boolean isFromRankView = false;
    MuteInfoBean muteInfoBean;
    SupportBean supportBean;
    BoxResultsBean boxResultsBean;
    /**
     * Held apart from boxResultsBean above and reached through getBoxGiftResultsBean and
     * setBoxGiftResultsBean, so the two box results never overwrite each other.
     */
    BoxGiftResultsBean mboxResultsBean;
    GrabBoxBean grabBoxBean;
    /**
     * Separate from grabBoxBean; only setGrabBoxDanmuBean writes it, even though that setter's
     * parameter is named grabBoxBean.
     */
    GrabBoxDanmuBean mGrabBoxDanmuBean;
    RoomSuperMessageBean roomSuperMessageBean;
    SuperDanmuBean superDanmuBean;
    /**
     * Defaults to 0; no code in this class links it to mDanmuType or to getBoxName.
     */
    private int boxType;
    /**
     * Null until it is set; the setter keeps the caller's list instance rather than a copy.
     */
    private ArrayList<GiftBroadcastBean> boxList;
    //宝箱名字
    public String getBoxName(){
        // Returns the gift name for TYPE_GIFT (2) and TYPE_GIFT_DAOJU (26) and the deserve name
        // for TYPE_DESERVE (3). For example, a bean of type 3 with both names set yields
        // mDeserveName, and a bean of type 0 yields "" whatever either name holds.
        if(mDanmuType==LiveToolDanmuBean.TYPE_GIFT||mDanmuType==LiveToolDanmuBean.TYPE_GIFT_DAOJU){
            return mGiftName;
        }else if(mDanmuType==LiveToolDanmuBean.TYPE_DESERVE){
            return mDeserveName;
        }else{
            return "";
        }
    }

    public String getMedalLev() {
        return mMedalLev;
    }

    /**
     * The setter carries the m prefix while the getter does not, so code that writes this value
     * must call setmMedalLev.
     */
    public void setmMedalLev(String mMedalLev) {
        this.mMedalLev = mMedalLev;
    }

    public AdminBean getAdminBean() {
        return adminBean;
    }

    public void setAdminBean(AdminBean adminBean) {
        this.adminBean = adminBean;
    }

    public String getBestDLV() {
        return mBestDLV;
    }

    public void setBestDLV(String mBestDLV) {
        this.mBestDLV = mBestDLV;
    }

    /**
     * The same value is also returned by getBoxName when the type is TYPE_GIFT or TYPE_GIFT_DAOJU.
     */
    public String getGiftName() {
        return mGiftName;
    }

    public void setGiftName(String mGiftName) {
        this.mGiftName = mGiftName;
    }

    public String getDeserveLevel() {
        return mDeserveLevel;
    }

    public void setDeserveLevel(String mDeserveLevel) {
        this.mDeserveLevel = mDeserveLevel;
    }

    /**
     * The same value is also returned by getBoxName when the type is TYPE_DESERVE.
     */
    public String getDeserveName() {
        return mDeserveName;
    }

    public void setDeserveName(String mDeserveName) {
        this.mDeserveName = mDeserveName;
    }
    /**
     * Setters in this class store their argument as given; passing null replaces the "" default,
     * after which the matching getter returns null.
     */
    public void setFromName(String mFromName) {
        this.mFromName = mFromName;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setGiftID(String mGiftID) {
        this.mGiftID = mGiftID;
    }

    public void setHitCount(String mHitCount) {
        this.mHitCount = mHitCount;
    }
    public void setPic_str(String mPic_str) {
        this.mPic_str = mPic_str;
    }

    /**
     * Stores the reference itself, so getIconBitmap hands back this same Bitmap object.
     */
    public void setIconBitmap(Bitmap mIconBitmap) {
        this.mIconBitmap = mIconBitmap;
    }

    public String getFromName() {
        return mFromName;
    }

    public String getContent() {
        return mContent;
    }

    public String getGiftID() {
        return mGiftID;
    }

    public String getHitCount() {
        return mHitCount;
    }

    public String getPic_str() {
        return mPic_str;
    }

    public Bitmap getIconBitmap() {
        return mIconBitmap;
    }

    /**
     * Accepts any int without checking it against the TYPE_ constants; before this is called the
     * type is 0, which equals TYPE_MSG.
     */
    public void setDanmuType(int mDanmuType) {
        this.mDanmuType = mDanmuType;
    }

    public int getDanmuType() {
        return mDanmuType;
    }

    public RoomIllegalNotifyBean getRiiBean() {
        return riiBean;
    }

    public void setRiiBean(RoomIllegalNotifyBean riiBean) {
        this.riiBean = riiBean;
    }

    /**
     * Always returns "", whatever payload the bean holds, so any status read through the Response
     * type gets an empty string.
     */
    @Override
    public String getStatus() {
        return "";
    }

    public void setDanmukuBean(DanmukuBean danmukuBean) {
        this.danmukuBean = danmukuBean;
    }

    public DanmukuBean getDanmukuBean() {
        return danmukuBean;
    }



    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns "1" until setRg stores another value.
     */
    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientType() {
        return clientType;
    }

    public String getSenderLevel() {
        return senderLevel;
    }

    public void setSenderLevel(String senderLevel) {
        this.senderLevel = senderLevel;
    }

    public String getDesLevel() {
        return desLevel;
    }

    public void setDesLevel(String desLevel) {
        this.desLevel = desLevel;
    }

    public String getDesNum() {
        return desNum;
    }

    public void setDesNum(String desNum) {
        this.desNum = desNum;
    }

    /**
     * Independent of uid and mUid; writing one of these ids never changes the other two.
     */
    public String getDanmu_uid() {
        return danmu_uid;
    }

    public void setDanmu_uid(String danmu_uid) {
        this.danmu_uid = danmu_uid;
    }
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
    /**
     * The accessor pair for mUid, distinct from getUid and setUid, which read and write uid.
     */
    public String getmUid() {
        return mUid;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public RankUpBean getRankUpBean() {
        return rankUpBean;
    }

    public void setRankUpBean(RankUpBean rankUpBean) {
        this.rankUpBean = rankUpBean;
    }

    public UpGradeBean getUpGradeBean() {
        return upGradeBean;
    }

    public void setUpGradeBean(UpGradeBean upGradeBean) {
        this.upGradeBean = upGradeBean;
    }

    public GiftTitleBean getGiftTitleBean() {
        return giftTitleBean;
    }

    public void setGiftTitleBean(GiftTitleBean giftTitleBean) {
        this.giftTitleBean = giftTitleBean;
    }

    public RankListBean getRankListBean() {
        return rankListBean;
    }

    public void setRankListBean(RankListBean rankListBean) {
        this.rankListBean = rankListBean;
    }

    public ChatMsgBean getChatMsgBean() {
        return chatMsgBean;
    }

    public void setChatMsgBean(ChatMsgBean chatMsgBean) {
        this.chatMsgBean = chatMsgBean;
    }

    public GiftGlobalBean getGiftGlobalBean() {
        return giftGlobalBean;
    }

    public void setGiftGlobalBean(GiftGlobalBean giftGlobalBean) {
        this.giftGlobalBean = giftGlobalBean;
    }

    public BlackResBean getBlackResBean() {
        return blackResBean;
    }

    public void setBlackResBean(BlackResBean blackResBean) {
        this.blackResBean = blackResBean;
    }

    public ShowEndBean getShowEndBean() {
        return showEndBean;
    }

    public void setShowEndBean(ShowEndBean showEndBean) {
        this.showEndBean = showEndBean;
    }

    public GiftNewBroadcastBean getGiftNewBroadcastBean() {
        return giftNewBroadcastBean;
    }

    public void setGiftNewBroadcastBean(GiftNewBroadcastBean giftNewBroadcastBean) {
        this.giftNewBroadcastBean = giftNewBroadcastBean;
    }

    /**
     * Returns null unless setCm has been called.
     */
    public String getCm() {
        return cm;
    }

    public void setCm(String cm) {
        this.cm = cm;
    }

    public MemberInfoResBean getMemberInfoResBean() {
        return memberInfoResBean;
    }

    public void setMemberInfoResBean(MemberInfoResBean memberInfoResBean) {
        this.memberInfoResBean = memberInfoResBean;
    }

    public UserEnterBean getUserEnterBean() {
        return userEnterBean;
    }

    public void setUserEnterBean(UserEnterBean userEnterBean) {
        this.userEnterBean = userEnterBean;
    }

    public ShareRoomResBean getShareRoomResBean() {
        return shareRoomResBean;
    }

    public void setShareRoomResBean(ShareRoomResBean shareRoomResBean) {
        this.shareRoomResBean = shareRoomResBean;
    }

    public DayRankListChangeBean getDayRankListChangeBean() {
        return dayRankListChangeBean;
    }

    public void setDayRankListChangeBean(DayRankListChangeBean dayRankListChangeBean) {
        this.dayRankListChangeBean = dayRankListChangeBean;
    }

    /**
     * The setter drops the is prefix while the getter keeps it, so the pair is setFromRankView and
     * isFromRankView.
     */
    public void setFromRankView(boolean fromRankView) {
        isFromRankView = fromRankView;
    }

    public boolean isFromRankView() {
        return isFromRankView;
    }

    public MuteInfoBean getMuteInfoBean() {
        return muteInfoBean;
    }

    public void setMuteInfoBean(MuteInfoBean muteInfoBean) {
        this.muteInfoBean = muteInfoBean;
    }

    public SupportBean getSupportBean() {
        return supportBean;
    }

    public void setSupportBean(SupportBean supportBean) {
        this.supportBean = supportBean;
    }
    /**
     * Returns 0 until setBoxType is called.
     */
    public int getBoxType() {
        return boxType;
    }
    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }
    public BoxResultsBean getBoxResultsBean() {
        return boxResultsBean;
    }
    public void setBoxResultsBean(BoxResultsBean boxResultsBean) {
        this.boxResultsBean = boxResultsBean;
    }

    /**
     * Reads mboxResultsBean, not the boxResultsBean field that getBoxResultsBean returns.
     */
    public BoxGiftResultsBean getBoxGiftResultsBean() {
        return mboxResultsBean;
    }
    public void setBoxGiftResultsBean(BoxGiftResultsBean mboxResultsBean) {
        this.mboxResultsBean = mboxResultsBean;
    }
    /**
     * Returns the stored list itself, so any change the caller makes shows up in this bean.
     */
    public ArrayList<GiftBroadcastBean> getBoxList() {
        return boxList;
    }
    public void setBoxList(ArrayList<GiftBroadcastBean> boxList) {
        this.boxList = boxList;
    }
    /**
     * Holds a single broadcast, while boxList holds a list of the same type; the two are set
     * independently.
     */
    public GiftBroadcastBean getGiftBroadcastBean() {
        return giftBroadcastBean;
    }
    public void setGiftBroadcastBean(GiftBroadcastBean giftBroadcastBean) {
        this.giftBroadcastBean = giftBroadcastBean;
    }
    public GrabBoxBean getGrabBoxBean() {
        return grabBoxBean;
    }
    public void setGrabBoxBean(GrabBoxBean grabBoxBean) {
        this.grabBoxBean = grabBoxBean;
    }
    public GrabBoxDanmuBean getGrabBoxDanmuBean() {
        return mGrabBoxDanmuBean;
    }
    /**
     * Writes mGrabBoxDanmuBean only; the grabBoxBean field is left untouched and is set only by
     * setGrabBoxBean.
     */
    public void setGrabBoxDanmuBean(GrabBoxDanmuBean grabBoxBean) {
        this.mGrabBoxDanmuBean = grabBoxBean;
    }

    public RoomSuperMessageBean getRoomSuperMessageBean() {
        return roomSuperMessageBean;
    }

    public void setRoomSuperMessageBean(RoomSuperMessageBean roomSuperMessageBean) {
        this.roomSuperMessageBean = roomSuperMessageBean;
    }
    public SuperDanmuBean getSuperDanmuBean() {
        return superDanmuBean;
    }
    public void setSuperDanmuBean(SuperDanmuBean superDanmuBean) {
        this.superDanmuBean = superDanmuBean;
    }
    /**
     * Kept apart from chatMsgBean; each has its own accessor pair.
     */
    public void setChatResBean(ChatResBean chatResBean) {
        this.chatResBean = chatResBean;
    }

    public ChatResBean getChatResBean() {
        return chatResBean;
    }

    /**
     * Declared after the accessors and package-private like the other unmarked fields; it is null
     * until setDeserveBean is called.
     */
    DeserveBean deserveBean;
    public DeserveBean getDeserveBean() {
        return deserveBean;
    }

    public void setDeserveBean(DeserveBean deserveBean) {
        this.deserveBean = deserveBean;
    }

    @Override
    public String toString() {
        // Prints the fields from mDanmuType through supportBean. giftBroadcastBean, chatResBean,
        // deserveBean, both box-result beans, both grab-box beans, roomSuperMessageBean,
        // superDanmuBean, boxType and boxList are left out, so they never appear in this text.
        return "LiveToolDanmuBean{" +
                "mDanmuType=" + mDanmuType +
                ", mFromName='" + mFromName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mGiftID='" + mGiftID + '\'' +
                ", mGiftName='" + mGiftName + '\'' +
                ", mDeserveLevel='" + mDeserveLevel + '\'' +
                ", mDeserveName='" + mDeserveName + '\'' +
                ", mPic_str='" + mPic_str + '\'' +
                ", mIconBitmap=" + mIconBitmap +
                ", mHitCount='" + mHitCount + '\'' +
                ", mMedalLev='" + mMedalLev + '\'' +
                ", mUid='" + mUid + '\'' +
                ", ic='" + ic + '\'' +
                ", adminBean=" + adminBean +
                ", mBestDLV='" + mBestDLV + '\'' +
                ", riiBean=" + riiBean +
                ", danmukuBean=" + danmukuBean +
                ", userInfo=" + userInfo +
                ", rg='" + rg + '\'' +
                ", pg='" + pg + '\'' +
                ", clientType='" + clientType + '\'' +
                ", senderLevel='" + senderLevel + '\'' +
                ", desLevel='" + desLevel + '\'' +
                ", desNum='" + desNum + '\'' +
                ", uid='" + uid + '\'' +
                ", danmu_uid='" + danmu_uid + '\'' +
                ", rankUpBean=" + rankUpBean +
                ", upGradeBean=" + upGradeBean +
                ", giftTitleBean=" + giftTitleBean +
                ", rankListBean=" + rankListBean +
                ", chatMsgBean=" + chatMsgBean +
                ", giftGlobalBean=" + giftGlobalBean +
                ", blackResBean=" + blackResBean +
                ", showEndBean=" + showEndBean +
                ", giftNewBroadcastBean=" + giftNewBroadcastBean +
                ", cm='" + cm + '\'' +
                ", memberInfoResBean=" + memberInfoResBean +
                ", userEnterBean=" + userEnterBean +
                ", shareRoomResBean=" + shareRoomResBean +
                ", dayRankListChangeBean=" + dayRankListChangeBean +
                ", isFromRankView=" + isFromRankView +
                ", muteInfoBean=" + muteInfoBean +
                ", supportBean=" + supportBean +
                '}';
    }


}
