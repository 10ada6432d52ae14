/*
 * Shows room search results as a grid whose header holds an exact-match room, category shortcuts,
 * a result label with a sort button, and a recommendation marker. search() checks the network,
 * shows the loading overlay and calls requestSearch(), which asks the search API for 20 rooms at
 * the stored offset and order; onSuccess then runs bindMatch, bindCategories, bindRooms and
 * bindRecommend in that order. Rooms and recommendations are appended to the one roomList the
 * adapter holds, so paging grows it and a first-page request clears it. The sort popup, the error
 * retry and last-item scrolling all search again with the stored keyword.
 */
package tv.douyu.view.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SearchAdapter;
import tv.douyu.control.adapter.SearchCateAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.DisPlayUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.SearchCateBean;
import tv.douyu.model.bean.SearchMatchBean;
import tv.douyu.model.bean.SearchResultBean;
import tv.douyu.model.bean.SearchRoomBean;
import tv.douyu.view.activity.SecondLevelLiveActivity;

/**
 * Registered as the click listener for the sort button and the three popup entries, and as the
 * touch listener for the grid and the header bar.
 */
public class SearchResultView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    public static final int ORDER_RELEVANCE = 1;// 结果排序：相关度排序
    public static final int ORDER_HOT = 2;// 结果排序：人气值排序
    public static final int ORDER_FOLLOW = 3;// 结果排序： 关注量排序

    private Context context;
    private HeaderViewHolder headerHolder;
    private HeaderGridView gridView;
    private TextView orderNormView, orderHotView, orderFollowView;
    private RelativeLayout loadLayout, emptyLayout, errorLayout;
    private ImageView loadImage, emptyIcon;
    private TextView loadMessage, emptyButton, errorButton;

    private PopupWindow orderPopup;// 结果排序选择框

    private SearchAdapter resultAdapter = null;
    /**
     * The same list instance is handed to every SearchAdapter created here, so clearing or
     * appending to it changes what the adapter shows once notifyDataSetChanged runs.
     */
    private List<SearchRoomBean> roomList = null;

    private int orderType = ORDER_RELEVANCE;// 当前结果排序标志
    /**
     * Start position of the next page; it is reset to 0 for a first page and grows by the page
     * size of 20, so pages are requested at 0, 20, 40 and so on.
     */
    private int offset;
    /**
     * Set only by a new search; paging, reordering and the error retry all reuse this value rather
     * than taking a keyword from the caller.
     */
    private String keyword;

    private String isVerticalText;  //是否为mobile包  0：不是  1：是
    private long pageStartTime;
    private String roomSrc;

    public SearchResultView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Only this constructor binds the loading, empty and error overlays and builds the sort popup,
     * which search(), showError() and onClick() use.
     */
    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        bindStateViews();
        initOrderPopup();
    }

    /**
     * The overlay views come from the layout inflated by initView(), so this must run after it;
     * each overlay gets the same background color.
     */
    private void bindStateViews() {
        loadLayout = (RelativeLayout) findViewById(com.kanak.emptylayout.R.id.load_layout);
        loadLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        loadImage = (ImageView) findViewById(R.id.imageViewLoading);
        loadMessage = (TextView) findViewById(R.id.textViewMessage);

        emptyLayout = (RelativeLayout) findViewById(com.kanak.emptylayout.R.id.empty_layout);
        emptyLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyButton = (TextView) findViewById(R.id.buttonEmpty);

        errorLayout = (RelativeLayout) findViewById(com.kanak.emptylayout.R.id.error_layout);
        errorLayout.setBackgroundColor(getResources().getColor(R.color.background_new));
        errorButton = (TextView) findViewById(R.id.buttonError);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_search_result, this);

        gridView = (HeaderGridView) findViewById(R.id.gridview_result);
        gridView.setOnTouchListener(this);

        // Created before initHeader() and before any adapter, so requestSearch() can clear it and
        // bindRooms() can append to it at any time.
        roomList = new ArrayList<SearchRoomBean>();
        initHeader();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    ToastUtils.show(context.getString(R.string.network_disconnect));
                    return;
                }
                // With a header added, the code treats the first two grid positions as header
                // cells and shifts the click down by two; for example a tap at position 5 opens
                // room 3, and header taps end up below 0 and are ignored by the check below.
                if (gridView.getHeaderViewCount() > 0) {
                    position -= 2;
                }
                if (resultAdapter != null && position > -1
                        && resultAdapter.getItem(position) != null) {
                    ((SearchRoomBean) resultAdapter.getItem(position))
                            .startPlayActivity((Activity) context);
                }
            }
        });

        gridView.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Advances by the page size passed to the API below, then asks for a follow-up
                // page, which keeps roomList and appends to it.
                offset = offset + 20;
                requestSearch(keyword, false);
            }
        });
    }

    /**
     * 初始化 Header
     */
    private void initHeader() {
        headerHolder = new HeaderViewHolder();
        headerHolder.rootView = View.inflate(context, R.layout.view_search_result_header, null);

        // 首条精确搜索
        headerHolder.accurateLayout = (LinearLayout) headerHolder.rootView.findViewById(R.id.ll_accurate_result);
        headerHolder.roomNameView = (TextView) headerHolder.rootView.findViewById(R.id.room_name);
        headerHolder.liveTypeIcon = (ImageView) headerHolder.rootView.findViewById(R.id.iv_live_type);
        headerHolder.authorView = (TextView) headerHolder.rootView.findViewById(R.id.author);
        headerHolder.onlineView = (TextView) headerHolder.rootView.findViewById(R.id.online);
        headerHolder.roomTypeView = (TextView) headerHolder.rootView.findViewById(R.id.room_type);
        headerHolder.roomIdView = (TextView) headerHolder.rootView.findViewById(R.id.room_id);
        headerHolder.previewImage = (ImageView) headerHolder.rootView.findViewById(R.id.preview_iv);

        // Sizes the preview image before any data is bound.
        DisPlayUtil.fitImageView(headerHolder.previewImage, 5);

        headerHolder.accurateLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the SearchMatchBean that bindMatch() stored as the tag of roomIdView, so
                // this click relies on a prior successful bind.
                SearchMatchBean searchMatchBean = (SearchMatchBean) headerHolder.roomIdView.getTag();
                searchMatchBean.startPlayActivity((Activity)context);
            }
        });

        // 搜索结果为...条
        headerHolder.headerLayout = (LinearLayout) headerHolder.rootView
                .findViewById(R.id.search_result_header);
        // Touching the header bar, like touching the grid, hides the soft keyboard through
        // onTouch().
        headerHolder.headerLayout.setOnTouchListener(this);
        headerHolder.labelView = (TextView) headerHolder.rootView
                .findViewById(R.id.tv_search_result_label);
        headerHolder.sumView = (TextView) headerHolder.rootView.findViewById(R.id.txt_search_sum);
        headerHolder.orderView = (TextView) headerHolder.rootView.findViewById(R.id.txt_order);
        headerHolder.orderView.setOnClickListener(this);

        // 分类
        headerHolder.categoryLayout = (LinearLayout) headerHolder.rootView
                .findViewById(R.id.layout_search_category);
        headerHolder.recommendLayout = (LinearLayout) headerHolder.rootView
                .findViewById(R.id.layout_search_recommend);

        // Added once here; the header's sections are later shown or hidden by the bind methods
        // rather than re-added.
        gridView.addHeaderView(headerHolder.rootView);
    }

    @Override
    public void onClick(View v) {
        // The sort button only opens the popup; the three popup entries change orderType, move the
        // orange highlight to the chosen entry and the label to its name, then dismiss the popup
        // and search again.
        switch (v.getId()) {
            case R.id.txt_order:
                showOrderPopup(headerHolder.orderView);
                return;
            case R.id.txt_order_norm:
                // Picking the order already in use returns before dismiss and search, so no
                // request is made.
                if (orderType == ORDER_RELEVANCE) {
                    return;
                }
                orderType = ORDER_RELEVANCE;
                headerHolder.orderView.setText(getResources().getString(R.string.relevance));

                orderNormView.setTextColor(getResources().getColor(R.color.text_color_orange));
                orderHotView.setTextColor(getResources().getColor(R.color.text_color_black));
                orderFollowView.setTextColor(getResources().getColor(R.color.text_color_black));
                break;
            case R.id.txt_order_hot:
                if (orderType == ORDER_HOT) {
                    return;
                }
                orderType = ORDER_HOT;
                headerHolder.orderView.setText("人气值");

                orderHotView.setTextColor(getResources().getColor(R.color.text_color_orange));
                orderNormView.setTextColor(getResources().getColor(R.color.text_color_black));
                orderFollowView.setTextColor(getResources().getColor(R.color.text_color_black));
                break;
            case R.id.txt_order_follow:
                if (orderType == ORDER_FOLLOW) {
                    return;
                }
                orderType = ORDER_FOLLOW;
                headerHolder.orderView.setText("关注量");

                orderFollowView.setTextColor(getResources().getColor(R.color.text_color_orange));
                orderHotView.setTextColor(getResources().getColor(R.color.text_color_black));
                orderNormView.setTextColor(getResources().getColor(R.color.text_color_black));
                break;
            default:
                break;
        }
        // Reached for the three order changes and the default case; search(keyword, false) keeps
        // the new orderType because only a new search resets it to relevance.
        orderPopup.dismiss();
        // 重新搜索
        search(keyword, false);
    }

    private void initOrderPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_search_order, null);
        orderNormView = (TextView) popupView.findViewById(R.id.txt_order_norm);
        orderHotView = (TextView) popupView.findViewById(R.id.txt_order_hot);
        orderFollowView = (TextView) popupView.findViewById(R.id.txt_order_follow);

        orderNormView.setOnClickListener(this);
        orderHotView.setOnClickListener(this);
        orderFollowView.setOnClickListener(this);

        orderPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        orderPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_order_bg));
        orderPopup.setOutsideTouchable(true);
    }

    private void showOrderPopup(View anchorView) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) anchorView.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(outMetrics);
        // Places the popup's left edge 98dp from the right screen edge; for example a 1080 px wide
        // screen at density 3 gives 1080 - 264 - 30 = 786 px.
        int left = (int) (outMetrics.widthPixels - 88 * outMetrics.density - 10 * outMetrics.density);
        int []location =new int[2];
        anchorView.getLocationOnScreen(location);
        // The popup's top sits just below the anchor, using its on-screen y plus its height.
        orderPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, left, location[1] +anchorView.getHeight());// 设置layout在PopupWindow中显示的位置
    }

    public void search(final String keyword, boolean newSearch) {
        // Without a network the error overlay is shown and no request is sent; its retry button
        // calls this method again.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(context.getString(R.string.network_disconnect));
            showError();
            return;
        }

        showLoading();

        // A new search stores the keyword and resets the order and popup highlight to relevance;
        // other calls keep the current keyword and order.
        if (newSearch) {
            this.keyword = keyword;
            orderType = ORDER_RELEVANCE;
            headerHolder.orderView.setText(getResources().getString(R.string.relevance));

            orderNormView.setTextColor(getResources().getColor(R.color.text_color_orange));
            orderHotView.setTextColor(getResources().getColor(R.color.text_color_black));
            orderFollowView.setTextColor(getResources().getColor(R.color.text_color_black));
        }

        // Every call through here is a first-page request, so offset and roomList are reset.
        requestSearch(keyword, true);
    }

    public void requestSearch(final String keyword, final boolean firstPage) {
        //firstPage 是否重置 offset 和 roomList
        if (firstPage) {
            offset = 0;
            roomList.clear();
        }

        // The API receives 1 for a first page and 2 otherwise, the current orderType, the offset
        // and a page size of 20, which matches the offset step and the last-page test in
        // bindRooms().
        APIHelper.getInstance().mobileSearch(getContext(), Uri.encode(keyword, "UTF-8"), firstPage ? 1 : 2, orderType, offset, 20, new DefaultCallback<SearchResultBean>() {
            @Override
            public void onFinish() {
                super.onFinish();

                // Runs on success and on failure alike, so the loading overlay is always hidden;
                // after an error it hides the overlay showError() has just shown, if onFinish is
                // called after onFailure.
                hideStates();
            }

            @Override
            public void onSuccess(SearchResultBean searchResultBean) {
                super.onSuccess(searchResultBean);

                // A null body leaves the grid and header as they were; only the overlay is hidden
                // by onFinish.
                if (searchResultBean != null) {
                    // The order matters: bindRecommend() runs after bindRooms() so its label and
                    // hidden sort button win, and its rooms are appended after any result rooms.
                    bindMatch(searchResultBean);
                    bindCategories(searchResultBean);
                    bindRooms(searchResultBean);
                    bindRecommend(searchResultBean);
                }

            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                showError();
            }
        });
    }

    /**
     * 绑定搜索结果头部: 精确匹配的房间
     */
    private void bindMatch(SearchResultBean searchResultBean) {

        SearchMatchBean searchMatchBean = searchResultBean.getSearchMatchBean();
        // No exact match hides the whole accurate-result block; otherwise every field of the block
        // is filled from the match.
        if (searchMatchBean == null) {
            headerHolder.accurateLayout.setVisibility(GONE);
        } else {
            headerHolder.accurateLayout.setVisibility(VISIBLE);
            headerHolder.roomNameView.setText(searchMatchBean.getRoomName());
            // Room name carries the room id as its tag, while roomIdView carries the whole bean
            // for the click listener in initHeader().
            headerHolder.roomNameView.setTag(searchMatchBean.getRoomId());
            headerHolder.authorView.setText(searchMatchBean.getNickname());
            headerHolder.onlineView.setText(String.valueOf(searchMatchBean.getPopularity()));
            String typeStr = getContext().getString(R.string.live_type_quotes)
                    + searchMatchBean.getCateName();
            SpannableString spannableString = new SpannableString(typeStr);
            // The orange span runs from character index 3 to the end of typeStr; with a
            // three-character prefix that covers exactly the category name.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange_txt_color)), 3, typeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerHolder.roomTypeView.setText(spannableString);
            headerHolder.roomIdView.setText(getContext().getString(R.string.room_id_quotes)
                    + searchMatchBean.getRoomId());
            headerHolder.roomIdView.setTag(searchMatchBean);
            isVerticalText = String.valueOf(searchMatchBean.getIsVertical());
            roomSrc = searchMatchBean.getRoomSrc();
            int isVertical = searchMatchBean.getIsVertical();//0表示 不是手机 1表示 手机
            // The live icon appears only when getIsLive() is 1, showing the mobile icon when
            // isVertical is 1 and the PC icon for any other value.
            if (1 == searchMatchBean.getIsLive()) {
                headerHolder.liveTypeIcon.setVisibility(View.VISIBLE);
                if (isVertical == 1) {//mobile
                    headerHolder.liveTypeIcon.setImageResource(R.drawable.live_type_mobile);
                } else {//web
                    headerHolder.liveTypeIcon.setImageResource(R.drawable.live_type_pc);
                }
            } else {
                headerHolder.liveTypeIcon.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(searchMatchBean.getRoomSrc())) {
                // The "&size=small" fragment is removed from the cover URL before loading; an
                // empty URL leaves the previous image in place.
                ImageLoader.getInstance().loadImage(headerHolder.previewImage, searchMatchBean.getRoomSrc().replace("&size=small", ""));
            }
        }
    }

    /**
     * 绑定搜索结果头部: 分类
     */
    private void bindCategories(SearchResultBean searchResultBean) {
        // A null or empty category list hides the category row.
        if (searchResultBean.getSearchCateList() == null
                || searchResultBean.getSearchCateList().size() == 0) {
            headerHolder.categoryLayout.setVisibility(GONE);
        } else {
            headerHolder.categoryLayout.setVisibility(VISIBLE);
            final List<SearchCateBean> cateList = searchResultBean.getSearchCateList();
            final GridView gridView = (GridView) headerHolder.rootView
                    .findViewById(R.id.gv_search_cate);
            int total = cateList.size();
            // One column per category at 80dp each, so the row lays them out side by side; for
            // example 4 categories at density 2 give a width of 640 px.
            gridView.getLayoutParams().width = (int) (DisPlayUtil.getDensity(context) * 80 * total);
            gridView.setNumColumns(total);
            SearchCateAdapter cateAdapter = new SearchCateAdapter(cateList);
            gridView.setAdapter(cateAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MasterLog.g("tag", "onItemClick.........");
                    if (!SoraApplication.getInstance().isNetworkConnected()) {
                        ToastUtils.show(R.string.network_disconnect);
                        return;
                    }
                    // Opens the second-level live page for the tapped category, passing a GameBean
                    // with category id "temp" and the tag's name and id under the key "gameBean".
                    SearchCateBean searchCateBean = cateList.get(position);
                    GameBean gameBean = new GameBean();
                    gameBean.setCate_id("temp");
                    gameBean.setTagName(searchCateBean.getTagName());
                    gameBean.setTag_id(searchCateBean.getTagId());

                    //跳转
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gameBean", gameBean);
                    SwitchUtil.startActivity((Activity) context, SecondLevelLiveActivity.class, bundle);
                }
            });
        }
    }

    /**
     * 绑定搜索结果: 结果房间
     */
    private void bindRooms(SearchResultBean searchResultBean) {
        // An empty room page after earlier pages ends paging; an empty first page with no
        // recommendations sets an adapter on the empty list so the grid shows only the header.
        if (searchResultBean.getSearchRoomList() == null
                || searchResultBean.getSearchRoomList().size() == 0) {
            if (roomList.size() > 0) {
                gridView.setIsLastPage(true);
            } else {
                if (searchResultBean.getSearchRecoList() == null
                        || searchResultBean.getSearchRecoList().size() == 0) {
                    resultAdapter = new SearchAdapter(roomList);
                    gridView.setAdapter(resultAdapter);
                }
            }
        } else {
            headerHolder.labelView.setText(getResources().getString(R.string.search_result));
            headerHolder.orderView.setVisibility(VISIBLE);

            // Fewer than 20 rooms means the server had no more, so the grid stops firing the
            // last-item callback; a full page of 20 keeps paging on.
            if (searchResultBean.getSearchRoomList().size() < 20) {
                gridView.setIsLastPage(true);
            } else {
                gridView.setIsLastPage(false);
            }

            // 如果有精确搜索, 则list去除重复的精确搜索数据
            if (searchResultBean.getSearchMatchBean() != null) {
                for (int i = 0; i < searchResultBean.getSearchRoomList().size(); i++) {
                    if (TextUtils.equals(searchResultBean.getSearchRoomList().get(i).getRoomId(),
                            keyword)) {
                        searchResultBean.getSearchRoomList().remove(i);
                        break;
                    }
                }
            }
            Util.appendList(searchResultBean.getSearchRoomList(), roomList);
            // The adapter is created once and afterwards only notified, because it already holds
            // roomList.
            if (resultAdapter == null) {
                resultAdapter = new SearchAdapter(roomList);
                gridView.setAdapter(resultAdapter);
            } else {
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 绑定搜索结果: 推荐房间
     */
    private void bindRecommend(SearchResultBean searchResultBean) {
        // Recommendations switch the header to the popular-live label, hide sorting and end
        // paging, since they are a single fixed list.
        if (searchResultBean.getSearchRecoList() == null
                || searchResultBean.getSearchRecoList().size() == 0) {
            headerHolder.recommendLayout.setVisibility(GONE);
        } else {
            // 本页为推荐内容, 隐藏排序, 关闭分页
            headerHolder.recommendLayout.setVisibility(VISIBLE);
            headerHolder.labelView.setText(getResources().getString(R.string.popular_live));
            headerHolder.orderView.setVisibility(GONE);
            gridView.setIsLastPage(true);

            // Appended to the same roomList as search results, so recommendations follow any rooms
            // already listed.
            Util.appendList(searchResultBean.getSearchRecoList(), roomList);
            if (resultAdapter == null) {
                resultAdapter = new SearchAdapter(roomList);
                gridView.setAdapter(resultAdapter);
            } else {
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    // HeaderView容器
    class HeaderViewHolder {
        View rootView;

        LinearLayout accurateLayout;// 精确搜索房间
        TextView roomNameView; // 精确搜索房间: 房间名
        ImageView previewImage; // 精确搜索房间: 预览图
        TextView authorView; // 精确搜索房间: 作者
        TextView onlineView; // 精确搜索房间: 在线人数
        TextView roomTypeView; // 精确搜索房间: 房间类型
        TextView roomIdView; // 精确搜索房间: 房间ID
        /**
         * Shown only for live rooms, with a mobile or PC icon chosen in bindMatch().
         */
        ImageView liveTypeIcon;

        LinearLayout headerLayout; // 搜索结果为...条
        TextView labelView; // 搜索结果为...条
        TextView sumView; // 结果数量
        TextView orderView; // 结果排序
        LinearLayout categoryLayout; // 分类

        LinearLayout recommendLayout; // 推荐
    }

    protected void showLoading() {
        // Each show method hides all overlays first, so at most one of them is visible at a time.
        hideStates();

        loadLayout.setVisibility(VISIBLE);
        loadImage.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) loadImage.getDrawable()).start();
    }

    protected void showEmpty(String message) {
        hideStates();

        emptyButton.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        loadMessage.setText(message);
    }

    protected void showError() {
        hideStates();

        errorLayout.setVisibility(VISIBLE);
        // The retry listener repeats the search with the stored keyword and current order.
        errorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyword, false);
            }
        });
    }

    protected void hideStates() {
        loadLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 隐藏软键盘
        DeviceUtils.hideSoftInput(context);
        // Returning false leaves the event unconsumed, so the grid still scrolls and handles
        // clicks after the keyboard is hidden.
        return false;
    }

    public void setPageStartTime(long start) {
        this.pageStartTime = start;
    }

}
