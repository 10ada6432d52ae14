/*
 * Shows a queue of broadcast banners, such as gift, super danmu, room notice, combo, medal and
 * weekly-rank messages, one after another as scrolling text views inside this frame. Event
 * handlers and public show methods build a BroadcastInfo with styled spans and pass it to enqueue,
 * which appends it to broadcastQueue and posts a start step on handler. In the default style the
 * frame first slides in from above, and then startQueue takes the head of the queue into a
 * scrolling child view; in STYLE_MOBILE the frame never slides or hides, and the queue starts
 * directly. onQueueChanged either shows the next entry or, once the queue is empty, clears pending
 * and slides the frame out. EventBus delivery is active from attach to detach.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.manager.MedalInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.BroadcastInfo;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ShieldGiftEvent;
import tv.douyu.view.view.MyImageSpan;

/**
 * 控制广播占位widget
 *
 */

public class UIBroadcastWidget extends FrameLayout {
    /**
     * Values of the style attribute read in the constructor; STYLE_MOBILE turns off autoHide and
     * makes showNextBroadcast create UIMobileScrollText children instead of UIScrollText.
     */
    public static final int STYLE_DEFAULT = 1;
    public static final int STYLE_MOBILE = 2;
    /**
     * True from startQueue until onQueueChanged finds the queue empty; when autoHide is off, it
     * stops enqueue from starting a second show chain while one is running.
     */
    protected boolean pending;
    protected Context context;
    /**
     * Set when the slide-in animation starts, and cleared when the slide-out ends or enqueue
     * abandons an unfinished slide-out; enqueue only slides in again while it is false.
     */
    protected boolean showing;
    /**
     * Waiting broadcasts in arrival order. removeSystemBroadcasts replaces this list object rather
     * than editing it, so a reference taken earlier from getBroadcastInfoList no longer sees later
     * changes.
     */
    protected LinkedList<BroadcastInfo> broadcastQueue = new LinkedList<>();
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Cleared only for STYLE_MOBILE; while true, the frame is shown with slideIn and hidden with
     * slideOut around each run of the queue.
     */
    private boolean autoHide = true;
    private int style;
    /**
     * Indexed by a single decimal digit in appendComboDigits, so entries 0 to 9 must stay in digit
     * order.
     */
    private final int[] comboDrawables = new int[]{
            R.drawable.live_combo_0,
            R.drawable.live_combo_1,
            R.drawable.live_combo_2,
            R.drawable.live_combo_3,
            R.drawable.live_combo_4,
            R.drawable.live_combo_5,
            R.drawable.live_combo_6,
            R.drawable.live_combo_7,
            R.drawable.live_combo_8,
            R.drawable.live_combo_9
    };

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built the
     * view; enqueue, enqueueAll and showNextBroadcast do their work through it.
     */
    private Handler handler = new Handler();

    public UIBroadcastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Index 0 of the UIBroadcastWidget styleable is read as the style; a missing attribute
        // gives STYLE_DEFAULT.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UIBroadcastWidget);
        style = typedArray.getInt(0, STYLE_DEFAULT);
        if (style == STYLE_MOBILE) {
            autoHide = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 屏蔽用户礼物以后，要移除所有的被屏蔽用户的广播
     */
    public void removeSystemBroadcasts() {
        // Views are removed first, so system broadcasts on screen stop at once. The queue is then
        // rebuilt from only the entries whose isSystemType is false, keeping their order.
        removeSystemBroadcastViews();
        LinkedList<BroadcastInfo> tmp = new LinkedList<>();
        for (BroadcastInfo info : broadcastQueue) {
            if (!info.isSystemType()) {
                tmp.add(info);
            }
        }
        broadcastQueue = tmp;
    }

    private void removeSystemBroadcastViews() {
        // Children are copied out before removal because removeView shifts the indices that the
        // first loop walks. Every child must carry a BroadcastInfo tag, which showNextBroadcast
        // sets on each view it adds.
        List<View> list = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            list.add(getChildAt(i));
        }
        for (View v : list) {
            BroadcastInfo info = (BroadcastInfo) v.getTag();
            if (info.isSystemType()) {
                // The running scroll animation is cleared before the view is detached.
                v.clearAnimation();
                removeView(v);
            }
        }
    }

    public LinkedList<BroadcastInfo> getBroadcastInfoList() {
        return broadcastQueue;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here pairs with unregistration in onDetachedFromWindow, so the
        // onEventMainThread methods receive events only while the view is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastQueue != null) {
            // Entries still waiting in the queue are dropped on detach.
            broadcastQueue.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * 屏蔽礼物以后移除通知
     */
    public void onEventMainThread(ShieldGiftEvent event) {
        removeSystemBroadcasts();
    }

    public void onEventMainThread(BaseEvent event) {
        // Only events of type 17 act here. They drop the queue, the child views and their
        // animations, and in autoHide mode the frame hides at once without running slideOut.
        if (event.getType() == 17) {
            broadcastQueue.clear();
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).clearAnimation();
            }
            removeAllViews();

            if (autoHide) {
                setVisibility(GONE);
                showing = false;
            }
        }
    }

    /**
     * 构建弹幕广播
     */
    private BroadcastInfo buildDanmuBroadcast(DanmukuBean b) {
        BroadcastInfo info = null;
        if (b == null) {
            return null;
        }

        String sender = b.getNickName();
        String nc = b.getUserInfo().getRoomRole();
        String adminType = b.getUserInfo().getPlatformRole();

        String tag = "";
        int tagResId = -1;
        if ("2".equals(nc) || "4".equals(nc)) {
            tag = "房管";
            tagResId = R.drawable.icon_fg;
        } else if ("5".equals(nc)) {
            tag = "主播";
            tagResId = R.drawable.icon_zb;
        }

        if ("5".equals(adminType)) {
            tag = "超管";
            tagResId = R.drawable.icon_cg;
        }

        int color = b.getColor(Color.BLACK);
        SpannableStringBuilder origin = new SpannableStringBuilder(tag);
        info = new BroadcastInfo(origin);

        if (!TextUtils.isEmpty(tag)) {
            origin.setSpan(new MyImageSpan(context, tagResId), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            origin.append("  ");
        }

        origin.append(sender).append(": ");
        boolean isMeSent = UserInfoManger.getInstance().isCurrentUser(b.getNickName());
        if (isMeSent) {
            origin.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.text_color_orange)),
                    origin.length() - sender.length() - 2,
                    origin.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            origin.setSpan(new ForegroundColorSpan(Color.parseColor("#2b92ff")),
                    origin.length() - sender.length() - 2,
                    origin.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        origin.append(b.getContent());
        origin.setSpan(new ForegroundColorSpan(color), origin.length() - b.getContent().length(),
                origin.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return info;
    }

    /**
     * 超级弹幕
     */
    public void showSuperDanmu(SuperDanmuBean bean) {
        // Priority 2 is set on the built info. A jmptp of "0" stores the bean URL as content, "1"
        // stores getTrid as the room name, and any other value leaves both unset.
        BroadcastInfo superInfo = buildSuperInfo(bean);
        superInfo.setPriority(2);
        String jmptp = bean.getJmptp();
        if (TextUtils.equals(jmptp, "0")) {
            superInfo.setContent(bean.getUrl());
        } else if (TextUtils.equals(jmptp, "1")) {
            superInfo.setRoomName(bean.getTrid());

        }

        enqueue(superInfo);
    }

    /**
     * 房间公告
     */
    public void showRoomSuperMessage(RoomSuperMessageBean roomSuperMsg) {
        BroadcastInfo superInfo = buildRoomSuperInfo(roomSuperMsg);
        // Worked example: text measured at 300 px plus 20 dp (40 px at density 2) gives strWidth
        // 340. On a 1080 px screen, scrollWidth is 340 + 270 = 610, and endtime is (340 + 1080) *
        // 1000 / 150 = 9466 ms.
        int strWidth = measureTextWidth(superInfo.getText().toString());
        strWidth = strWidth + DisPlayUtil.dip2px(getContext(), 20);
        int screenWidth = DisPlayUtil.getScreenWidth(context);
        int scrollWidth = strWidth + screenWidth / 4;  /*滚动整个长度*/
        int speed = 150; //    设置滚动速度为 150px/s
        long endtime = (strWidth + screenWidth) * 1000 / speed;  //算出从右边界开始，到滚动结束，移动完整个长度的时间，单位ms
        // getDistm is parsed by NumberUtils.parseIntCeil and treated as seconds. With 30, timeGap
        // is 30000, which exceeds 9466, so extraDis is 4500 px and size is (4500 + 270 - 1080) /
        // 610 = 6 entries. With 5, timeGap stays below endtime, size stays 0, and a single entry
        // is queued.
        long timeGap = NumberUtils.parseIntCeil(roomSuperMsg.getDistm()) * 1000L;
        int size = 0;
        if (timeGap > endtime) {
            long extraDis = timeGap * speed / 1000;
            size = (int) ((extraDis + screenWidth / 4 - screenWidth) / scrollWidth);
        }
        if (size < 1) {
            superInfo.setPriority(3);
            String jmptp = roomSuperMsg.getJmptp();
            if (TextUtils.equals(jmptp, "0")) {
                superInfo.setContent(roomSuperMsg.getUrl());
            } else if (TextUtils.equals(jmptp, "1")) {
                // Unlike showSuperDanmu, a jmptp of "1" stores getUrl as the room name.
                superInfo.setRoomName(roomSuperMsg.getUrl());

            }
            enqueue(superInfo);
        } else {
            // The list holds the same BroadcastInfo instance size times, and enqueueAll adds all
            // of them before posting a single start step.
            List<BroadcastInfo> superInfos = new ArrayList<BroadcastInfo>();
            for (int i = 0; i < size; i++) {
                superInfo.setPriority(3);
                String jmptp = roomSuperMsg.getJmptp();
                if (TextUtils.equals(jmptp, "0")) {
                    superInfo.setContent(roomSuperMsg.getUrl());
                } else if (TextUtils.equals(jmptp, "1")) {
                    superInfo.setRoomName(roomSuperMsg.getUrl());

                }
                superInfos.add(superInfo);
            }
            enqueueAll(superInfos);
        }
    }

    /**
     * 礼物广播
     */
    public void onEventMainThread(GiftGlobalBean bean) {
        // buildGiftBroadcast returns null when shouldShowBroadcast is false, and such gifts are
        // dropped here.
        BroadcastInfo info = buildGiftBroadcast(bean);
        if (info == null) {
            return;
        }
        info.setPriority(1);
        info.setType(bean.getEs());
        info.setRoomName(bean.getDrid());
        info.setNickname(bean.getGb());
        enqueue(info);
    }

    /**
     * 超级的连送
     */
    public void onEventMainThread(RbceSerialBean b) {
        // buildSerialBroadcast never returns null, so every serial event is queued.
        BroadcastInfo slot = buildSerialBroadcast(b);
        enqueue(slot);
    }

    public BroadcastInfo buildGiftBroadcast(GiftGlobalBean bean) {
        BroadcastInfo info = null;
        // Null is returned before any span is built.
        if (!bean.shouldShowBroadcast()) {
            return null;
        }

        SpannableStringBuilder content = new SpannableStringBuilder();
        info = new BroadcastInfo(content);
        String pic1 = bean.getSn();
        String pic2 = "送给";
        String pic3 = bean.getDn();
        String pic4 = bean.getGn();

        // The eight-space placeholder and the effect URL go to appendPicture with a height of one
        // sixth of the screen height. The URL is asked of the hosting activity, so the context
        // must be a PlayerActivity or a MobilePlayerActivity; any other context makes the cast
        // throw ClassCastException.
        info.appendPicture("        ", getContext() instanceof PlayerActivity ? ((PlayerActivity)
                getContext()).getGiftEffectUrl(bean.getEid()) : ((MobilePlayerActivity) getContext()).findGiftEffectUrl(bean.getEid()),
                DisPlayUtil.getScreenHeight(context) / 6.0F);

        int colorOrange = getResources().getColor(R.color.text_color_orange);
        info.appendColoredText(pic1, colorOrange);
        content.append(pic2);
        info.appendColoredText(pic3, colorOrange);
        content.append("1个").append(pic4);
        // Only getGb values "0" and "1" add a closing phrase. substring(1) drops the leading
        // full-width exclamation mark, which was appended as plain text just before, so the mark
        // stays uncolored and the rest is orange.
        if (TextUtils.equals(bean.getGb(), "0")) {
            content.append("！");
            info.appendColoredText("！快来围观吧~".substring(1), colorOrange);
        } else if (TextUtils.equals(bean.getGb(), "1")) {
            content.append("！");
            info.appendColoredText("！点击进入房间开启鱼丸宝箱~".substring(1), colorOrange);
        }

        info.setGift(bean);

        return info;
    }

    /**
     * 创建房间公告
     */
    public BroadcastInfo buildRoomSuperInfo(RoomSuperMessageBean roomSuperMsg) {
        String msg = roomSuperMsg.getC();
        SpannableStringBuilder content = new SpannableStringBuilder();
        BroadcastInfo info = new BroadcastInfo(content);

        // Two spaces carry the horn icon, and the getC text follows it in orange.
        info.appendImageSpan(getContext(), "  ", R.drawable.horn_icon);

        int colorOrange = getResources().getColor(R.color.text_color_orange);
        info.appendColoredText(msg, colorOrange);
        return info;
    }

    /**
     * 创建超级弹幕
     */
    public BroadcastInfo buildSuperInfo(SuperDanmuBean bean) {
        // The bean content, held in a variable named url, follows the horn icon in orange;
        // showSuperDanmu sets the click target on the info separately.
        String url = bean.getContent();

        SpannableStringBuilder content = new SpannableStringBuilder();
        BroadcastInfo info = new BroadcastInfo(content);

        info.appendImageSpan(getContext(), "  ", R.drawable.horn_icon);
        int colorOrange = getResources().getColor(R.color.text_color_orange);
        info.appendColoredText(url, colorOrange);

        return info;
    }


    public BroadcastInfo buildSerialBroadcast(RbceSerialBean b) {
        /**
         * xxx 送给 xxxx 礼物
         *
         */
        SpannableStringBuilder content = new SpannableStringBuilder();
        BroadcastInfo info = new BroadcastInfo(content);
        // Two spaces carry the gift picture at one sixth of the screen height; the sender name
        // then gets a leading space.
        info.appendPicture("  ", b.getGiftUrl(), DisPlayUtil.getScreenHeight(context) / 6.0F);
        int colorOrange = getResources().getColor(R.color.text_color_orange);
        String pic1 = " " + b.getSn();
        info.appendColoredText(pic1, colorOrange);

        String pic2 = "送给";
        content.append(pic2);

        String pic3 = b.getDn();
        info.appendColoredText(pic3, colorOrange);

        String pic4 = b.getGn();
        content.append(pic4);

        // The text built so far is captured before the combo label is added, and is passed to
        // appendLabeledImageSpan together with the live_combo_x image; the digits from getHc then
        // follow as images.
        String str = info.getText().toString();

        info.appendLabeledImageSpan(context, str, " ", R.drawable.live_combo_x, true);
        appendComboDigits(info, b.getHc());

        return info;
    }

    private void appendComboDigits(BroadcastInfo info, final String hc) {
        // A null or empty hc adds no digits. Each character must be 0 to 9, because it is parsed
        // and used as the comboDrawables index; anything else makes parseInt throw. For hc "25",
        // live_combo_2 is appended with isFirst true, then live_combo_5 with isFirst false, and
        // each call receives the text as it stands at that moment.
        if (TextUtils.isEmpty(hc)) {
            return;
        }

        int count = hc.length();
        boolean isFirst = true;
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                isFirst = false;
            }

            int index = Integer.parseInt("" + hc.charAt(i));
            info.appendLabeledImageSpan(context, info.getText().toString(), " ", comboDrawables[index], isFirst);
        }
    }

    /**
     * 粉丝称号礼物
     */
    public void onEventMainThread(GiftTitleBean bean) {
        BroadcastInfo info = buildGiftTitle(bean);
        enqueue(info);
    }

    private BroadcastInfo buildGiftTitle(GiftTitleBean bean) {
        // The getGt value serves as the medal key for the leading image, and also as the
        // MedalInfoManager key for the score and fan-title texts.
        String medalId = bean.getGt();
        SpannableStringBuilder content = new SpannableStringBuilder();
        BroadcastInfo info = new BroadcastInfo(content);

        // 设置Image Span
        info.appendMedalDefault(getContext(), bean.getGt());

        // 设置用户昵称
        info.appendColoredText(bean.getUnn(), getResources().getColor(R.color.text_color_orange));
        content.append(" 今天赠送礼物超过");

        // 设置所需鱼翅数量
        info.appendColoredText(MedalInfoManager.getInstance(getContext()).getMedalScore(medalId) + "鱼翅",
                getResources().getColor(R.color.text_color_orange));

        content.append(",获得房间");

        info.appendColoredText(MedalInfoManager.getInstance(getContext()).getMedalFansName(medalId),
                getResources().getColor(R.color.text_color_orange));

        content.append("称号!");

        return info;
    }

    /**
     * 周榜差距提示
     */
    public void onEventMainThread(NotifyGapBean bean) {
        BroadcastInfo info = buildNotifyGap(bean);
        enqueue(info);
    }

    private BroadcastInfo buildNotifyGap(NotifyGapBean bean) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        BroadcastInfo info = new BroadcastInfo(content);
        // The message reads: up icon, plain lead-in, the orange getCg value with 点, plain middle
        // text, the orange rank from getNl, then "!".
        info.appendImageSpan(getContext(), "  ", R.drawable.up_icon);
        content.append("继续赠送");

        int colorOrange = getResources().getColor(R.color.text_color_orange);
        info.appendColoredText(bean.getCg() + "点", colorOrange);

        content.append("贡献值您就可以升到周榜");
        info.appendColoredText("第" + bean.getNl() + "名", colorOrange);
        content.append("!");

        return info;
    }

    /**
     * 更新排名
     */
    public void onEventMainThread(RankUpBean bean) {
        BroadcastInfo info = buildRankUp(bean);
        enqueue(info);
    }

    private BroadcastInfo buildRankUp(RankUpBean bean) {
        SpannableStringBuilder content = new SpannableStringBuilder();
        BroadcastInfo info = new BroadcastInfo(content);
        info.appendImageSpan(getContext(), "  ", R.drawable.up_icon);
        info.appendColoredText(bean.getNk(), getResources().getColor(R.color.text_color_orange));
        content.append("贡献周榜排名中上升到");
        info.appendColoredText("第" + bean.getRn() + "名", getResources().getColor(R.color.text_color_orange));
        content.append("!");
        return info;
    }

    /**
     * A null entry is ignored. The entry is appended at once, but the start decision is posted to
     * handler, so it runs after the current work and sees the latest showing and pending state.
     */
    public void enqueue(BroadcastInfo broadcastInfo) {
        if (broadcastInfo != null) {
            getBroadcastInfoList().offer(broadcastInfo);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (autoHide) {
                        // An unfinished slide-out is abandoned. Dropping its reference makes
                        // isSlideOutFinished true again, and clearing showing lets slideIn bring
                        // the frame back for the new entry.
                        if (!isSlideOutFinished()) {
                            // 隐藏上一次没有显示完的消息
                            slideOutAnimation = null;
                            showing = false;
                        }

                        // While showing is already true, no second slide-in is started and the
                        // entry waits in the queue.
                        if (!showing) {
                            setVisibility(VISIBLE);
                            slideIn();
                        }
                    } else {
                        // With autoHide off, pending stops a second startQueue while a chain is
                        // running.
                        if (!pending) {
                            startQueue();
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the same start logic as enqueue, but every entry is added before the single start step
     * is posted.
     */
    private void enqueueAll(final List<BroadcastInfo> broadcastInfos) {
        if (broadcastInfos != null) {
            getBroadcastInfoList().addAll(broadcastInfos);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (autoHide) {
                        if (!isSlideOutFinished()) {
                            // 隐藏上一次没有显示完的消息
                            slideOutAnimation = null;
                            showing = false;
                        }

                        if (!showing) {
                            setVisibility(VISIBLE);
                            slideIn();
                        }
                    } else {
                        if (!pending) {
                            startQueue();
                        }
                    }
                }
            });
        }
    }

    /**
     * pending is set before the first entry is shown, so later enqueue calls with autoHide off do
     * not start a parallel chain.
     */
    public void startQueue() {
        pending = true;
        showNextBroadcast();
    }

    public boolean showNextBroadcast() {
        // The return value reflects the queue at call time; the poll itself runs later in the
        // posted task.
        boolean isSuccess = !broadcastQueue.isEmpty();
        if (isSuccess) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BroadcastInfo info = broadcastQueue.poll();    /*从队列头部取出一个广播实例*/
                    UIScrollText scrollText;
                    // STYLE_MOBILE gets a UIMobileScrollText and any other style a UIScrollText.
                    // The view is tagged with its info so removeSystemBroadcastViews can check the
                    // type, and it receives this widget through bindInfo.
                    if (style == STYLE_MOBILE) {
                        scrollText = new UIMobileScrollText(context);
                    } else {
                        scrollText = new UIScrollText(context);
                    }
                    scrollText.setTag(info);
                    scrollText.bindInfo(info, UIBroadcastWidget.this);
                    addView(scrollText);
                    scrollText.startScroll();
                }
            });
        }
        return isSuccess;
    }

    public void onQueueChanged() {
        // An empty queue ends the chain: pending is cleared so the next enqueue restarts it, and
        // in autoHide mode the frame slides out. Otherwise the next entry is shown.
        boolean isSuccess = !broadcastQueue.isEmpty();
        if (!isSuccess) {
            pending = false;

            if (autoHide) {
                slideOut();
            }
        } else {
            showNextBroadcast();
        }
    }

    protected void slideIn() {
        // Moves the frame down from one own-height above its place to its place over 1000 ms;
        // showing turns true when the animation starts, and the queue starts when it ends.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(1000);
        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startQueue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(slideInAnimation);
    }

    public boolean isSlideOutFinished() {
        // True when no slide-out exists, either because none was started or because enqueue
        // abandoned it, or when the current slide-out has ended.
        return slideOutAnimation != null ? slideOutAnimation.hasEnded() : true;
    }

    protected void slideOut() {
        // Moves the frame up by its own height over 1000 ms, then hides it and clears showing.
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        slideOutAnimation.setDuration(1000);
        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(slideOutAnimation);
    }

    /**
     * paint.measureText 测量字符串tx在画布上绘制的宽度.
     */
    private int measureTextWidth(String tx) {
        // Width is measured with a fresh Paint at 12 sp and the default typeface, then truncated
        // to whole pixels; showRoomSuperMessage uses it to size and time the scroll.
        Paint paint = new Paint();
        paint.setTextSize(DisPlayUtil.sp2px(getContext(), 12));
        return (int) paint.measureText(tx);
    }
}
