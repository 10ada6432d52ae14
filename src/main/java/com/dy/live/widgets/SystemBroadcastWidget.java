/*
 * Shows a queue of styled broadcast lines, each as a horizontally scrolling text child added to
 * this frame. Super danmu and room messages become horn-icon, orange-text spans that are queued in
 * styledInfoList. enqueueInfo and enqueueInfos then post a start check: in auto mode it slides the
 * bar in and starts the queue when the slide-in ends, otherwise it starts the queue directly
 * unless a run is pending. showNext polls one line into a UIScrollText child, which calls showNext
 * again once it has moved far enough and calls updateQueue if it ends with nothing after it; an
 * empty queue then clears pending and, in auto mode, slides the bar out and hides it. The
 * animating and pending flags and the slide-out animation decide whether a new entry has to start
 * the chain.
 */
package com.dy.live.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.BroadcastInfo;

public class SystemBroadcastWidget extends FrameLayout {

    /**
     * Values for setState; MODE_MOBILE turns auto scroll off and makes showNext create
     * UIMobileScrollText children instead of plain UIScrollText.
     */
    public static final int MODE_DEFAULT = 1;
    public static final int MODE_MOBILE = 2;

    /**
     * FIFO of lines waiting to be shown; entries are added at the tail and removed by showNext's
     * poll, so lines scroll in arrival order.
     */
    protected LinkedList<SpannableStringBuilder> styledInfoList = new LinkedList<>();
    protected Context context;

    public LinkedList<SpannableStringBuilder> getStyledInfoList() {
        return styledInfoList;
    }

    // 是否正在滚动通告
    protected boolean animating;
    /**
     * Set by startQueue and cleared only when updateQueue finds the queue empty; without auto
     * scroll it keeps a new entry from starting a second run.
     */
    protected boolean pending;
    /**
     * When true the bar slides in before a run and slides out after it; only setState(MODE_MOBILE)
     * turns it off, and nothing here turns it back on.
     */
    private boolean autoScroll = true;
    /**
     * Bound to the looper of the thread that constructs the widget; start checks and child
     * creation are posted to it.
     */
    private Handler handler = new Handler();

    /**
     * Starts at 0, which matches neither constant, so until setState is called showNext uses plain
     * UIScrollText and autoScroll stays true.
     */
    private int mode;

    public SystemBroadcastWidget(Context context) {
        super(context);
        this.context = context;
    }

    public SystemBroadcastWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only a change of mode has effect; switching back to MODE_DEFAULT does not restore autoScroll
     * once MODE_MOBILE has cleared it.
     */
    public void setState(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            switch (mode) {
                case MODE_DEFAULT:

                    break;
                case MODE_MOBILE:
                    autoScroll = false;
                    break;

            }
        }
    }

    /**
     * Sets priority 2 and, by jump type, the target: "0" stores the URL as content, "1" stores the
     * trid value as room name, any other value leaves both unset; the built text is then queued.
     */
    public void addSuperDanmuMessage(SuperDanmuBean superDanmuBean) {
        BroadcastInfo broadcastInfo = buildSuperDanmuInfo(superDanmuBean);
        broadcastInfo.setPriority(2);
        String jmptp = superDanmuBean.getJmptp();
        if (TextUtils.equals(jmptp, "0")) {
            broadcastInfo.setContent(superDanmuBean.getUrl());// H5连接
        } else if (TextUtils.equals(jmptp, "1")) {
            broadcastInfo.setRoomName(superDanmuBean.getTrid());// 房间号
        }
        enqueueInfo(broadcastInfo.getText());
    }

    public void addRoomSuperMessage(final RoomSuperMessageBean bean) {
        BroadcastInfo broadcastInfo = buildRoomSuperInfo(bean);
        // Pixel width of the line as plain text at 12sp plus 20dp, the same rule UIScrollText uses
        // for its own width.
        int width = measureTextWidth(broadcastInfo.getText().toString()) + DisPlayUtil.dip2px(getContext(), 20);
        int screenWidth = DisPlayUtil.getScreenWidth(context);
        // Distance between the starts of consecutive copies: the line's width plus the
        // quarter-screen gap UIScrollText leaves before showing the next line.
        int interval = screenWidth / 4 + width;
        int count = 0;
        // Milliseconds for one line to cross the screen at 150 px/s, the scroll speed of
        // UIScrollText; screen 1080 and width 400 give 1480*1000/150 = 9866 ms.
        long duration = (screenWidth + width) * 1000 / 150;
        // The distm value in seconds, rounded up, converted to milliseconds.
        long showTime = NumberUtils.parseLongCeil(bean.getDistm()) * 1000L;

        // 展示时长超过一次滚动所需时间时，按间隔重复加入多条
        if (showTime > duration) {
            // Copies that fit in the display time: pixels travelled in showTime at 150 px/s, minus
            // one screen width for the last copy to cross, plus one quarter-screen gap, divided by
            // the interval; screen 1080, width 400 and distm 30 give (4500 + 270 - 1080) / 670 =
            // 5.
            count = (int) ((150L * showTime / 1000L + screenWidth / 4 - screenWidth) / interval);
        }

        // A count of 0, from a display time no longer than one pass or too short for one interval,
        // falls back to a single queued line.
        if (count < 1) {
            broadcastInfo.setPriority(3);

            String jmptp = bean.getJmptp();
            if (TextUtils.equals(jmptp, "0")) {
                broadcastInfo.setContent(bean.getUrl());// H5连接
            } else if (TextUtils.equals(jmptp, "1")) {
                broadcastInfo.setRoomName(bean.getRid());// 房间号
            }
            enqueueInfo(broadcastInfo.getText());
        } else {
            // The same BroadcastInfo text is added count times and queued as one batch, so the
            // copies scroll back to back.
            List<SpannableStringBuilder> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                broadcastInfo.setPriority(3);
                String jmptp = bean.getJmptp();
                if (TextUtils.equals(jmptp, "0")) {
                    broadcastInfo.setContent(bean.getUrl());// H5连接
                } else if (TextUtils.equals(jmptp, "1")) {
                    broadcastInfo.setRoomName(bean.getRid());// 房间号
                }
                list.add(broadcastInfo.getText());
            }
            enqueueInfos(list);
        }
    }

    /**
     * Starts from an empty builder and appends the horn icon, as an image span over two spaces,
     * then the value of getC() in orange; priority and target are left to the caller.
     */
    public BroadcastInfo buildRoomSuperInfo(RoomSuperMessageBean superMessageBean) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        BroadcastInfo broadcastInfo = new BroadcastInfo(builder);
        broadcastInfo.appendImageSpan(getContext(), "  ", R.drawable.horn_icon);
        broadcastInfo.appendColoredText(superMessageBean.getC(), getResources().getColor(R.color.text_color_orange));
        return broadcastInfo;
    }

    /**
     * Same layout as buildRoomSuperInfo, with the super danmu's content as the text.
     */
    public BroadcastInfo buildSuperDanmuInfo(SuperDanmuBean s) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        BroadcastInfo broadcastInfo = new BroadcastInfo(builder);
        broadcastInfo.appendImageSpan(getContext(), "  ", R.drawable.horn_icon);
        broadcastInfo.appendColoredText(s.getContent(), getResources().getColor(R.color.text_color_orange));
        return broadcastInfo;
    }

    public boolean isAnimating() {
        return animating;
    }

    /**
     * Appends the whole batch before posting a single start check, so a batch starts at most one
     * run; a null list is ignored.
     */
    private void enqueueInfos(final List<SpannableStringBuilder> builders) {
        if (builders == null) {
            return;
        }
        getStyledInfoList().addAll(builders);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (autoScroll) {
                    // A slide-out still in progress is treated as over: the field is cleared and
                    // animating reset, so the check below starts a new slide-in.
                    if (!isFadeOutEnded()) {
                        fadeOutAnimation = null;
                        animating = false;
                    }
                    // Only when no slide-in or run is active is the bar shown and slid in; the
                    // queue starts when that slide-in ends. During an active run the new line just
                    // waits for a later showNext.
                    if (!animating) {
                        setVisibility(VISIBLE);
                        startScrollAnimation();
                    }
                } else {
                    // Without auto scroll the bar is not animated, and the queue is started
                    // directly unless a run is already pending.
                    if (!pending) {
                        startQueue();
                    }
                }
            }
        });
    }

    /**
     * Queues one line and posts the same start check as enqueueInfos; a null line is ignored.
     */
    public void enqueueInfo(final SpannableStringBuilder builder) {
        if (builder == null) {
            return;
        }
        getStyledInfoList().offer(builder);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (autoScroll) {
                    if (!isFadeOutEnded()) {
                        fadeOutAnimation = null;
                        animating = false;
                    }
                    if (!animating) {
                        setVisibility(VISIBLE);
                        startScrollAnimation();
                    }
                } else {
                    if (!pending) {
                        startQueue();
                    }
                }
            }
        });
    }

    private Animation scrollAnimation;

    /**
     * Slides the bar from one own height above its place down into place over one second;
     * animating turns true when it starts and the queue starts when it ends.
     */
    protected void startScrollAnimation() {
        scrollAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        scrollAnimation.setDuration(1000);
        scrollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startQueue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(scrollAnimation);
    }

    private Animation fadeOutAnimation;

    /**
     * Reverse of the slide-in: moves the bar up by its own height over one second, then clears
     * animating and hides the bar with GONE. isFadeOutEnded reads this field to tell whether it is
     * still running.
     */
    protected void startFadeOutAnimation() {
        fadeOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f
        );
        fadeOutAnimation.setDuration(1000);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(fadeOutAnimation);
    }


    /**
     * Marks the run as pending and shows the next line; the flag stays set until updateQueue finds
     * the queue empty.
     */
    public void startQueue() {
        pending = true;
        showNext();
    }

    /**
     * Called when the last shown line ends with nothing started after it; an empty queue resets
     * pending and, in auto mode, hides the bar.
     */
    public void updateQueue() {
        boolean hasNext = !styledInfoList.isEmpty();
        if (!hasNext) {
            pending = false;
            if (autoScroll) {
                startFadeOutAnimation();
            }
        } else {
            // Lines that arrived after the last child's showNext found nothing are picked up here,
            // so the run goes on.
            showNext();
        }
    }

    /**
     * The result is read before the posted poll runs; UIScrollText keeps it to decide whether to
     * call updateQueue when it ends.
     */
    public boolean showNext() {
        boolean hasNext = !styledInfoList.isEmpty();
        if (hasNext) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each posted runnable removes one head entry; the child keeps the text as its
                    // tag and measures its width in bindText before it scrolls.
                    SpannableStringBuilder builder = styledInfoList.poll();
                    UIScrollText scrollText;
                    // The mode set through setState picks the child type; every other value,
                    // including the initial 0, gives the plain UIScrollText.
                    if (mode == MODE_MOBILE) {
                        scrollText = new UIMobileScrollText(context);
                    } else {
                        scrollText = new UIScrollText(context);
                    }
                    scrollText.setTag(builder);
                    scrollText.bindText(builder, SystemBroadcastWidget.this);
                    addView(scrollText);
                    scrollText.startScroll();
                }
            });
        }
        return hasNext;
    }

    /**
     * True when no slide-out has been started since the field was last cleared, or the one started
     * has finished.
     */
    public boolean isFadeOutEnded() {
        return fadeOutAnimation == null || fadeOutAnimation.hasEnded();
    }

    /**
     * Measures plain characters with a fresh Paint at 12sp, so the horn image span counts only as
     * its two placeholder spaces.
     */
    private int measureTextWidth(String text) {
        Paint paint     = new Paint();
        float textSize = DisPlayUtil.sp2px(getContext(), 12);
        paint.setTextSize(textSize);
        return (int) paint.measureText(text);
    }


}
