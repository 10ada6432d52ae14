/*
 * Shows a list of games as swipeable pages of grid items, with a row of dots that marks the
 * current page. The constructor inflates the layout and finds the ViewPager and dot container, so
 * it must run before setGames. In setGames, initDots first works out pageCount, then initPages
 * builds one GridView per page, and last a one-time layout listener may fix or halve the widget's
 * height. Item clicks go to an OnItemClick listener as the page number, the page size and the
 * position within that page.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.ViewPagerVideoGameItemAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.VideoGameBean;

public class VideoGameGridViewGallery extends LinearLayout {

    private LinearLayout dotIndicator;

    private ImageView[] dots;

    private int currentPage;

    private OnItemClick itemClickListener;

    private ViewPager viewPager;

    private List<View> pageViews;

    private List<VideoGameBean> games;

    BaseAdapter gridAdapter;

    /**
     * Starts at 6, but initDots sets it to 8 before any page is built, so page splitting and the
     * height checks always use 8.
     */
    private int itemsPerPage = 6;

    private Context context;

    private int pageCount;

    WindowManager windowManager;
    
    /**
     * Counts height changes made by the layout listener; once it reaches 1, neither branch changes
     * the height again.
     */
    int layoutAdjustCount = 0;

    public VideoGameGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        games = null;
        // context has to be set before this call, because initView uses the field for the window
        // service and the inflater.
        initView();
    }

    public void setOnItemClick(OnItemClick listener) {
        itemClickListener = listener;
    }

    /**
     * games must not be null, since initDots and the layout listener read its size; the context
     * passed here replaces the constructor's for building dots and pages.
     */
    public void setGames(Context context, List<VideoGameBean> games) {
        this.context = context;
        this.games = games;
        initDots();
        initPages();
        setSingleLineWrapContent(VideoGameGridViewGallery.this);
    }

    private void initPages() {
        MasterLog.c("TestGallery", "Enter into [setAdapter]");
        pageViews = new ArrayList<View>();
        // Each page gets its own GridView whose adapter receives the full list plus the page index
        // and page size.
        for (int i = 0; i < pageCount; i++) {
            pageViews.add(createPageView(i));
        }
        viewPager.setAdapter(new ViewPager_Adapter(pageViews));
    }

    private void initView() {
        MasterLog.c("TestGallery", "Enter into [initView]");
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.view_game_widget, this);
        setOrientation(VERTICAL);
        viewPager = (ViewPager) view.findViewById(R.id.game_vp);
        dotIndicator = (LinearLayout) view.findViewById(R.id.dot_indicator);

    }

    private void initDots() {
        MasterLog.c("TestGallery", "Enter into [initDots]");
        itemsPerPage = 8;
        // Rounds up, so a partial last page still gets a page: 17 games with 8 per page give 17 %
        // 8 = 1, so 17 / 8 + 1 = 3 pages, while 16 games give exactly 2.
        if (games.size() % itemsPerPage != 0) {
            pageCount = (games.size() / itemsPerPage) + 1;
        } else {
            pageCount = (games.size() / itemsPerPage);
        }
        if (pageCount > 0) {
            // Clears old dots so that a repeated setGames call starts from an empty row; an empty
            // game list (pageCount 0) skips this block and leaves the container as it was.
            dotIndicator.removeAllViews();
            // A single page needs no indicator, so the dot row is hidden; with two or more pages
            // one selector-backed dot is added per page, with the first marked selected.
            if (1 == pageCount) {
                dotIndicator.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    imageView.setBackgroundResource(R.drawable.game_dot_bg_selector);
                    if (i == 0) {
                        imageView.setSelected(true);
                    }
                    dotIndicator.addView(imageView, params);
                }
            }
        }
        // Reads the dots back from the container by index, so it relies on the loop above having
        // added exactly pageCount children; currentPage 0 matches the first dot being preselected.
        if (pageCount != 1) {
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dots[i] = (ImageView) dotIndicator.getChildAt(i);
                dots[i].setEnabled(true);
                dots[i].setTag(i);
            }
            currentPage = 0;
            // The page-change listener calls setCurDot on each selection, which keeps the dot row
            // in step with swipes.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    setCurDot(arg0);
                }
            });
        }
    }

    /**
     * 设置当前页面的圆点
     */
    private void setCurDot(int position) {
        MasterLog.c("TestGallery", "Enter into [setCurDot]");
        // Ignores out-of-range positions and reselection of the page already marked, so the loop
        // below only runs on a real change.
        if (position < 0 || position > pageCount - 1 || currentPage == position) {
            return;
        }
        // All dots are cleared first and then only the one at position is selected, so exactly one
        // dot shows as current.
        int c = dotIndicator.getChildCount();
        for (int i = 0; i < c; i++) {
            ImageView childImgv = (ImageView) dotIndicator.getChildAt(i);
            childImgv.setSelected(false);
        }
        ImageView selectImgv = (ImageView) dotIndicator.getChildAt(position);
        selectImgv.setSelected(true);
        currentPage = position;
    }

    private View createPageView(final int page) {
        MasterLog.c("TestGallery", "Enter into [getViewPagerItem]");
        // Inflated without a parent; the ViewPager adapter attaches the returned GridView when the
        // page is shown.
        GridView gridView = (GridView) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.entertainment_game_gridview, null).findViewById(R.id.vp_gv);
        // The field is reassigned for each page, so after initPages it holds the last page's
        // adapter.
        gridAdapter = new ViewPagerVideoGameItemAdapter(context, games, page, itemsPerPage);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (itemClickListener != null) {
                    // position counts from the start of the page, so a listener gets the index in
                    // the full list as page * itemsPerPage + position, e.g. page 1, position 2, 8
                    // per page gives 10.
                    itemClickListener.onItemClick(page, itemsPerPage, position);
                }
            }
        });
        return gridView;
    }

    private void setSingleLineWrapContent(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first callback, so the height check runs once
                // per setGames call, after the first layout.
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int viewHeight = view.getHeight();
                int gap = 8;
                int gapPx = dipToPx(context, gap * 2);
                // A single full page (8 items) pins the height it measured; 4 or fewer items
                // (itemsPerPage / 2) halve it, e.g. 400 px becomes 200 px; 5 to 7 items keep the
                // measured height.
                if (games.size() >= itemsPerPage && pageCount == 1) {
                	if(layoutAdjustCount<1){
                        int aimHeight = viewHeight;
                        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, aimHeight));
                        layoutAdjustCount++;
                	}
                } else if (games.size() <= itemsPerPage / 2) {
                	if(layoutAdjustCount<1){
                        int aimHeight = viewHeight / 2;
                        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, aimHeight));
                        layoutAdjustCount++;
                	}
                }
            }
        });
    }

    public interface OnItemClick {
        public void onItemClick(int pageNum, int itemsPerPage, int position);
    }
    
    /**
     * Converts dp to pixels using the display density, e.g. 16 dp at density 2.0 gives 32 px.
     */
    public int dipToPx(Context ctx, float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, ctx.getResources().getDisplayMetrics());
    }
}
