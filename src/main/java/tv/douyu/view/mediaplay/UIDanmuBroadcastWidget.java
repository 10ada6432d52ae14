/*
 * Shows highlighted danmu as scrolling rows, running up to five at once in a fixed pool of five
 * UIDanmuBroadcastItem rows added to this layout. A DanmuSpeakEvent is filtered and styled by
 * buildBroadcastInfo, queued in pendingQueue, and started by startNext. startNext takes a free row
 * from itemPool and places a UIDanmuScrollLayout, bound to the message, the row and this widget,
 * inside it. releaseItem gives a row back and lowers activeCount, and startIfPending starts a
 * waiting message; while all five rows are busy, new messages wait in the queue.
 */
package tv.douyu.view.mediaplay;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import plugin.tv.douyu.android.R;

import tv.douyu.model.bean.DanmuBroadcastInfo;
import tv.douyu.model.bean.UserInfoBean;
import tv.douyu.view.eventbus.DanmuSpeakEvent;

/**
 * 弹幕滚动横幅
 */

public class UIDanmuBroadcastWidget extends LinearLayout {
    /**
     * Messages not yet on screen, oldest first; the queue is cleared on detach.
     */
    private LinkedList<DanmuBroadcastInfo> pendingQueue = new LinkedList<>();
    private final int maxItems = 5;
    /**
     * Number of rows currently taken. startNext only takes a row while this is below maxItems, and
     * releaseItem never lets it drop below zero.
     */
    private AtomicInteger activeCount = new AtomicInteger(0);
    /**
     * Free rows, kept sorted by index in ascending order. If each started row is released exactly
     * once, activeCount plus the pool size stays at five, so pollLast in startNext always has a
     * row to take.
     */
    private LinkedList<UIDanmuBroadcastItem> itemPool = new LinkedList<>();

    public UIDanmuBroadcastWidget(Context context, AttributeSet attr) {
        super(context, attr);
        addItems();
    }

    private void addItems() {
        // Indexes 0 to 4 follow the order in which the rows are added, so a row's index also gives
        // its position in this layout.
        for (int i = 0; i < maxItems; i++) {
            UIDanmuBroadcastItem item = new UIDanmuBroadcastItem(getContext());
            item.setIndex(i);
            itemPool.add(item);
            addView(item);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();
        if (pendingQueue != null) {
            pendingQueue.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(DanmuSpeakEvent event) {
        DanmuBroadcastInfo danmuInfo = buildBroadcastInfo(event.danmukuBean);
        enqueue(danmuInfo);
    }

    /**
     * A null message is ignored, which drops any danmu that buildBroadcastInfo rejects; a queued
     * message starts at once if a row is free.
     */
    public void enqueue(DanmuBroadcastInfo info) {
        if (info != null) {
            pendingQueue.offer(info);
            dispatch();
        }
    }

    public void dispatch() {
        startNext();
    }

    public void releaseItem(final UIDanmuBroadcastItem item) {
        if (activeCount.get() > 0) {
            activeCount.decrementAndGet();
        }
        itemPool.offer(item);
        // Sorting after every return keeps the highest free index at the tail for pollLast.
        // Example: two starts take rows 4 and then 3, leaving [0, 1, 2]; releasing 4 gives [0, 1,
        // 2, 4], so the next start takes row 4 again.
        Collections.sort(itemPool, new Comparator<UIDanmuBroadcastItem>() {
            @Override
            public int compare(UIDanmuBroadcastItem lhs, UIDanmuBroadcastItem rhs) {
                return lhs.getIndex() - rhs.getIndex();
            }
        });
    }

    public boolean startNext() {
        boolean result = !pendingQueue.isEmpty();
        // Returns whether a message was waiting, even when all five rows are busy and nothing was
        // started.
        if (result && activeCount.get() < maxItems) {
            activeCount.incrementAndGet();
            DanmuBroadcastInfo danmu = pendingQueue.poll();
            UIDanmuBroadcastItem item = itemPool.pollLast();
            UIDanmuScrollLayout scrollLayout = new UIDanmuScrollLayout(getContext());
            scrollLayout.bind(danmu, item, this);
            scrollLayout.setGravity(Gravity.CENTER_VERTICAL);
            item.addView(scrollLayout);
            scrollLayout.startScroll();
        }
        return result;
    }

    public void startIfPending() {
        boolean result = !pendingQueue.isEmpty();
        if (result) {
            startNext();
        }
    }

    private DanmuBroadcastInfo buildBroadcastInfo(DanmukuBean b) {
        DanmuBroadcastInfo info = null;
        if (b != null) {
            String sender = b.getNickName();
            String nc = b.getUserInfo().getRoomRole();
            String adminType = b.getUserInfo().getPlatformRole();
            String cmt = b.getCmt();
            String col = b.getCol();
            // Only danmu with room role "5", platform role "5", a col other than "0", or a cmt of
            // "3" become broadcasts; all others leave info null. A null col also passes, since it
            // does not equal "0".
            if ("5".equals(nc)
                    || "5".equals(adminType)
                    || !"0".equals(col)
                    || "3".equals(cmt)) {

                SpannableStringBuilder origin = new SpannableStringBuilder();
                // The nickname color comes from the bean with orange as the fallback, while the
                // message text uses the bean color with white as the fallback.
                int color = b.getColor(getResources().getColor(R.color.text_color_orange));
                info = new DanmuBroadcastInfo(origin);
                info.setHighlighted(true);
                // A fresh UserInfoBean, carrying the message content and the sender's user data,
                // is attached to the info.
                UserInfoBean fakeSender = new UserInfoBean();
                fakeSender.setContent(b.getContent());
                fakeSender.fillFrom(getContext(), b.getUserInfo());
                info.setUserInfo(fakeSender);

                // 角色标签
                info.appendRoleBadgeScaled(getContext(), nc, adminType, 0.8f);

                // 粉丝标签
                info.appendMedal(getContext(), b.getUserTitle(),0.8f);

                // 等级标签
                info.appendRankBadgeScaled(getContext(), b.getUserLever(), 0.8f);

                // 用户昵称
                origin.append(sender);
                // The nickname span covers only the name appended after the badges.
                origin.setSpan(new ForegroundColorSpan(color), origin.length() - sender.length(), origin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 广播内容
                SpannableStringBuilder content = new SpannableStringBuilder(b.getContent());
                int contentColor = b.getColor(Color.WHITE);
                content.setSpan(new ForegroundColorSpan(contentColor), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The message text is stored separately through setDanmuText rather than appended
                // to origin.
                info.setDanmuText(content);
            }
        }
        return info;
    }
}
