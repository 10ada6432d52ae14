/*
 * Shows a live room's chat list, filled from EventBus events. While attached, the widget receives
 * each event, turns it into a styled ChatBean through a matching build method, and passes it to
 * appendMessage. appendMessage either adds the row to chatContents, which feeds ChatAdapter, or
 * holds it in pendingContents while the user has scrolled away, showing the new-message label. The
 * scroll listener and resumeAutoScroll move between these two states, merge pending rows back, and
 * trim the list to 100 rows. The display mode read from the XML attribute chooses the layout, the
 * default text color and some per-row styling.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.ChatAdapter;
import tv.douyu.control.manager.AvatarUrlManager;
import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.ChatBean;
import tv.douyu.model.bean.GiftBean;
import tv.douyu.model.bean.RankInfoBean;
import tv.douyu.model.bean.RewardBean;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.eventbus.DanmuConnectEvent;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.RcvGiftEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.view.VipInfoDialog;

public class UIDanmuWidget extends FrameLayout {

    /**
     * The constructor's context, used to inflate layouts, read resources and look up the rank and
     * medal managers.
     */
    private Context          context;
    public ListView          listView;
    /**
     * True while the list follows the newest row. Touch-scrolling makes it false; reaching the
     * bottom or tapping the label makes it true again. It decides whether appendMessage shows a
     * row or holds it, and whether trimChatContents removes anything.
     */
    private boolean          autoScroll    = true;
    private final String     TAG           = "UIDanmuWidget";
    private ChatAdapter      chatAdapter;
    /**
     * Handed to ChatAdapter at construction. Each change here is followed by notifyDataSetChanged
     * so the list redraws.
     */
    private List<ChatBean>   chatContents  = new ArrayList<ChatBean>();
    /**
     * Rows that arrive while autoScroll is false. They are moved into chatContents only when
     * setNewMsgShow(false) runs, and both clear paths empty them.
     */
    private List<ChatBean>   pendingContents = new ArrayList<ChatBean>();
    /**
     * Label shown while rows are pending. Tapping it resumes auto-scroll and flushes the pending
     * rows.
     */
    private TextView         newMsgView;

    /**
     * MODE_PC or MODE_MOBILE, read from the styled attribute. It picks the layout, defaultColor,
     * the separator after a nickname and whether some rows get a background icon.
     */
    private int              displayMode   = MODE_PC;
    public static final int MODE_PC = 1;
    public static final int MODE_MOBILE = 2;
    /**
     * Static and shared by every instance: the time in milliseconds at which the most recent
     * widget ran initView.
     */
    public static long lastInitTime;
    /**
     * Base content color: black in PC mode, white in mobile mode. buildDanmuMessage compares a
     * message's own color with it to tell whether the sender chose a custom color.
     */
    private int defaultColor = Color.BLACK;

    public UIDanmuWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //获取自定义属性
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.danmuWidget);
        // Index 0 is the first attribute of the danmuWidget styleable, defaulting to MODE_PC. It
        // must be read before initView, because the layout choice and defaultColor depend on it.
        displayMode = ta.getInt(0, MODE_PC);
        initView();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering here and unregistering in onDetachedFromWindow means the onEventMainThread
        // handlers receive posts only while the widget is in a window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void scrollToBottom() {
        // Selects the adapter's last position, so the newest row comes into view.
        listView.setSelection(chatAdapter.getCount() - 1);
    }

    public void setOnListTouchListener(OnTouchListener listener) {
        listView.setOnTouchListener(listener);
    }

    /**
     * Builds the adapter first so setLayoutStyle can be applied. The list and label are looked up
     * only after inflation, because findViewById searches the views inflated into this
     * FrameLayout.
     */
    private void initView() {
        UIDanmuWidget.lastInitTime = System.currentTimeMillis();

        chatAdapter = new ChatAdapter(context, chatContents);

        // Mobile mode inflates its own layout and switches the base text color to white, which
        // also changes what counts as a custom color in buildDanmuMessage.
        if (displayMode == MODE_MOBILE) {
            LayoutInflater.from(context).inflate(R.layout.danmu_mobile_area_layout, this);
            defaultColor = Color.WHITE;
        } else {
            LayoutInflater.from(context).inflate(R.layout.danmu_area_layout, this);
        }

        chatAdapter.setLayoutStyle(displayMode);
        listView = (ListView) findViewById(R.id.chat_list);
        newMsgView = (TextView) findViewById(R.id.new_msg_txt);

        newMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeAutoScroll();
            }
        });

        listView.setAdapter(chatAdapter);
        // ALWAYS_SCROLL makes the list jump to its end whenever the data changes. The touch-scroll
        // case below turns this off so rows the user is reading are not pulled away.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Starting a touch scroll stops auto-scroll. Becoming idle with the last row
                // visible resumes it. A fling changes nothing itself, but it ends in the idle
                // state, where the bottom check runs.
                switch (scrollState) {
                    // 当不滚动时
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            resumeAutoScroll();
                        }
                        break;
                    // 滚动时
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                        autoScroll = false;
                        break;
                    case OnScrollListener.SCROLL_STATE_FLING:

                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Showing only makes the label visible. Hiding it is also the single point where pending rows
     * join chatContents, get trimmed and are redrawn.
     */
    private void setNewMsgShow(boolean isShow){
        if(isShow) {
            newMsgView.setVisibility(View.VISIBLE);
        }
        else {
            newMsgView.setVisibility(View.GONE);
            // Pending rows are added before trimming so the limit applies to the merged total.
            // Example: 100 shown plus 30 pending gives 130, and trimming drops the 30 oldest.
            chatContents.addAll(pendingContents);
            pendingContents.clear();
            trimChatContents();
            chatAdapter.notifyDataSetChanged();
        }
    }

    public void resumeAutoScroll() {
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        // autoScroll must be true before setNewMsgShow(false) runs, because trimChatContents
        // removes nothing while it is false.
        autoScroll = true;
        setNewMsgShow(false);
    }


    /**
     * Removes the oldest rows until at most 100 remain, but only while autoScroll is true. While
     * the user has scrolled away, the visible list is left as it is.
     */
    private void trimChatContents() {
        MasterLog.c("lulu", "chatContents: "+ chatContents.size());
        while(autoScroll && chatContents.size() > 100) {
            chatContents.remove(0);
        }
    }

    /**
     * Most build methods return null for missing input, and such messages are dropped here. Rows
     * from users whose uid is in VipInfoDialog.shieldedUserIds are dropped in both branches.
     */
    private void appendMessage(ChatBean chatBean) {
        if(chatBean == null) {
            return;
        }
        // Trimming runs before the add, so right after an append chatContents can briefly hold 101
        // rows until the next call.
        trimChatContents();
        if(!autoScroll) {
            // The label is made visible before the shield check runs.
            setNewMsgShow(true);

            //屏蔽弹幕
            if(VipInfoDialog.shieldedUserIds != null && chatBean.getUserInfo() != null && chatBean.getUserInfo().getUid() != null) {
                if(VipInfoDialog.shieldedUserIds.contains(chatBean.getUserInfo().getUid())) {
                    return;
                }
            }

            // The adapter is not notified here, so the visible list stays as it is until
            // auto-scroll resumes.
            pendingContents.add(chatBean);

        } else {

            //屏蔽弹幕
            if(VipInfoDialog.shieldedUserIds != null && chatBean.getUserInfo() != null && chatBean.getUserInfo().getUid() != null) {
                if(VipInfoDialog.shieldedUserIds.contains(chatBean.getUserInfo().getUid())) {
                    return;
                }
            }

            // Only in this branch does a new row reach the adapter's list right away.
            chatContents.add(chatBean);

            // The adapter is always refreshed, but it is scrolled only in portrait.
            chatAdapter.notifyDataSetChanged();
            if(DeviceUtils.isPortrait()) {
                scrollToBottom();
            }
        }
    }

    /**
     * 清空弹幕列表(切换房间时)并恢复自动滚动
     */
    public void clearMessages() {
        // Both lists are emptied, then resumeAutoScroll merges the now-empty pending list, hides
        // the label and restores ALWAYS_SCROLL.
        chatContents.clear();
        pendingContents.clear();
        chatAdapter.notifyDataSetChanged();
        resumeAutoScroll();
    }

    public void onEventMainThread(DanmuConnectEvent event) {
        MasterLog.g(TAG, "DanmuConnectEvent收到了消息：" + event.connectData);
        // The connection text is shown as a row colored in full by buildTextMessage.
        appendMessage(buildTextMessage(event.connectData));
    }

    /**
     * Does the same steps as clearMessages in response to a ClearMsgEvent.
     */
    public void onEventMainThread(ClearMsgEvent event) {
        MasterLog.g(TAG, "DanmuConnectEvent收到了消息：clear");
        // 清空弹幕列表
        chatContents.clear();
        pendingContents.clear();
        chatAdapter.notifyDataSetChanged();
        // 恢复自动滚动
        resumeAutoScroll();
    }

    public void onEventMainThread(GiftTitleBean giftTitleBean) {
        appendMessage(buildGiftTitleMessage(giftTitleBean));
    }

    public void onEventMainThread(UpGradeBean upGradeBean) {
        appendMessage(buildUpGradeMessage(upGradeBean));
    }

    public void onEventMainThread(NotifyGapBean notifyGapBean) {
        appendMessage(buildNotifyGapMessage(notifyGapBean));
    }

    public void onEventMainThread(RankUpBean rankUpBean) {
        appendMessage(buildRankUpMessage(rankUpBean));
        // After the row is added, UpdateRankListEvent is posted so other subscribers can refresh
        // the rank list.
        EventBus.getDefault().post(new UpdateRankListEvent());
    }

    public void onEventMainThread(OnlineGiftBean onlineGiftBean) {
        appendMessage(buildOnlineGiftMessage(onlineGiftBean));
    }

    public void onEventMainThread(RcvGiftEvent event) {
        MasterLog.g(TAG, "RcvGiftnEvent收到了消息：" + event.giftBroadcastBean);
        // Gift type "-1" is always shown. Other rows are filtered by how many hits the gift has
        // and its pc value.
        if(TextUtils.equals(event.giftBroadcastBean.getGiftType(), "-1")){
            appendMessage(buildGiftBroadcastMessage(event.giftBroadcastBean));
            return;
        }
        long pc = NumberUtils.parseLongCeil(event.giftBroadcastBean.getPc());
        String giftType = event.giftBroadcastBean.getType();
        long hits = NumberUtils.parseLongCeil(event.giftBroadcastBean.getHits());
        // A missing or zero hit count is treated as the first hit, so it passes the hits == 1
        // test.
        if(hits == 0){
            hits = 1;
        }
        // For type "2", a row is shown on the first hit, on every tenth hit, or when pc is at
        // least 100. Type "1" uses 1000 instead. Other types show nothing. Example: type "1", hits
        // 7, pc 500 is skipped; hits 10 is shown.
        if(TextUtils.equals(giftType, "2")){
            if(hits == 1
                    || hits % 10 == 0
                    || pc >= 100){
                // buildGiftBroadcastMessage filters again by getGiftType and returns null unless
                // it is "-1" or "".
                appendMessage(buildGiftBroadcastMessage(event.giftBroadcastBean));
            }
        }else if(TextUtils.equals(giftType, "1")){
            if(hits == 1
                    || hits % 10 == 0
                    || pc >= 1000){
                appendMessage(buildGiftBroadcastMessage(event.giftBroadcastBean));
            }
        }
    }

    public void onEventMainThread(RcvRoomWelcomeEvent event) {
        MasterLog.g(TAG, "RcvRoomWelcomeEvent收到了消息：" + event.welcomeMsgBean);
        // A type "2" effect with the one eid checked below suppresses the welcome row entirely.
        // Any other type "2" effect picks the effect form; otherwise the plain welcome is used.
        if(event.welcomeMsgBean != null) {
            boolean addLNEffect = false;
            // 带有该进门特效时不显示欢迎消息
            if(event.welcomeMsgBean.getEl() != null) {
                for(EffectBean e : event.welcomeMsgBean.getEl()) {
                    if(TextUtils.equals(e.getEtp(), "2")) {
                        if(TextUtils.equals(e.getEid(), "1500000006")) {
                            addLNEffect = true;
                            break;
                        }

                    }
                }
            }

            if(!addLNEffect) {
                boolean hasEffect = false;
                if(event.welcomeMsgBean.getEl() != null) {
                    for (EffectBean e : event.welcomeMsgBean.getEl()) {
                        if(TextUtils.equals(e.getEtp(), "2")) {
                            hasEffect = true;
                            break;
                        }
                    }
                }
                if(hasEffect) {
                    // If the effect builder returns null, nothing is shown; the plain welcome is
                    // not used in its place.
                    appendMessage(buildWelcomeEffectMessage(event.welcomeMsgBean));
                }

                else {
                    appendMessage(buildWelcomeMessage(event.welcomeMsgBean));
                }
            }
        }
    }

    public void onEventMainThread(ShareRoomResBean shareRoomResBean) {
        appendMessage(buildShareMessage(shareRoomResBean));
    }

    /**
     * The nickname starts the row. Each colored piece gets its span from the current length minus
     * the length of that piece. Example: nick "ab" followed by the 7-character phrase gives the
     * span 2 to 9.
     */
    private ChatBean buildShareMessage(ShareRoomResBean shareRoomResBean) {
        if(shareRoomResBean == null) {
            return null;
        }

        String nick = shareRoomResBean.getNickname();
        SpannableStringBuilder span = new SpannableStringBuilder(nick);
        ChatBean chatBean = new ChatBean(span);

        int exp = NumberUtils.parseIntCeil(shareRoomResBean.getExp());
        // A missing or non-positive exp value gives only the share phrase, with no experience
        // part.
        if(exp <= 0) {
            String danmuShare2 = "分享了该直播间!";
            span.append(danmuShare2);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), span.length() - danmuShare2.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String danmuShare1 = "分享了该直播间";
            span.append(danmuShare1);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), span.length() - danmuShare1.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.append(",获取了");
            String exps = exp + "经验!";
            span.append(exps);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), span.length() - exps.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return chatBean;
    }


    public void onEventMainThread(GrabBoxEvent event) {
        // Type 0 carries a GrabBoxBean and type 1 a GrabBoxDanmuBean. Any other type adds nothing.
        if(event.getType() == 0) {
            appendMessage(buildGrabBoxMessage(event.getGrabBoxBean()));
        } else if(event.getType() == 1) {
            appendMessage(buildGrabBoxDanmuMessage(event.getGrabBoxDanmuBean()));
        }
    }

    public void onEventMainThread(ReciverSupportBean event) {
        appendMessage(buildLikeMessage(event.getUserInfoBean()));
    }

    public void onEventMainThread(BlackResBean blackResBean) {
        appendMessage(buildBlackMessage(blackResBean));
    }

    /**
     * Builds a clickable user record for the muted user, shows a toast to the current user when
     * the sid matches, then forms the row from a prefix, the muted nickname and a phrase naming
     * the actor by otype.
     */
    private ChatBean buildBlackMessage(BlackResBean blackResBean){
        if(blackResBean == null) {
            return null;
        }
        String blackLevel = blackResBean.getLevel() != null ? blackResBean.getLevel() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(blackLevel);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(blackResBean.getdUid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(blackResBean.getDnic());
        userInfoBean.setMedal(blackResBean.getGt());
        userInfoBean.setPg(blackResBean.getPg());
        userInfoBean.setRg(blackResBean.getRg());
        userInfoBean.setFromType(8);
        // Each build method tags its user record with its own fromType: 8 here, 7 for gift title,
        // 6 upgrade, 5 rank up, 4 online gift, 3 gift broadcast and 1 welcome.
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(blackResBean.getIcon(), ""));


        //拉黑成功提示
        if(UserInfoManger.getInstance().isCurrentUser(blackResBean.getSid())) {
            ToastUtils.show("成功禁言用户【"+userInfoBean.getName()+"】");
        }

        String s1 = blackResBean.getSnic();
        String s2 = blackResBean.getOtype();

        // 未知的操作类型按原值显示
        String os = s2;
        // Example: otype "1" with snic "x" gives "被房管(x)禁言". Otypes "0", "2" and "3" give "被禁言".
        // Any other otype is placed in the text as it is.
        if (TextUtils.equals(s2, "0")) {
            os = "";
        } else if (TextUtils.equals(s2, "1")) {//房管
            os = "房管(" + s1 + ")";
        } else if (TextUtils.equals(s2, "2")) {
            os = "";
        } else if (TextUtils.equals(s2, "3")) {
            os = "";
        }
        String getd = blackResBean.getDnic();
        String s4 = "被" + os + "禁言";


        SpannableStringBuilder spanDanmu = new SpannableStringBuilder();
        spanDanmu.append("系统提示：");

        ChatBean chatBean = new ChatBean(spanDanmu);
        int textColor = getResources().getColor(R.color.text_color_orange);
        chatBean.appendClickableText(getd, textColor, userInfoBean);
        spanDanmu.append(s4);
        // The span runs from 0 to the full length, so the prefix, nickname and suffix all end up
        // orange.
        spanDanmu.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), 0, spanDanmu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return chatBean;
    }

    /**
     * A fixed icon, then the receiver, the sender and the amount in orange, joined by fixed
     * phrases.
     */
    private ChatBean buildGrabBoxMessage(GrabBoxBean grabBoxBean) {
        if(grabBoxBean == null) {
            return null;
        }

        String dnk = grabBoxBean.getDnk();
        String snk = grabBoxBean.getSnk();
        String sl = grabBoxBean.getSl();

        SpannableStringBuilder span = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span);

        chatBean.appendImageSpan(getContext(), "  ", R.drawable.icon_collect_fish);

        chatBean.appendColoredText(dnk, getResources().getColor(R.color.text_color_orange));
        span.append(" 领取了 ");
        chatBean.appendColoredText(snk, getResources().getColor(R.color.text_color_orange));
        span.append(" 派送的 ");
        chatBean.appendColoredText(sl, getResources().getColor(R.color.text_color_orange));
        span.append(" 个鱼丸！");

        return chatBean;
    }

    /**
     * Same layout as buildGrabBoxMessage, but the amount comes from getCnt and the item name from
     * getPnm instead of the fixed word.
     */
    private ChatBean buildGrabBoxDanmuMessage(GrabBoxDanmuBean grabBoxDanmuBean) {
        if(grabBoxDanmuBean == null) {
            return null;
        }

        String dnk = grabBoxDanmuBean.getDnk();
        String snk = grabBoxDanmuBean.getSnk();
        String sl = grabBoxDanmuBean.getCnt();

        SpannableStringBuilder span = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span);

        chatBean.appendImageSpan(getContext(), "  ", R.drawable.icon_collect_fish);

        chatBean.appendColoredText(dnk, getResources().getColor(R.color.text_color_orange));
        span.append(" 领取了 ");
        chatBean.appendColoredText(snk, getResources().getColor(R.color.text_color_orange));
        span.append(" 派送的 ");
        chatBean.appendColoredText(sl, getResources().getColor(R.color.text_color_orange));
        span.append(" 个" + grabBoxDanmuBean.getPnm() + "！");

        return chatBean;
    }

    /**
     * Role badge, medal, rank badge, then the clickable nickname and a fixed phrase. The nickname
     * is orange when isNickname matches and blue otherwise.
     */
    private ChatBean buildLikeMessage(UserInfoBean support) {
        if(support == null) {
            return null;
        }

        String spid = support.getName();
        String rg = support.getRg();
        String pg = support.getPg();


        SpannableStringBuilder span = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span);
        chatBean.appendRoleBadge(getContext(), rg, pg);
        chatBean.appendMedalDefault(getContext(), support.getMedal());
        String level = support.getLevel();
        // Unlike the other builders, the level is not defaulted to "".
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(level);

        chatBean.appendRankBadge(getContext(), level);
        // Replaces the level on the passed-in bean with the medal picture. It runs after
        // appendRankBadge, so the badge was built from the original level.
        support.setLevel(rankInfoBean != null && rankInfoBean.medalPic != null ? rankInfoBean.medalPic : "");

        int textColorBlue = Color.parseColor("#2b92ff");
        int nickNameColor = UserInfoManger.getInstance().isNickname(spid)? getResources().getColor(R.color.text_color_orange) : textColorBlue;
        chatBean.appendClickableText(spid, nickNameColor, support);
        String danmuContent = " 给主播点了赞";
        span.append(danmuContent);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), span.length() - danmuContent.length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return chatBean;
    }

    public void onEventMainThread(DanmuSpeakEvent event) {
        MasterLog.g(TAG, "DanmuSpeakEvent收到了消息：" + event.danmukuBean.getContent());
        appendMessage(buildDanmuMessage(event.danmukuBean));
    }

    /**
     * Role badge, medal, reward images from effects, rank badge, clickable nickname, then the
     * content. Emoticons are enabled only for these chat rows.
     */
    private ChatBean buildDanmuMessage(DanmukuBean danmukuBean) {
        if(danmukuBean == null) {
            return null;
        }

        String spid = danmukuBean.getNickName();

        String rg = danmukuBean.getUserInfo().getRg();
        String pg = danmukuBean.getUserInfo().getPg();
        // This local shadows the field. The message's color falls back to the widget default, and
        // a value different from it marks a custom color.
        int defaultColor = danmukuBean.getColor(this.defaultColor);


        SpannableStringBuilder span = new SpannableStringBuilder();

        ChatBean chatBean = new ChatBean(span);
        chatBean.setEmoticonEnabled(true);
        boolean isBatch = false;
        chatBean.appendRoleBadge(getContext(), rg, pg);
        chatBean.appendMedalDefault(getContext(), danmukuBean.getUserTitle());
        //特效

        if (danmukuBean.getEl() != null) {
            for (EffectBean e : danmukuBean.getEl()) {
                // This eid turns the nickname red when there is no custom color.
                if("1500000004".equals(e.getEid())) {
                    isBatch = true;
                }

                // Type "1" effects add the picture of each reward whose id matches the eid.
                if(TextUtils.equals(e.getEtp(), "1")) {

                    if(null == SoraApplication.getInstance().getRewardList()){
                        // This break leaves the whole effect loop, so later effects, including the
                        // eid check above, are skipped when the reward list is null.
                        break;
                    }

                    for (RewardBean r: SoraApplication.getInstance().getRewardList()) {
                        if (TextUtils.equals(e.getEid(), r.getId())) {
                            // Scale is density / 2; for example, density 3.0 gives 1.5.
                            chatBean.appendPicture("  ", r.getM_medal_img(), DisPlayUtil.getDensity(context) / 2.0f);
                        }
                    }
                }
            }
        }
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setContent(danmukuBean.getContent());
        userInfoBean.fillFrom(getContext(), danmukuBean.getUserInfo());
        // appendMessage's shield check reads this record through getUserInfo().
        chatBean.setUserInfo(userInfoBean);
        chatBean.appendRankBadge(getContext(), danmukuBean.getUserLever());

        int textColorBlue = Color.parseColor("#2b92ff");
        int nickNameColor = UserInfoManger.getInstance().isNickname(danmukuBean.getNickName())? getResources().getColor(R.color.text_color_orange) : textColorBlue;
        int danmuColor = isBatch ? Color.parseColor("#ff3000") : nickNameColor;
        // With a custom color, the nickname uses it. Otherwise it is red for the marked effect,
        // else orange or blue. Example: default black, message black, no effect, not a nickname
        // match, gives blue.
        chatBean.appendClickableText(spid, defaultColor != this.defaultColor ? defaultColor : danmuColor, userInfoBean);
        // PC rows put ": " after the nickname, colored only when the color is custom. Mobile rows
        // use a single space.
        if (displayMode == MODE_PC) {
            span.append(": ");
            if (defaultColor != this.defaultColor)
                span.setSpan(new ForegroundColorSpan(defaultColor), span.length() - ": ".length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (displayMode == MODE_MOBILE) {
            span.append(" ");
        }

        span.append(danmukuBean.getContent());
        // The content span starts at the length minus the content length, so it covers exactly the
        // appended content.
        span.setSpan(new ForegroundColorSpan(defaultColor), span.length() - danmukuBean.getContent().length(), span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return chatBean;
    }

    /**
     * The medal key gt selects the icon, the score threshold and the fans title shown in the row.
     */
    private ChatBean buildGiftTitleMessage(GiftTitleBean giftTitleBean) {
        if (giftTitleBean == null) {
            return null;
        }

        String level = giftTitleBean.getLevel() != null ? giftTitleBean.getLevel() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(level);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(giftTitleBean.getUid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(giftTitleBean.getUnn());
        userInfoBean.setMedal(giftTitleBean.getGt());
        userInfoBean.setPg(giftTitleBean.getPg());
        userInfoBean.setRg(giftTitleBean.getRg());
        userInfoBean.setFromType(7);
        // Every build method passes an empty second argument to getAvatarUrl.
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(giftTitleBean.getIcon(), ""));

        String titleKey = giftTitleBean.getGt();
        SpannableStringBuilder span1 = new SpannableStringBuilder();

        ChatBean chatBean = new ChatBean(span1);
        chatBean.appendImageSpan(getContext(), "  ", MedalInfoManager.getInstance(getContext()).getMedalIcon(titleKey));
        span1.append("恭喜 ");

        chatBean.appendClickableText(giftTitleBean.getUnn(), getResources().getColor(R.color.text_color_orange),userInfoBean);
        span1.append(" 今天赠送礼物超过");
        chatBean.appendColoredText(MedalInfoManager.getInstance(getContext()).getMedalScore(titleKey) + "鱼翅" ,getResources().getColor(R.color.text_color_orange_press));
        span1.append(",获得房间");
        chatBean.appendColoredText(MedalInfoManager.getInstance(getContext()).getMedalFansName(titleKey), getResources().getColor(R.color.text_color_orange));
        span1.append("称号!");

        return chatBean;
    }

    /**
     * The rank lookup defaults a null level to "". The upgrade icon, rank badge and "级" text use
     * the raw level.
     */
    private ChatBean buildUpGradeMessage(UpGradeBean upGradeBean) {
        if (upGradeBean == null) {
            return null;
        }

        String level = upGradeBean.getLevel() != null ? upGradeBean.getLevel() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(level);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(upGradeBean.getUid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(upGradeBean.getNn());
        userInfoBean.setMedal(upGradeBean.getGt());
        userInfoBean.setPg(upGradeBean.getPg());
        userInfoBean.setRg(upGradeBean.getRg());
        userInfoBean.setFromType(6);
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(upGradeBean.getIcon(), ""));

        String levelUp = upGradeBean.getLevel();
        SpannableStringBuilder span2 = new SpannableStringBuilder();

        ChatBean chatBean = new ChatBean(span2);
        chatBean.appendImageSpan(getContext(), "  ", RankInfoManager.getInstance(getContext()).getUpGradeIcon(levelUp));

        //等级
        chatBean.appendRankBadge(getContext(), levelUp);
        chatBean.appendClickableText(upGradeBean.getNn(), getResources().getColor(R.color.text_color_orange),userInfoBean);
        span2.append(" 升级到");
        chatBean.appendColoredText(levelUp + "级", getResources().getColor(R.color.text_color_orange));
        span2.append("!");

        return chatBean;
    }

    private ChatBean buildNotifyGapMessage(NotifyGapBean notifyGapBean) {
        if (notifyGapBean == null) {
            return null;
        }


        SpannableStringBuilder span = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span);
        // Only PC mode gives the row a background icon; mobile rows get none.
        if (displayMode == MODE_PC) {
            chatBean.setIconRes(R.drawable.chat_item_up_bg);
        }
        chatBean.appendImageSpan(getContext(), "  ", R.drawable.icon_rank_up);
        span.append("继续赠送");
        // cg is the number of contribution points still needed and nl is the weekly-rank place
        // reached.
        chatBean.appendColoredText(notifyGapBean.getCg() + "点", getResources().getColor(R.color.text_color_orange));
        span.append("贡献值,您就可以升到周榜");
        chatBean.appendColoredText("第" + notifyGapBean.getNl() + "名", getResources().getColor(R.color.text_color_orange));
        span.append("!");

        return chatBean;
    }

    private ChatBean buildRankUpMessage(RankUpBean rankUpBean) {
        if(rankUpBean == null){
            return null;
        }

        String level = rankUpBean.getLevel() != null ? rankUpBean.getLevel() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(level);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(rankUpBean.getUid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(rankUpBean.getNk());
        userInfoBean.setMedal(rankUpBean.getGt());
        userInfoBean.setPg(rankUpBean.getPg());
        userInfoBean.setRg(rankUpBean.getRg());
        userInfoBean.setFromType(5);
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(rankUpBean.getIcon(),""));

        SpannableStringBuilder span1 = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span1);
        // Only PC mode gives this row the background icon, as in the gap notice.
        if (displayMode == MODE_PC) {
            chatBean.setIconRes(R.drawable.chat_item_up_bg);
        }
        chatBean.appendImageSpan(getContext(), "  ", R.drawable.icon_rank_up);
        span1.append("恭喜");
        chatBean.appendClickableText(rankUpBean.getNk(), getResources().getColor(R.color.text_color_orange), userInfoBean);
        span1.append("在贡献周榜排名中上升到了");
        // rn is the new weekly-rank place, shown in the pressed-orange color.
        chatBean.appendColoredText("第" + rankUpBean.getRn() + "名", getResources().getColor(R.color.text_color_orange_press));
        span1.append("!");

        return chatBean;
    }

    private ChatBean buildOnlineGiftMessage(OnlineGiftBean onlineGiftBean) {
        if(onlineGiftBean == null) {
            return null;
        }

        String level = onlineGiftBean.getLevel() != null ? onlineGiftBean.getLevel() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(level);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(onlineGiftBean.getUid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(onlineGiftBean.getNn());
        userInfoBean.setMedal(onlineGiftBean.getGt());
        userInfoBean.setPg(onlineGiftBean.getPg());
        userInfoBean.setRg(onlineGiftBean.getRg());
        userInfoBean.setFromType(4);
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(onlineGiftBean.getIcon(),""));

        SpannableStringBuilder span2 = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span2);
        // The fixed icon, the rank badge and a blue clickable nickname, followed by the box count,
        // the ur multiplier and the sil amount.
        chatBean.appendImageSpan(getContext(), "  ", R.drawable.icon_gx_yu_wan);
        chatBean.appendRankBadge(getContext(), onlineGiftBean.getLevel());
        int textColorBlue = Color.parseColor("#2b92ff");
        chatBean.appendClickableText(onlineGiftBean.getNn(), textColorBlue, userInfoBean);
        span2.append(" ").append("在第").append(onlineGiftBean.getBoxlevel()).append("次在线领鱼丸时触发");
        chatBean.appendColoredText(onlineGiftBean.getUr() + "倍", getResources().getColor(R.color.text_color_orange));
        span2.append("暴击,获得了");
        chatBean.appendColoredText(onlineGiftBean.getSil() + "个", getResources().getColor(R.color.text_color_orange));
        span2.append("鱼丸!");
        return chatBean;
    }

    private ChatBean buildGiftBroadcastMessage(GiftBroadcastBean giftBroadcastBean) {
        // Gift types other than "-1" and "" leave unitGiftName null, and no row is shown for them.
        ChatBean chatBean = null;
        String unitGiftName=null;
        String icon = null;
        MasterLog.c("SLV186", "[getStyleContent] "+ giftBroadcastBean.toString());

        //免费礼物
        if(TextUtils.equals(giftBroadcastBean.getGiftType(),"-1")){
            unitGiftName =giftBroadcastBean.getGiftname();
            icon = giftBroadcastBean.getFreeGiftUrl();
        }else if(TextUtils.equals(giftBroadcastBean.getGiftType(),"")){
            GiftBean giftBean = getGiftBean(giftBroadcastBean.getGfid());
            if (giftBean == null) {
                return null;
            }
            unitGiftName = giftBean.getName() == null ? "" : giftBean.getName();
             icon = giftBean.getMimg();

        }
        if (unitGiftName == null) {
            return null;
        }
        String role = giftBroadcastBean.getSrc_ncnm();
        String rg = giftBroadcastBean.getRg();
        String pg = giftBroadcastBean.getPg();

        String level = giftBroadcastBean.getLever() != null ? giftBroadcastBean.getLever() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(level);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(giftBroadcastBean.getSid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(role);
        userInfoBean.setMedal(giftBroadcastBean.getGt());
        userInfoBean.setPg(pg);
        userInfoBean.setRg(rg);
        userInfoBean.setFromType(3);
        userInfoBean.setCt(giftBroadcastBean.getCt());
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(giftBroadcastBean.getIc(),""));
        SpannableStringBuilder builder = new SpannableStringBuilder();

        chatBean = new ChatBean(builder);
        // The role badge is left out when pg is "5". The rank badge uses the raw level, while the
        // lookup above defaults it to "".
        if(!pg.equals("5")) {
            chatBean.appendRoleBadge(getContext(), rg, pg);
        }
        chatBean.appendRankBadge(getContext(),giftBroadcastBean.getLever() );
        chatBean.appendClickableText(role, getResources().getColor(R.color.text_color_orange), userInfoBean);
        builder.append(" ").append("赠送给主播 ");
        builder.append(unitGiftName);

        // The span covers only the gift name that was just appended.
        builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_color_orange)), builder.length() - unitGiftName.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");

        if(null!=icon ){
            // Scale is 0.5 × density / 3; for example, density 3.0 gives 0.5.
            chatBean.appendPicture("gift.png",icon,0.5f*DisPlayUtil.getDensity(getContext())/3);
        }
        builder.append(" ");
        //礼物连击
        if(NumberUtils.parseLongCeil(giftBroadcastBean.getHits()) >1) {
            builder.append(giftBroadcastBean.getHits() + "连击");
        }

        return chatBean;
    }

    /**
     * 获取礼物
     *
     * @param gfid
     * @return
     */
    public GiftBean getGiftBean(String gfid) {
        // Expects the widget's context to be PlayerActivity or MobilePlayerActivity. Any other
        // context fails the cast in the else branch.
        if (getContext() instanceof PlayerActivity) {
            return ((PlayerActivity) getContext()).giftManager.getGifts().get(gfid);
        } else {
            return ((MobilePlayerActivity) getContext()).giftManager.getGifts().get(gfid);
        }
    }

    /**
     * Welcome icon by level, medal, reward images for type "1" effects, rank badge, then the
     * orange clickable nickname and the arrival phrase.
     */
    private ChatBean buildWelcomeMessage(RoomWelcomeMsgBean msgBean) {
        if(msgBean == null){
            return null;
        }

        String userLevel = msgBean.getUserLever() != null ? msgBean.getUserLever() : "";
        RankInfoBean rankInfoBean = RankInfoManager.getInstance(context).getRankInfo(userLevel);
        com.evmeto.lib.xdanmuku.bean.UserInfoBean userInfo = msgBean.getUserInfo();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(userInfo.getUid());
        userInfoBean.setLevel(rankInfoBean != null ? rankInfoBean.medalPic : "");
        userInfoBean.setName(msgBean.getNickName());
        userInfoBean.setMedal(userInfo.getGt());
        userInfoBean.setPg(userInfo.getPg());
        userInfoBean.setRg(userInfo.getRg());
        userInfoBean.setFromType(1);
        userInfoBean.setUserUrl(AvatarUrlManager.getInstance().getAvatarUrl(userInfo.getIc(),""));

        SpannableStringBuilder span = new SpannableStringBuilder();
        ChatBean chatBean = new ChatBean(span);
        //图标
        chatBean.appendImageSpan(getContext(), "  ", RankInfoManager.getInstance(getContext()).getWelcomeIcon(msgBean.getUserLever()));
        span.append("欢迎 ");

        //勋章
        chatBean.appendMedalDefault(getContext(), msgBean.getUserTitle());
        //特效
        if (msgBean.getEl() != null) {
            for (EffectBean e : msgBean.getEl()) {
                if(TextUtils.equals(e.getEtp(), "1")) {
                    if(null == SoraApplication.getInstance().getRewardList()){
                        // Unlike buildDanmuMessage, this skips only the current effect; the loop
                        // still checks the rest.
                        continue;
                    }
                    for (RewardBean r : SoraApplication.getInstance().getRewardList()) {
                        if (TextUtils.equals(e.getEid(), r.getId())) {
                            chatBean.appendPicture("   ", r.getM_medal_img(), DisPlayUtil.getDensity(context) / 2.0f);
                        }
                    }
                }
            }
        }
        chatBean.appendRankBadge(getContext(), msgBean.getUserLever());
        int textColorOrange = getResources().getColor(R.color.text_color_orange);
        chatBean.appendClickableText(msgBean.getNickName(), textColorOrange, userInfoBean);
        span.append(" 来到");
        span.append("本直播间");
        return chatBean;
    }

    private ChatBean buildTextMessage(String msg) {
        SpannableStringBuilder span = new SpannableStringBuilder(msg);
        ChatBean chatBean = new ChatBean(span);
        // SPAN_EXCLUSIVE_INCLUSIVE lets the color also cover any text later inserted at the end of
        // the span.
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return chatBean;
    }

    /**
     * Uses the first type "2" effect that matches a reward: it adds the reward's picture, then the
     * reward text with the nickname in place of {uname}. It returns null when no reward matches or
     * the text lacks {uname}.
     */
    private ChatBean buildWelcomeEffectMessage(RoomWelcomeMsgBean msgBean) {
        if (msgBean == null) {
            return null;
        }

        ChatBean chatBean = null;
        RewardBean rewardBean = null;
        SpannableStringBuilder builder = new SpannableStringBuilder();

        chatBean = new ChatBean(builder);
        if (msgBean.getEl() != null) {
            for (EffectBean e : msgBean.getEl()) {
                if(TextUtils.equals(e.getEtp(), "2")) {
                    // Once a reward is found, the next type "2" effect ends the loop, so only the
                    // first match is used.
                    if (rewardBean != null) {
                        break;
                    }
                    // Without a loaded reward list, the effect loop stops and no reward matches.
                    if (null == SoraApplication.getInstance().getRewardList()) {
                        break;
                    }
                    for (RewardBean r : SoraApplication.getInstance().getRewardList()) {
                        if (TextUtils.equals(e.getEid(), r.getId())) {
                            // The picture is sized with a 14dp value converted to pixels.
                            chatBean.appendPictureWithSize(" ", r.getM_medal_img(), 0, DisPlayUtil.dip2px(SoraApplication.getInstance(), 14));

                            rewardBean = r;
                            break;
                        }
                    }
                }
            }
        }
        if (rewardBean == null) {
            // Asks the application to reload rewards whenever no reward matched, including when
            // the list was never loaded.
            SoraApplication.getInstance().reloadRewards();
        }

        if (rewardBean != null && rewardBean.getTxt().contains("{uname}")) {
            //有对应特效
            int textColorOrange = getResources().getColor(R.color.text_color_orange);
            chatBean.setHighlighted(true);
            // A "|" in the reward text becomes a line break.
            String effectTxt = rewardBean.getTxt().replace("|", "\n");
            {
                //用户昵称
                String nickName = msgBean.getNickName();
                // start is computed from the text before replacement. Example: builder length 1
                // and text "欢迎{uname}来了" give index 2, so start is 3; nickname "ab" is colored
                // from 3 to 5. Only the first {uname} is colored, though every one is replaced.
                int start = builder.length()+effectTxt.indexOf("{uname}");
                builder.append(effectTxt.replace("{uname}", nickName));
                builder.setSpan(new ForegroundColorSpan(textColorOrange), start, start+nickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }



        } else {
           // Without a reward text containing {uname}, the row is dropped, even if a picture was
           // already appended.
           chatBean = null;
        }
        return chatBean;
    }

}
