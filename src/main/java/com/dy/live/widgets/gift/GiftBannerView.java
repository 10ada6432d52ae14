/*
 * Shows gift banners as child views of a LinearLayout, built by a LiveViewFactory, along two
 * paths. enqueue keeps a list of banners made by createSixesterBanner and shows its head alone,
 * keeping it listed until the factory's dismiss callback removes it and shows the next.
 * addGiftBanner stacks regular gift banners: a repeat of a sender's gift becomes a combo on the
 * existing banner, a new one is added while there are fewer than maxBanners children, and
 * otherwise it may replace the lowest-ranked banner, ranked by gift type and price from
 * GiftInfoManager. The wide attribute picks the limit (3 or 2) and the layout variant passed to
 * the factory.
 */
package com.dy.live.widgets.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dy.live.bean.GiftBean;
import com.dy.live.bean.LiveToolDanmuBean;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.utils.LiveViewFactory;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.misc.util.NumberUtils;

/**
 * 礼物弹幕飘窗
 */
public class GiftBannerView extends LinearLayout implements LiveViewFactory.onSixestDismissListener {

    private Context context;
    private int maxBanners = 3;
    /**
     * True while a banner from the enqueue path is on screen; cleared only by onDismiss.
     */
    private boolean bannerShowing = false;
    /**
     * Pending enqueue-path beans; index 0 is the one showing or the next to show.
     */
    private List<LiveToolDanmuBean> queue;
    private LiveViewFactory factory;
    /**
     * From the layout attribute, default true; wide gives up to 3 banners and layout variant 0,
     * narrow gives 2 and variant 1.
     */
    private boolean wide;

    public GiftBannerView(Context context) {
        this(context, null);
    }

    public GiftBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Reads index 0 of the gift_banner_view styleable as wide, then sets up the limit, factory and
     * queue; the constructors call it last, so every field is ready before any enqueue or
     * addGiftBanner.
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gift_banner_view);
        wide = ta.getBoolean(0, true);
        ta.recycle();
        maxBanners = wide ? 3 : 2;
        factory = new LiveViewFactory(context);
        factory.setDismissListener(this);
        queue = new ArrayList<>();
    }

    /**
     * Appends, then tries to show; if a banner is already up, the bean waits for onDismiss.
     */
    public void enqueue(LiveToolDanmuBean bean) {
        queue.add(bean);
        showNextBanner();
    }

    /**
     * Shows the head without removing it, and onDismiss removes it later. If the factory returns
     * null, bannerShowing stays false and the head stays queued, to be tried again on the next
     * enqueue.
     */
    private void showNextBanner() {
        if (!bannerShowing) {
            View view = createFirstBanner(queue.get(0));
            if (view != null) {
                addView(view, getChildCount());
                bannerShowing = true;
            }
        }
    }

    /**
     * Tries a combo merge first; only unmatched gifts take a free slot or compete for the weakest
     * one. The count covers every child, including a banner added by the enqueue path.
     */
    public void addGiftBanner(LiveToolDanmuBean bean) {
        int count = getChildCount();
        boolean merged = mergeIntoExisting(count, bean);
        if (!merged) {
            if (count < maxBanners) {
                View view = createBannerView(bean);
                if (view != null) addView(view);
            } else {
                replaceWeakestBanner(count, bean);
            }
        }
    }

    /**
     * Replaces the lowest-ranked banner when the new gift ranks at least as high.
     */
    private void replaceWeakestBanner(int count, LiveToolDanmuBean bean) {
        int currentPrice = 0;
        int extremePrice = 0;
        int currentFeaturePriority = 0;
        int extremePriority = 0;
        int extremeIndex = 0;
        currentFeaturePriority = GiftInfoManager.getInstance().getGiftType(bean.getGiftID());
        currentPrice = GiftInfoManager.getInstance().getGiftPrice(bean.getGiftID());
        // Scans the children for the weakest: a child takes over only if its type is not above the
        // current weakest's and its price is strictly lower. Example: children (type 1, price
        // 100), (1, 50), (2, 10) give index 1, since index 2's higher type skips it.
        for (int i = 0; i < count; i++) {
            LiveToolDanmuBean item = (LiveToolDanmuBean) getChildAt(i).getTag();
            int priority = GiftInfoManager.getInstance().getGiftType(item.getGiftID());
            int price = GiftInfoManager.getInstance().getGiftPrice(item.getGiftID());
            if (i == 0) {
                //first item
                extremeIndex = 0;
                extremePriority = priority;
                extremePrice = price;
            }
            if (priority > extremePriority || price >= extremePrice) {
                //skip
            } else {
                extremeIndex = i;
                extremePriority = priority;
                extremePrice = price;
            }
        }
        // The new gift is dropped when its type or its price is below the weakest's; against a
        // weakest of (1, 50), a new (1, 60) replaces it and a new (1, 40) is dropped.
        if (currentFeaturePriority < extremePriority || currentPrice < extremePrice) {
            return;
        }
        //replace
        View view = createBannerView(bean);
        if (view == null) return;
        // The replaced view's animation is cleared before removal; after removal there are count -
        // 1 children, so index count - 1 appends the new banner at the end.
        View last = getChildAt(extremeIndex);
        last.clearAnimation();
        removeView(last);
        addView(view, count - 1);
    }

    /**
     * The first banner with the same sender name and gift id gets the new bean as a combo through
     * the factory, and the search stops there. Each child's tag is read as a LiveToolDanmuBean.
     */
    private boolean mergeIntoExisting(int count, LiveToolDanmuBean bean) {
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LiveToolDanmuBean item = (LiveToolDanmuBean) child.getTag();
            if (item.getFromName().equals(bean.getFromName())
                    && item.getGiftID().equals(bean.getGiftID())) {
                //连击
                factory.showHitBanner(child, bean, this);
                return true;
            }
        }
        return false;
    }

    private View createBannerView(LiveToolDanmuBean bean) {
        View view = null;
        // Picks the factory method by danmu type 2, 3 or 26; any other type gives null, and
        // callers then add nothing.
        switch (bean.getDanmuType()) {
            case 2:
                // Type 2 passes true when the gift config can't be read, since an exception here
                // is only printed; otherwise it is true only for gift type 2 whose pc, as parsed
                // by NumberUtils.parseIntCeil, exceeds 100.
                boolean weightNotLimit = true;
                try {
                    GiftBean giftBean = GiftInfoManager.getInstance().getGiftBean(bean.getGiftID());
                    weightNotLimit = (giftBean.getType() == 2 && NumberUtils.parseIntCeil(giftBean.getPc()) > 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view = factory.buildTimedGiftBanner(bean, this, weightNotLimit, wide ? 0 : 1);
                break;
            case 3:
                view = factory.createGiftBanner(bean, this, false, wide ? 0 : 1);
                break;
            case 26:
                view = factory.createTimedGiftBanner(bean, this, Boolean.valueOf(false), wide ? 0 : 1);
                break;
        }
        return view;
    }

    private View createFirstBanner(LiveToolDanmuBean bean) {
        // Narrow mode is passed as the factory's flag.
        return factory.createSixesterBanner(bean, this, !wide);
    }

    @Override
    public void onDismiss() {
        bannerShowing = false;
        queue.remove(0);
        if (queue.size() > 0) {
            showNextBanner();
        }
    }

}
