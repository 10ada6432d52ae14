/*
 * Shows a prop list as pages of grids in a ViewPager with a row of dots beneath it. Binding first
 * pads the list with blank and locked placeholder entries, then derives the page size and page
 * count from the style and the real prop count, then builds one grid page and one
 * ViewPagerPropItemAdapter per page, in page order. A page-change listener keeps curDot and
 * currentPage in step with the pager. Grid clicks report an index into the padded list built from
 * curDot, and a selection on one page clears the others through the adapters list. After the first
 * layout with a real height, the panel's height may be changed once.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.ViewPagerPropItemAdapter;
import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.model.bean.PropBean;

/**
 * 用 ViewPager 分页显示道具的面板，底部带圆点指示器，可用于横屏或竖屏；
 * 需要通过 {@link #bindGifts(Context, List, int)} 或 {@link #bindPropBean(Context, PropBean, int)} 绑定数据
 */
public class PropGridViewGallery extends LinearLayout implements ViewPagerPropItemAdapter.OnItemSelectedListener {

    /**
     * Index of the highlighted dot; it is also the page used to turn a grid position into a
     * list-wide index, so it has to match the visible page.
     */
    public int curDot;
    /**
     * Grid pages in page order, rebuilt on each bind and handed to ViewPager_Adapter.
     */
    public List<View> pages;
    /**
     * 显示的是道具的内容
     */
    private List<PropBean.PropInfoBean> gifts;
    /**
     * Adapter of the page built last; each newly built page overwrites it.
     */
    ViewPagerPropItemAdapter currentAdapter;
    private WrapContentViewPager viewPager;
    private LinearLayout dotLayout;
    private ImageView[] dots;
    /**
     * Number of pages: the padded list size divided by pageSize, rounded up.
     */
    private int pageCount;
    /**
     * Props per page: 8 in styles 1 and 3 when the real prop count exceeds 6, otherwise 6.
     */
    private int pageSize = 6;
    /**
     * One adapter per page, stored in page order so that index i belongs to page i;
     * clearOtherSelections depends on this.
     */
    private List<ViewPagerPropItemAdapter> adapters;
    private int style = 1;// 竖屏道具界面
    private Context context;
    /**
     * Page the pager shows; bindPropBean hands it back to the pager so a rebind keeps the user's
     * page.
     */
    private int currentPage = 0 ;

    /**
     * Index and tag of the last selection reported by a page adapter; -1 and empty until one
     * arrives.
     */
    public int selectedIndex = -1 ;
    public String selectedTag = "" ;

    int resizeCount = 0 ;//下面重设高度的方法只执行一次

    private GridViewGallery.onGiftItemClickListener giftItemClickListener;
    private GridViewGallery.onGiftImageClickListener giftImageClickListener;
    /**
     * Bound data; the padding, page-size and adapter steps all read its counts and unlock level.
     */
    public PropBean propBean ;

    WindowManager windowManager;

    /**
     * Only inflates the layout; nothing is shown until bindPropBean or bindGifts supplies data.
     */
    public PropGridViewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        gifts = null;
        initView();
    }

    /**
     * Runs the same padding, paging and page-building steps as bindPropBean on the given list,
     * which is cast without a check. Those steps read propBean, which only bindPropBean sets, so a
     * PropBean has to be bound first.
     */
    public void bindGifts(Context context, List<?> inputGifts, int style) {

        this.context = context;
        // The list is kept, not copied, so padding adds placeholder entries to the caller's list.
        this.gifts = (List<PropBean.PropInfoBean>) inputGifts;
        this.style = style;

        prepareGifts();
        initDots();
        initAdapter();
        currentPage = viewPager.getCurrentItem();

        setSingleLineWrapContent(this);
    }


    public void bindPropBean(Context context, PropBean inputPropBean, int style) {

        this.context = context;
        // Shares the bean's own list, so the placeholders that prepareGifts adds also end up in
        // propBean.getPropList().
        this.gifts = inputPropBean.getPropList() ;
        this.propBean = inputPropBean;
        this.style = style;

        /*总道具数*/
        propBean.setPropCount(propBean.getPropList().size());

        // propCount was recorded before padding, so it holds the real prop count that initDots and
        // createPageView compare with 6. prepareGifts has to run before initDots because the page
        // count comes from the padded size.
        prepareGifts();
        initDots();
        initAdapter();

        setSingleLineWrapContent(this);

        // Keeps up to three pages on each side of the current one alive, so swiping does not
        // destroy and re-add the grid views.
        viewPager.setOffscreenPageLimit(3);

        // Restores the page the user was on before rebinding; with fewer pages now the pager stays on
        // a page that is left, and currentPage follows it, since initDots installs the page listener
        // only when there is more than one page.
        viewPager.setCurrentItem(currentPage);
        currentPage = viewPager.getCurrentItem();

        // Asks every freshly built page adapter to refresh its grid from the padded list.
        if(adapters!=null) {
            for(ViewPagerPropItemAdapter adapter : adapters){
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Replaces the page and adapter lists before building, so adapters from an earlier bind are
     * dropped. createPageView appends to adapters, and this loop's order makes adapter i belong to
     * page i. With pageCount 0 the pager gets an empty adapter.
     */
    private void initAdapter() {

        MasterLog.c("TestSword" , "Enter into [setAdapter]");

        pages = new ArrayList<View>();
        adapters = new ArrayList<ViewPagerPropItemAdapter>();

        for (int i = 0; i < pageCount; i++) {
            pages.add(createPageView(i));
        }

        viewPager.setAdapter(new ViewPager_Adapter(pages));

    }

    /**
     * Runs from the constructor and relies on context already being set; the inflated layout is
     * added as a child of this LinearLayout.
     */
    private void initView() {
        MasterLog.c("TestSword" , "Enter into [initView]");

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE) ;

        View v = LayoutInflater.from(context).inflate(R.layout.view_gift_widget, null);
        viewPager = (WrapContentViewPager) v.findViewById(R.id.gift_vp);
        dotLayout = (LinearLayout) v.findViewById(R.id.dot_indicator);
        addView(v);
    }

    private void initDots() {
        MasterLog.c("TestSword" , "Enter into [initDots]");
        // 总页数
        switch (style) {
            // Eight props per page, shown in four columns, once the real count exceeds 6, so 7 or
            // 8 props still fit on one page.
            case 1:
                if (propBean.getPropCount() > 6) {
                    pageSize = 8;
                } else {
                    pageSize = 6;
                }
                break;
            case 2:
                pageSize = 6;
                dotLayout.setPadding(1,1,1,1);
                break;
            case 3:
                if (propBean.getPropCount() > 6) {
                    pageSize = 8;
                } else {
                    pageSize = 6;
                }
                break;
        }
        // Ceiling division of the padded size: 16 entries at 8 per page give 2 pages, and 17 give
        // 3.
        if (gifts.size() % pageSize != 0) {
            pageCount = gifts.size() / pageSize + 1;
        } else {
            pageCount = gifts.size() / pageSize;
        }

        // With zero pages the dot row is left as it was; a single page hides it, and more pages
        // get one dot each.
        if (pageCount > 0) {
            dotLayout.removeAllViews();
            if (1 == pageCount) {
                dotLayout.setVisibility(View.GONE);
            } else if (1 < pageCount) {
                dotLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < pageCount; i++) {
                    ImageView dotView = new ImageView(context);
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(5, 0, 5, 0);
                    dotView.setBackgroundResource(R.drawable.face_dot_bg);
                    dotLayout.addView(dotView, params);
                }
            }
        }
        curDot = 0;
        // Runs only when there is more than one page, so the dot views exist.
        if (pageCount > 1) {
            dots = new ImageView[pageCount];
            for (int i = 0; i < pageCount; i++) {
                dots[i] = (ImageView) dotLayout.getChildAt(i);
                dots[i].setEnabled(true);
                dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
            }

            curDot = 0;
            // The first dot starts highlighted, matching curDot 0.
            dotLayout.getChildAt(0).setSelected(true);
            // Keeps the dot highlight and currentPage in step with the visible page; the listener
            // is installed only when there are several pages.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    setCurDot(position);
                    currentPage = position ;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Ignores positions outside 0..pageCount-1 and the dot already highlighted. Otherwise it
     * clears every dot before selecting the new one, so exactly one dot stays selected.
     */
    private void setCurDot(int position) {
        MasterLog.c("TestSword" , "Enter into [setCurDot]");
        if (position < 0 || position > pageCount - 1 || curDot == position) {
            return;
        }
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            dotLayout.getChildAt(i).setSelected(false);
        }

        dotLayout.getChildAt(position).setSelected(true);
        curDot = position;
    }

    /**
     * Builds the grid for page currIndex, with a column count that follows the page size. In
     * styles 1 and 3, 8 props show as 2 rows of 4 and 6 props as 2 rows of 3; in style 2, 6 props
     * show as 3 rows of 2. The adapter receives the whole padded list together with the page index
     * and page size.
     */
    private View createPageView(int currIndex) {
        MasterLog.c("TestSword" , "Enter into [getViewPagerItem]");
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vp_gridview, null);
        LineGridViewForPL gridview = (LineGridViewForPL) view.findViewById(R.id.vp_gv);

        switch (style) {
            case 1:
                gridview.setLineColor(2);
                if (propBean.getPropCount() > 6) {
                    gridview.setNumColumns(4);
                } else {
                    gridview.setNumColumns(3);
                }
                break;
            case 2:
                pageSize = 6;
                gridview.setNumColumns(2);
                gridview.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            case 3:
                if (propBean.getPropCount() > 6) {
                    gridview.setNumColumns(4);
                } else {
                    gridview.setNumColumns(3);
                }
                gridview.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                break;
            default:
                break;
        }

        // Each page's adapter reports selections back to this panel through onItemSelected.
        currentAdapter = new ViewPagerPropItemAdapter(context, gifts, currIndex, pageSize, giftImageClickListener, style, this ,propBean.getUnlockLevel());

        currentAdapter.setOnItemSelectedListener(this);

        // Appended rather than set by index, so the page order depends on pages 0, 1, 2 being
        // built in turn.
        adapters.add(currentAdapter);

        gridview.setAdapter(currentAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (giftItemClickListener != null) {
                    // Turns the grid position into an index in the padded list: on the second page
                    // (curDot 1) with 8 per page, position 3 gives 11.
                    giftItemClickListener.onGiftItemClick(view, curDot * pageSize + position);
                }
            }
        });
        return gridview;
    }

    /**
     * Whether any page has a selected prop
     */
    public boolean hasSelection(){

        boolean isSelect = false ;

        // Asks every page's adapter; the result is true when at least one of them reports a
        // selection.
        for(int page=0;page<adapters.size();page++){
            if(adapters.get(page).hasSelection())
                isSelect = true ;
        }

        MasterLog.c("SwordLiLi" , "The page " + currentPage + " is : " + isSelect);
        return isSelect ;
    }

    /**
     * Clears the selection on every page except the current one
     */
    public void clearOtherSelections(){
        for(int page=0;page<adapters.size();page++){
            // Relies on currentPage being the page of the latest selection and on adapter index
            // equalling page index.
            if(currentPage != page){
                adapters.get(page).clearSelection();
            }
        }
    }



    /**
     * Pads the gift list with placeholders according to the style
     */
    private void prepareGifts() {
        MasterLog.c("giftTest",
                "gift size is " + gifts.size());

        // Style 2 pads to whole pages of 6, styles 1 and 3 use the portrait rule, and any other
        // style leaves the list unpadded.
        switch (style) {
            case 1:
                fillGiftsPortrait();
                break;
            case 2:
                fillGiftsLandscape();
                break;
            case 3:
                fillGiftsPortrait();
                break;

        }
    }

    /**
     * 竖屏时把道具列表补齐到整页（6 个或每页 8 个），用空白道具和锁定道具填充
     */
    private void fillGiftsPortrait() {
        // Target size: 6 for up to 6 real props, 8 for 7 or 8, and whole pages of 8 beyond that,
        // so 9 props give 16.
        int pageGiftSize = 6;
        // Both counts are parsed from strings, so a non-numeric value throws NumberFormatException
        // out of the bind call.
        int unlockNum = Integer.parseInt(propBean.getUnlockNum());

        int totalNum = Integer.parseInt(propBean.getTotalNum());
        int giftRealSize = propBean.getPropList().size();

        if (giftRealSize > 6) {
            pageGiftSize = giftRealSize > 6 && giftRealSize <= 8 ? 8 : (giftRealSize % 8 == 0 ? (giftRealSize / 8) : (giftRealSize / 8 + 1)) * 8;
        }

        for (int index = 0; index < pageGiftSize; index++) {
            // A position past the list end and within totalNum gets a blank entry while it is
            // inside unlockNum, and a locked entry after that. Positions past totalNum get
            // nothing, so the last page can stay short. For example, 10 props with unlockNum 12
            // and totalNum 16 give blank slots 11 and 12, locked slots 13 to 16, and a list of 16.
            if (index + 1 > gifts.size() && index + 1 <= unlockNum && index + 1 <= totalNum) {
                //填充空白道具
                addBlankGift();
            } else if (index + 1 > gifts.size() && index + 1 > unlockNum && index + 1 <= totalNum) {
                //做锁道具等级不够的标志
                addLockedGift();
            }
        }
    }

    /**
     * Fill gift to full gift for the landscape show
     */
    private void fillGiftsLandscape() {
        MasterLog.c("FillGift", "LandScreen already list have 6");

        int unlockNum = Integer.parseInt(propBean.getUnlockNum());

        int totalGift = Integer.parseInt(propBean.getTotalNum());
        int giftRealSize = propBean.getPropList().size();
        // Whole pages of 6: 7 props give 12 and 6 give 6, while an empty list gives 0, so nothing
        // is padded.
        int pageGiftSize = (giftRealSize % 6 == 0 ? (giftRealSize / 6) : (giftRealSize / 6 + 1)) * 6;

        for (int index = 0; index < pageGiftSize; index++) {
            if (index + 1 > gifts.size() && index + 1 <= unlockNum && index + 1 <= totalGift) {
                //填充空白道具
                addBlankGift();
            } else if (index + 1 > gifts.size() && index + 1 > unlockNum && index + 1 <= totalGift) {
                //做锁道具等级不够的标志
                addLockedGift();
            }
        }
    }

    /**
     * Placeholder entries differ from real props only by their prop id: -10000 for an unlocked
     * empty slot and -20000 for a locked one.
     */
    private void addBlankGift(){
        PropBean.PropInfoBean dummyGift = new PropBean.PropInfoBean();
        dummyGift.setPropId("-10000");
        gifts.add(dummyGift);
    }

    private void addLockedGift(){
        PropBean.PropInfoBean dummyGift = new PropBean.PropInfoBean();
        dummyGift.setPropId("-20000");
        gifts.add(dummyGift);
    }

    /**
     * Jumps to the first page; the dots and currentPage follow through the page listener when it
     * is installed.
     */
    public void resetPage(){
        viewPager.setCurrentItem(0);
    }

    /**
     * 布局完成后调整道具面板的高度，只调整一次
     */
    private void setSingleLineWrapContent(View rootView) {

        // Waits for a layout pass with a non-zero height, then removes itself, so it acts at most
        // once per bind.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (rootView.getHeight() != 0) {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int nowHeight = rootView.getHeight();

                    MasterLog.c("SLV186", "change height is " + nowHeight);

                    int paddingValue = dpToPx(context, 1f);

                    int paddingValue2 = dpToPx(context, 10f);

                    // A single full page loses 1dp in height. A list that fills at most half a
                    // page, outside style 2, is cut to half height minus 10dp; for example, 400px
                    // at density 2 becomes 180px. resizeCount allows only one such change for the
                    // life of the view, even across rebinds.
                    if (gifts.size() >= pageSize && pageCount == 1 && resizeCount < 1) {
                        // The new params are RelativeLayout.LayoutParams with matching-parent
                        // width.
                        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nowHeight - paddingValue));
                        resizeCount++;
                    } else if (gifts.size() <=pageSize/2 && resizeCount < 1 && style != 2) {
                        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nowHeight / 2 - paddingValue2));
                        resizeCount++;
                    }

                    MasterLog.f("道具面板高度 ： " + rootView.getHeight());

                }
            }
        });
    }

    /**
     * Multiplies by the display density and truncates: 10dp at density 3 is 30px, and 1dp at
     * density 1.5 is 1px.
     */
    public int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Set this before binding, because each page adapter is given the image-click listener when it
     * is created.
     */
    public void setOnGiftImageClickListener(GridViewGallery.onGiftImageClickListener giftImageClickListener) {
        this.giftImageClickListener = giftImageClickListener;
    }

    /**
     * Read at click time, so this listener can be set or changed after binding.
     */
    public void setOnGiftClickListener(GridViewGallery.onGiftItemClickListener giftItemClickListener) {
        this.giftItemClickListener = giftItemClickListener;
    }

    @Override
    public void onItemSelected(int selectedIndex , String tag) {
        // Records the selection as reported by a page adapter.
        this.selectedIndex = selectedIndex ;
        this.selectedTag = tag ;
        // 和礼物页一样单选: 点了这一页的道具, 别的页的选中就去掉
        clearOtherSelections();
    }
}
