/*
 * Shows a list of gifts as pages of a grid inside a swipeable pager, with a row of dots marking
 * the current page. setData drives everything in a fixed order. It filters the gifts and pads
 * styles 1 and 3 with placeholders. It then works out items per page and page count while building
 * the dots, builds one grid page and item adapter per page, and finally trims the gallery height
 * once after layout. The per-page adapters in itemAdapters carry each page's selection state,
 * which hasAnyChange, resetOtherPages and clearSelection read or reset across all pages.
 */
package tv.douyu.view.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.ViewPager_Adapter;
import tv.douyu.control.adapter.ViewPager_GV_ItemAdapter;
import tv.douyu.control.manager.RoomInfoManager;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.GiftBean;

public class GridViewGallery extends LinearLayout{

	private List<GiftBean> gifts = null;

	private WrapContentViewPager viewPager;

	private LinearLayout dotIndicator;

	private List<View> pageViews;

	private ViewPager_GV_ItemAdapter itemAdapter;

	private List<ViewPager_GV_ItemAdapter> itemAdapters;

	private ImageView[] dots;

	/**
	 * Index of the selected dot; item clicks also use it to turn a grid position into an index
	 * across all gifts.
	 */
	private int curDot;

	/**
	 * Number of pager pages, set by initDots as the padded gift count divided by itemsPerPage,
	 * rounded up; zero leaves the pager with no pages.
	 */
	private int pageCount;

	// default items per page
	private int itemsPerPage = 6;

	// display style: 1, 2 or 3
	private int style = 1;

	private onGiftImageClickListener imageClickListener;

	private onGiftItemClickListener itemClickListener;

	/**
	 * Last page reported by the pager listener; resetOtherPages leaves this page's selection
	 * alone.
	 */
	private int currentPage = 0;

	private Context context;

	WindowManager windowManager;

	int resizeCount = 0;

	public GridViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Stored before initView, which needs it to reach the window service and the inflater.
		this.context = context;
		this.gifts = null;
		initView();
	}

	/**
	 * the gifts list to show
	 * 
	 * @param gifts
	 */
	public void setData(Context context, List<?> gifts,int style) {
		this.context = context;
		// The unchecked cast expects GiftBean items; filterGifts then swaps in a new list, so
		// later padding never touches the caller's list.
		this.gifts = (List<GiftBean>) gifts;

		this.gifts = filterGifts(this.gifts);
		MasterLog.c("giftDemo", "After remove gift list size is " + gifts.size());
		this.style = style;
		// Order matters: padding changes gifts.size(), which initDots reads to choose itemsPerPage
		// and pageCount, and setupAdapter needs both to build the pages. Example for style 1: 10
		// gifts pad to 16, giving 8 per page and 2 pages.
		fillGifts();
		initDots();
		setupAdapter();

		setSingleLineWrapContent(this);
	}

	/**
	 * Keeps a gift when getAlipayPresent is empty or NumberUtils.parseIntCeil gives 0 for it. A
	 * copy of the kept list is stored on the room from RoomInfoManager; it is taken before any
	 * padding, so the room's list holds no placeholders.
	 */
	private List<GiftBean> filterGifts(List<GiftBean> gifts) {
		List<GiftBean> newGifts = new ArrayList<GiftBean>();
		for (GiftBean bean : gifts) {
			if (TextUtils.isEmpty(bean.getAlipayPresent())) {
				newGifts.add(bean);
			} else {
				if (bean.getAlipayPresent() != null && NumberUtils.parseIntCeil(bean.getAlipayPresent()) == 0) {
					newGifts.add(bean);
				}
			}
		}
		RoomInfoManager.getInstance().getRoom().setGifts(new ArrayList<GiftBean>(newGifts));
		return newGifts;
	}

	/**
	 * Builds pages 0 to pageCount-1 in order, so itemAdapters.get(i) belongs to page i, which the
	 * page listener and resetOtherPages rely on; both lists are rebuilt on each call.
	 */
	private void setupAdapter() {
		MasterLog.c("TestSword", "Enter into [setAdapter]");
		pageViews = new ArrayList<View>();
		itemAdapters = new ArrayList<ViewPager_GV_ItemAdapter>();

		// From 0 page
		for (int i = 0; i < pageCount; i++) {
			pageViews.add(createPageView(i));
		}

		// init viewPager adapter with pageViews
		ViewPager_Adapter viewAdapter = new ViewPager_Adapter(pageViews);

		viewPager.setAdapter(viewAdapter);
	}

	private void initView() {
		MasterLog.c("TestSword", "Enter into [initView]");

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated without a parent and then added, so this layout becomes the gallery's child
		// holding the pager and the dots.
		View view = inflater.inflate(R.layout.view_gift_widget, null);
		viewPager = (WrapContentViewPager) view.findViewById(R.id.gift_vp);
		dotIndicator = (LinearLayout) view.findViewById(R.id.dot_indicator);
		addView(view);
	}

	/**
	 * itemsPerPage is 8 once there are more than 6 padded gifts for styles 1 and 3, else 6, and
	 * always 6 for style 2; any other style keeps the earlier value. Example: 16 gifts at 8 per
	 * page give 2 pages, 9 gifts at 6 give 2.
	 */
	private void initDots() {

		MasterLog.c("TestSword", "Enter into [initDots]");

		switch (style) {
			case 1:
				if (gifts.size() > 6) {
					itemsPerPage = 8;
				} else {
					itemsPerPage = 6;
				}
				break;
			case 2:
				itemsPerPage = 6;
				dotIndicator.setPadding(1, 1, 1, 1);
				break;
			case 3:
				if (gifts.size() > 6) {
					itemsPerPage = 8;
				} else {
					itemsPerPage = 6;
				}
				break;
		}
		if (gifts.size() % itemsPerPage != 0) {
			pageCount = gifts.size() / itemsPerPage + 1;
		} else {
			pageCount = gifts.size() / itemsPerPage;
		}

		// With no pages the indicator is left as it was; one page hides it; more pages rebuild one
		// dot per page with 5px side margins.
		if (pageCount > 0) {
			dotIndicator.removeAllViews();
			if (1 == pageCount) {

				dotIndicator.setVisibility(View.GONE);

			} else if (1 < pageCount) {

				dotIndicator.setVisibility(View.VISIBLE);

				for (int i = 0; i < pageCount; i++) {

					ImageView image = new ImageView(context);

					LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

					param.setMargins(5, 0, 5, 0);

					image.setBackgroundResource(R.drawable.face_dot_bg);

					dotIndicator.addView(image, param);
				}
			}
		}

		// setupAdapter, run next, puts the pager back on its first page.
		curDot = 0;
		currentPage = 0;
		// A single page, or none, needs no dots or page listener.
		if (pageCount <= 1) {
			return;
		}

		// Dots are read back from the indicator's children, so their count must match the
		// pageCount built above; each dot's tag is its page index.
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			dots[i] = (ImageView) dotIndicator.getChildAt(i);
			dots[i].setEnabled(true);
			dots[i].setTag(i);
		}

		dotIndicator.getChildAt(0).setSelected(true);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				setCurDot(position);

				// The selected page's adapter is refreshed 300 ms after selection rather than at
				// once.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						itemAdapters.get(position).notifyDataSetChanged();
					}
				}, 300);

				currentPage = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * set current dot indicator
	 * 
	 * @param position
	 */
	private void setCurDot(int position) {
		MasterLog.c("TestSword", "Enter into [setCurDot]");

		// Out-of-range positions and the dot already selected are ignored; otherwise every dot is
		// cleared first, so only the new one stays selected.
		if (position < 0 || position > pageCount - 1 || curDot == position) {
			return;
		}
		for (int i = 0; i < dotIndicator.getChildCount(); i++) {
			dotIndicator.getChildAt(i).setSelected(false);
		}
		dotIndicator.getChildAt(position).setSelected(true);
		curDot = position;
	}

	/**
	 * convert single page gridView to view
	 */
	private View createPageView(final int pageIndex) { // pageIndex is from 0

		MasterLog.c("TestSword", "Enter into [getViewPagerItem]");

		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View gridview_layout = inflater.inflate(R.layout.vp_gridview, null);

		LineGridViewForPL gridView = (LineGridViewForPL) gridview_layout.findViewById(R.id.vp_gv);
		
		// Columns follow itemsPerPage from initDots: 4 columns for 8 items and 3 for 6, two rows
		// per full page; style 2 uses 2 columns for 6 items, three rows. Only style 1 sets line
		// color type 2.
		switch (style) {
			case 1:
				gridView.setLineColor(2);
				if (gifts.size() > 6) {
					gridView.setNumColumns(4);
				} else {
					gridView.setNumColumns(3);
				}
				break;
			case 2:
				itemsPerPage = 6;
				gridView.setNumColumns(2);
				gridView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				break;
			case 3:
				if (gifts.size() > 6) {
					gridView.setNumColumns(4);
				} else {
					gridView.setNumColumns(3);
				}
				gridView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				break;
		}

		// 每一页添加上用户自定义的的listener接口
		itemAdapter = new ViewPager_GV_ItemAdapter(this.context,gifts, pageIndex, itemsPerPage, imageClickListener,style,this);

		// The adapter above took imageClickListener's value when built, so that listener must be
		// set before setData; itemClickListener below is read only when a click happens.
		itemAdapters.add(itemAdapter);
		gridView.setAdapter(itemAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					// Turns the cell position into an index across all gifts: on page 1 with 8 per
					// page, cell 2 gives 10. It relies on curDot tracking the page shown.
					itemClickListener.onGiftItemClick(view, curDot * itemsPerPage + position);
				}
			}
		});

		// The grid itself, not the layout it was inflated in, becomes the pager page.
		return gridView;
	}

	/**
	 * Checks every page, not only the current one; needs setData first, since itemAdapters is null
	 * until then.
	 */
	public boolean hasAnyChange() {
		boolean result = false;
		for (int i = 0; i < itemAdapters.size(); i++) {
			if (itemAdapters.get(i).hasSelection()) {
				result = true;
			}
		}

		MasterLog.c("SwordLiLi", "The page " + currentPage + " is : " + result);
		return result;
	}

	/**
	 * Resets selection on all pages except currentPage without refreshing them; like hasAnyChange
	 * it needs setData first.
	 */
	public void resetOtherPages() {
		for (int i = 0; i < itemAdapters.size(); i++) {
			if (currentPage != i) {
				itemAdapters.get(i).initSelectionMap();
			}
		}
	}

	public interface onGiftImageClickListener {

		/**
		 * called when a gift image is clicked
		 * 
		 * @param page
		 * @param data
		 */
		void onImageClick(int page, Object[] data);

	}

	public interface onGiftItemClickListener {

		/**
		 * called when a gift item is clicked
		 * 
		 * @param view
		 * @param position
		 */
		void onGiftItemClick(View view, int position);
	}

	/**
	 * set the click listener
	 * 
	 * @param listener
	 */
	public void setOnGiftImageClickListener(onGiftImageClickListener listener) {
		this.imageClickListener = listener;
	}

	/**
	 * set the item click listener
	 * 
	 * @param listener
	 */
	public void setOnGiftClickListener(onGiftItemClickListener listener) {
		this.itemClickListener = listener;
	}

	private void fillGifts() {
		MasterLog.c("giftTest", "gift size is " + gifts.size());

		switch (style) {
			case 1:
				padGifts();
				break;
			case 2:
				skipFill();
				break;
			case 3:
				padGifts();
				break;
		}

	}

	/**
	 * Pads up to the next page boundary: under 6 up to 6, 7 up to 8, 9 to 15 up to 16, 17 to 23 up
	 * to 24; sizes of 6, 8, 16, or 24 and above stay unchanged. Example: with 10 gifts the loop
	 * from 8 to 15 adds one for each i from 10 to 15, six in all, giving 16.
	 */
	private void padGifts() {
		if (gifts.size() < 6) {
			for (int i = 0; i < 6; i++) {
				if (i + 1 > gifts.size()) {
					addPlaceholderGift();
					MasterLog.c("FillGift", "fill one less 6");
				}
			}
		} else if (gifts.size() > 6 && gifts.size() < 8) {
			for (int i = 0; i < 8; i++) {
				if (i + 1 > gifts.size()) {
					addPlaceholderGift();
					MasterLog.c("FillGift", "fill one less 8 more 6");
				}
			}
		} else if (gifts.size() > 8 && gifts.size() < 16) {
			for (int i = 8; i < 16; i++) {
				if (i + 1 > gifts.size()) {
					addPlaceholderGift();
				}
			}
		} else if (gifts.size() > 16 && gifts.size() < 24) {
			for (int i = 16; i < 24; i++) {
				if (i + 1 > gifts.size()) {
					addPlaceholderGift();
				}
			}
		}
	}

	private void skipFill() {
		MasterLog.c("FillGift", "LandScreen already list have 6");
	}

	private void addPlaceholderGift() {
		GiftBean bean = new GiftBean();
		// Placeholders are marked only by this id; the rest of the bean is as its no-arg
		// constructor leaves it.
		bean.setId("-10000");
		gifts.add(bean);
	}

	/**
	 * clears the checked gift on every page
	 */
	public void clearSelection() {
		// Returns quietly before setData has built the adapters; unlike resetOtherPages it also
		// refreshes each page after resetting it.
		if (itemAdapters == null) {
			return;
		}
		for (ViewPager_GV_ItemAdapter adapter : itemAdapters) {
			adapter.initSelectionMap();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * scroll back to the first page
	 */
	public void resetToFirstPage() {
		viewPager.setCurrentItem(0);
	}

	// adjusts the view height once after its first layout
	private void setSingleLineWrapContent(final View view) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A gallery bound while its panel is hidden waits for the first layout with a real
				// height; then the listener is removed, so the resize runs once. resizeCount also
				// caps it at one resize.
				if (view.getHeight() == 0) {
					return;
				}
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				final int heightChange = view.getHeight();
				MasterLog.c("SLV186","change height is "+heightChange);
				int widthChange = view.getWidth();
				final int onedp = dpToPx(context, 1f);
				int tendp = dpToPx(context, 10f);
				// A full single page shrinks by 1dp; a gallery holding at most half a page of
				// gifts, outside style 2, shrinks to half its height minus 10dp. Example at
				// density 2 with height 400px: 398px or 180px.
				if(gifts.size() >= itemsPerPage && pageCount == 1 && resizeCount < 1){
					LinearLayout.LayoutParams params = new LayoutParams(-1, heightChange - onedp);
					view.setLayoutParams(params);
					resizeCount++;
				}else if(gifts.size() <= itemsPerPage/2 && resizeCount < 1 && style != 2){
					LinearLayout.LayoutParams params = new LayoutParams(-1, heightChange/2 - tendp);
					view.setLayoutParams(params);
					resizeCount++;
				}
			}
		});
	}

	public int dpToPx(Context context, float dp) {
		// The cast rounds toward zero: at density 1.5, 1dp becomes 1.5 and then 1px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

}
