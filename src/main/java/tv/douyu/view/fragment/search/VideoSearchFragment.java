/*
 * Shows video search results in a paged grid, with a sort menu in a popup and loading, empty and
 * error panels that replace the grid. search(keyword) resets the keyword, list, adapter and
 * offset, then calls loadVideos. loadVideos requests 20 items at pageOffset with the current
 * sortType. Results are appended to videoList, and the grid is told whether more pages exist.
 * Reaching the last visible item advances the offset and loads again. Picking a different sort
 * re-runs search, and tapping a result opens the player and reports the click.
 */
package tv.douyu.view.fragment.search;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.VideoSearchAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SearchVideoBean;
import tv.douyu.model.bean.VideoSearchResultBean;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.view.HeaderGridView;

public class VideoSearchFragment extends SoraFragment implements View.OnClickListener {

    @InjectView(R.id.ll_video_search_content)
    LinearLayout llSearchContent;
    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;
    //state layouts
    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout layoutLoading;
    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout layoutEmpty;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout layoutError;
    //load content,empty content,error content
    @InjectView(R.id.empty_icon)
    ImageView ivEmpty;
    @InjectView(R.id.buttonEmpty)
    TextView tvEmpty;
    @InjectView(R.id.textViewMessage)
    TextView tvEmptyMsg;
    @InjectView(R.id.imageViewLoading)
    ImageView ivLoading;
    @InjectView(R.id.buttonError)
    TextView tvError;

    @InjectView(R.id.txt_order)
    TextView tvOrder;

    /**
     * Starts at SORT_NORM. It is sent with every request and mapped to a different code for click
     * reports.
     */
    private int sortType = SORT_NORM;
    public static final int SORT_NORM = 1;
    public static final int SORT_HOT = 2;
    public static final int SORT_FOLLOW = 3;

    /**
     * Offset of the next page to request. It moves in steps of 20, matching the page size that
     * loadVideos asks for.
     */
    protected int pageOffset;

    /**
     * Stays null until the first non-empty page arrives. search resets it so the next result set
     * builds a fresh adapter.
     */
    private VideoSearchAdapter adapter = null;
    /**
     * Created in initResultList, so search must not run before onCreateView. It grows by one page
     * per successful load and is emptied by search.
     */
    private List<SearchVideoBean> videoList = null;

    private PopupWindow orderPopup;
    private TextView normOrderText;
    private TextView hotOrderText;
    private TextView followOrderText;

    /**
     * Last searched term, reused when the sort changes or the retry button is tapped.
     */
    private String keyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initResultList runs before initOrderMenu and both need the injected views, so createView
        // must bind them first.
        final View root = createView(inflater, container, null, R.layout.fragment_video_search);
        initResultList();
        initOrderMenu();
        return root;
    }

    private void initOrderMenu() {
        tvOrder.setOnClickListener(this);
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_order, null);
        normOrderText = (TextView) popView.findViewById(R.id.txt_order_norm);
        hotOrderText = (TextView) popView.findViewById(R.id.txt_order_hot);
        followOrderText = (TextView) popView.findViewById(R.id.txt_order_follow);
        hotOrderText.setText(R.string.hotest);
        followOrderText.setText(R.string.lastet);
        normOrderText.setOnClickListener(this);
        hotOrderText.setOnClickListener(this);
        followOrderText.setOnClickListener(this);

        // The popup is created focusable, so it takes input while shown.
        orderPopup = new PopupWindow(popView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // A background is set so that, together with outside touchability, a touch outside the
        // popup dismisses it.
        orderPopup.setBackgroundDrawable(new BitmapDrawable());

        orderPopup.setOutsideTouchable(true);

    }

    /**
     * Sets up the result list and its paging and click listeners.
     */
    protected void initResultList() {
        videoList = new ArrayList<>();
        // Each time the last item becomes visible, the next page is requested.
        mHeaderGridView.setOnLastItemVisibleListener(new HeaderGridView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The offset moves before the request is sent; a failed page moves it back.
                pageOffset += 20;
                loadVideos();
            }
        });

        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items exist only after a page arrived, so the adapter is set whenever a click
                // can occur.
                SearchVideoBean video = (SearchVideoBean) adapter.getItem(position);
                VideoPlayerActivity.start(getActivity(), video.getHashId());

                //report the click
                Map map = new HashMap<>();
                // The reported position is one-based, so the first cell is sent as "1".
                map.put("pos", String.valueOf(position + 1));
                map.put("vid", video.getHashId());
                map.put("tid", String.valueOf(video.getCid2()));

                // Sort codes in the report differ from the request codes: SORT_NORM sends "1",
                // SORT_HOT sends "4", and SORT_FOLLOW sends "5".
                if (sortType == SORT_NORM) {
                    map.put("sot", String.valueOf(sortType));
                } else if (sortType == SORT_HOT) {
                    map.put("sot", String.valueOf("4"));
                } else if (sortType == SORT_FOLLOW) {
                    map.put("sot", String.valueOf("5"));
                }

                PointManager.getInstance().dot("click_result_video|page_search", DotUtil.mapToJson(map));
            }
        });
    }


    /**
     * Handles the sort label and the three popup items. Each item reports its choice first. Only a
     * change of sort updates the label and highlight, closes the popup and restarts the search, so
     * tapping the current sort leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_order:
                showOrderPopup(tvOrder);

                break;
            case R.id.txt_order_norm:
                DotUtil.sendSearchResultDot(1, "2");

                if (sortType != SORT_NORM) {
                    sortType = SORT_NORM;
                    tvOrder.setText(getResources().getString(R.string.relevance));
                    normOrderText.setTextColor(getResources().getColor(R.color.text_color_orange));
                    hotOrderText.setTextColor(getResources().getColor(R.color.text_color_black));
                    followOrderText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword);
                }

                break;
            case R.id.txt_order_hot:
                DotUtil.sendSearchResultDot(2, "2");

                if (sortType != SORT_HOT) {
                    sortType = SORT_HOT;
                    tvOrder.setText(R.string.hotest);
                    hotOrderText.setTextColor(getResources().getColor(R.color.text_color_orange));
                    normOrderText.setTextColor(getResources().getColor(R.color.text_color_black));
                    followOrderText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword);
                }

                break;
            case R.id.txt_order_follow:
                DotUtil.sendSearchResultDot(3, "2");

                if (sortType != SORT_FOLLOW) {
                    sortType = SORT_FOLLOW;
                    tvOrder.setText(R.string.lastet);
                    followOrderText.setTextColor(getResources().getColor(R.color.text_color_orange));
                    hotOrderText.setTextColor(getResources().getColor(R.color.text_color_black));
                    normOrderText.setTextColor(getResources().getColor(R.color.text_color_black));
                    orderPopup.dismiss();
                    search(keyword);
                }

                break;
        }
    }

    /**
     * Starts a fresh search from the first page. This is also the path for sort changes and
     * retries.
     */
    public void search(String keyword) {
        // This shows the loading panel with its animation until the request finishes.
        showLoadingState();

        adapter = null;
        this.keyword = keyword;
        // The list is emptied before loading, so the new results do not append to the old ones.
        videoList.clear();
        pageOffset = 0;

        loadVideos();

    }


    /**
     * Each request asks for 20 items at pageOffset. The same 20 drives the paging step and the
     * last-page test.
     */
    private void loadVideos() {
        APIHelper.getInstance().searchVideo(keyword, sortType, pageOffset, 20, new DefaultCallback<VideoSearchResultBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish always brings the grid back and hides every state panel, so an empty or
                // error panel that was set earlier in the same callback stays visible only if the
                // base callback calls onFinish before onSuccess or onFailure.
                showContentState();
            }

            @Override
            public void onFailure(String s, String e) {
                super.onFailure(s, e);
                // Undoes the step made by the last-item listener. For example, a failed load at
                // offset 40 sets it back to 20, so the next scroll retries 40. A failed first page
                // stays at 0.
                if (pageOffset > 0) {
                    pageOffset -= 20;
                }
                ToastUtils.show(e);
                // This shows the error panel with a retry button.
                showErrorState();
            }

            @Override
            public void onSuccess(VideoSearchResultBean videoSearchResultBean) {
                super.onSuccess(videoSearchResultBean);
                // A null result body is ignored by onSearchResult.
                onSearchResult(videoSearchResultBean);
            }
        });
    }

    /**
     * Places the popup near the right edge, just below the anchor. With density 2 and a screen
     * 1080 px wide: w = 176, and x = 1080 − 176 − 20 = 884. y is the anchor's bottom on screen
     * minus 10 px.
     */
    private void showOrderPopup(View anchor) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) anchor.getContext()
                .getSystemService(android.content.Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        float w = 88 * dm.density;
        float translateX = dm.widthPixels - w - 10 * dm.density;

        int translateY = location[1] + anchor.getHeight();
        orderPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, (int) translateX, translateY - 10);
    }

    /**
     * Resets every panel through showContentState, then hides the content and shows only the
     * loading panel.
     */
    protected void showLoadingState() {
        showContentState();
        llSearchContent.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        ivLoading.setImageResource(R.drawable.load_anim);
        ((AnimationDrawable) ivLoading.getDrawable()).start();
    }

    /**
     * Shows the empty panel with the given message and hides its button.
     */
    protected void showEmptyState(String tips) {
        showContentState();
        llSearchContent.setVisibility(View.GONE);
        ivEmpty.setImageResource(R.drawable.search_no_data);
        tvEmpty.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmptyMsg.setText(tips);
    }

    protected void showErrorState() {
        showContentState();
        llSearchContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
        // The retry listener is set again on each error. It re-runs search with the stored keyword
        // from the first page.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keyword);

            }
        });
    }

    /**
     * Shows the content and hides all three state panels. The other state methods call it first so
     * that only one panel remains visible.
     */
    protected void showContentState() {
        llSearchContent.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
    }

    private void onSearchResult(VideoSearchResultBean searchResultBean) {
        if (searchResultBean != null) {
            updateResultList(searchResultBean);
        }
    }

    private void updateResultList(VideoSearchResultBean searchResultBean) {
        // An empty page after earlier pages only marks the end. With no items at all, the empty
        // panel is shown.
        if (searchResultBean.getSearchVideoBeenList() == null || searchResultBean.getSearchVideoBeenList().size() == 0) {
            if (videoList.size() > 0) {
                mHeaderGridView.setIsLastPage(true);
            } else {
                showEmptyState(getString(R.string.search_no_data_tips));
            }
        } else {
            // A short page means no more data. For example, 13 items marks the last page, while
            // exactly 20 allows another request.
            if (searchResultBean.getSearchVideoBeenList().size() < 20) {
                mHeaderGridView.setIsLastPage(true);
            } else {
                mHeaderGridView.setIsLastPage(false);
            }

            Util.appendList(searchResultBean.getSearchVideoBeenList(), videoList);

            // The first page creates the adapter over videoList. Later pages only notify it that
            // the list grew.
            if (adapter == null) {
                adapter = new VideoSearchAdapter(videoList);
                mHeaderGridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
