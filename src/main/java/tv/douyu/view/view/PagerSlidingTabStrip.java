/*
 * Turns the attached ViewPager's adapter titles into one TextView tab per page inside a horizontal
 * LinearLayout held by this scroll view, and draws a sliding indicator under them. The private
 * page listener is the only driver of state: onPageScrolled feeds currentPosition and
 * currentPositionOffset to onDraw and keeps the current tab centred through scrollToChild, while
 * onPageSelected moves the highlight colour and notifies the listener. Nothing is built until
 * setViewPager is called. setShouldExpand rebuilds the tabs, while the text-size and padding
 * setters only restyle the existing ones.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标题栏: 每页一个标题(取自adapter的getPageTitle), 选中的标题变色并在下方画指示条,
 * 随页面滚动移动; 标题过多时可横向滚动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#ff7700");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * The only child of the scroll view. Child index equals page position, because addTab inserts
     * each tab at its own position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int tabCount;
    /**
     * currentPosition is the page at the left of a swipe and currentPositionOffset is how far (0
     * to 1) the swipe has gone toward the next page; onDraw interpolates the indicator between the
     * two.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Kept apart from currentPosition because the text colour should change only when a page is
     * actually selected, not while a swipe is under way.
     */
    private int selectedPosition = 0;
    private boolean shouldExpand = false;
    private int tabPadding;
    private int textSize;
    private int indicatorHeight;
    /**
     * Last value passed to scrollTo, so repeated scroll events with the same target do not scroll
     * again.
     */
    private int lastScrollX = 0;

    private OnTabChanged onTabChangeListner;
    private OnTabClickListener onTabClickListener;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // Guards against an adapter count that has grown before notifyDataSetChanged has
            // rebuilt the tabs.
            if (position < tabsContainer.getChildCount()) {
                // The pixel offset is the swipe fraction times the current tab's width; for
                // example, 0.5 on a 200px tab scrolls 100px past that tab's start.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (onTabChangeListner != null) {
                onTabChangeListner.onTabChanged(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When a swipe settles, this snaps back to the selected tab with zero offset so that
            // no leftover fractional scroll from the last onPageScrolled remains.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab container to at least the full width, which the equal-weight layout of
        // shouldExpand relies on.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        tabPadding = dp(12);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeight = dp(2);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so it no longer moves this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // Throws when the pager has no adapter; in that case the page listener is never attached.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds every tab from the adapter. It must run again after the adapter's data changes, and
     * it does nothing until a pager with an adapter is set.
     */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title produces an empty tab, so the tab count still matches the page count.
            addTab(i, title == null ? "" : title.toString());
        }
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        updateTabStyles();
        // Tab positions and widths are zero until layout has run, so the initial scroll to the
        // current tab waits for the next global layout, and the listener removes itself so it
        // fires only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (pager != null) {
                    currentPosition = pager.getCurrentItem();
                    scrollToChild(currentPosition, 0);
                }
            }
        });
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Going through the pager makes onPageSelected restyle the tabs and fire
                    // OnTabChanged; the click listener is told afterwards.
                    pager.setCurrentItem(position);
                }
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position);
                }
            }
        });
        tab.setPadding(sidePadding(), 0, sidePadding(), 0);
        // With shouldExpand, each tab gets zero width and weight 1 so all tabs share the width
        // equally; otherwise tabs wrap their text and the strip scrolls.
        LinearLayout.LayoutParams params = shouldExpand
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // textSize is stored in pixels, so the unit is given as pixels to avoid scaling it
                // a second time.
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setPadding(sidePadding(), 0, sidePadding(), 0);
                tab.setTextColor(i == selectedPosition ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    /**
     * 平分宽度的标题已居中, 不再留边距, 以免标题被截断
     */
    private int sidePadding() {
        return shouldExpand ? 0 : tabPadding;
    }

    /**
     * The target is the tab's left edge plus the offset, minus half the view width and plus half
     * the tab width, which centres the tab. For example, a tab at left 400 that is 100 wide in a
     * 300-wide view gives 400 - (150 - 50) = 300, so the visible range 300–600 has the tab's range
     * 400–500 in its middle. The first tab at rest is left-aligned instead.
     */
    private void scrollToChild(int position, int offset) {
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= getWidth() / 2 - tabsContainer.getChildAt(position).getWidth() / 2;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, before any tabs exist, or when the position is
        // ahead of the rebuilt children.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Interpolates both edges linearly toward the next tab. For example, offset 0.25, a
        // current tab spanning 0–100 and a next tab spanning 100–300 give an indicator from 25 to
        // 150.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1 && currentPosition + 1 < tabsContainer.getChildCount()) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        int height = getHeight();
        // The indicator is inset by tabPadding on each side, even when shouldExpand has removed
        // the tabs' side padding, and is indicatorHeight pixels tall at the bottom edge.
        canvas.drawRect(lineLeft + tabPadding, height - indicatorHeight, lineRight - tabPadding, height, indicatorPaint);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Layout params are chosen only when tabs are added, so the tabs are rebuilt.
        notifyDataSetChanged();
    }

    /**
     * 标题字号(px)
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        // Restyles the existing tabs; tabs built later pick up the value through updateTabStyles
        // in notifyDataSetChanged.
        updateTabStyles();
    }

    /**
     * 标题左右内边距(px)
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    /**
     * Called from onPageSelected, so it fires for both swipes and tab clicks.
     */
    public void setOnTabChangeListner(OnTabChanged listener) {
        this.onTabChangeListner = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public interface OnTabChanged {
        void onTabChanged(int position);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
