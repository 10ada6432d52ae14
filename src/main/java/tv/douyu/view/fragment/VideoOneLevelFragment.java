/*
 * Shows one top-level video category as a row of paged tabs, one per subcategory, plus a drop-down
 * tag panel and a hot/new sort switch. requestVideos checks connectivity, shows the loading state
 * and asks the API for the subcategories of the category id in the arguments. The callback either
 * shows the empty state or hands the list to bindChildren, which turns each entry into a
 * BtViewPagerModel and sets up the BtViewPager. With subcategories, a PopupWindow of tags mirrors
 * the tabs; picking a tag, a title or a sort option moves the pager, rebuilds its pages or sends a
 * PointManager dot. The arguments must carry "cateId" and "name", since newInstance sets none.
 */
package tv.douyu.view.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.CustomCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.BtViewPagerModel;
import tv.douyu.model.bean.VideoTabChildBean;
import tv.douyu.model.bean.VideoTabChildItemBean;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.BtViewPager;
import tv.douyu.view.view.VariableLengthTextViewContainer;

/**
 * The fragment is its own click, radio-group, retry and tag-click listener, so each of those
 * events arrives at a method below.
 */
public class VideoOneLevelFragment extends BaseLazyFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LoadViewHelper.OnErrorClick, VariableLengthTextViewContainer.OnItemClickListener {

    @InjectView(R.id.divider_view)
    View mDividerView;
    @InjectView(R.id.view_top_line)
    View viewTopLine;
    @InjectView(R.id.drop_down_view)
    View mDrowDownView;
    @InjectView(R.id.top_view)
    View mTopView;
    @InjectView(R.id.hsv_content)
    LinearLayout mLinearLayout;
    @InjectView(R.id.img_tab)
    ImageView mImageView;
    @InjectView(R.id.hsv_view)
    HorizontalScrollView mScrollView;
    @InjectView(R.id.viewPager)
    BtViewPager mViewPager;
    /**
     * 当前栏目的排序模式，hot-最热，new-最新
     */
    private String sortType = "hot";
    /**
     * Index-paired with sortActions. When a category has no subcategories, page i gets title
     * sortTitles[i] and action sortActions[i], so both arrays need at least two entries.
     */
    private String[] sortTitles = {"最热", "最新"};
    private String[] sortActions = {"hot", "new"};
    /**
     * Replaced by a new list on every bindChildren call. The title-click listener, tag clicks and
     * sort switch all read this field when the event happens, so their positions index the latest
     * list.
     */
    public List<BtViewPagerModel> pageModels = new ArrayList<>();

    public static VideoOneLevelFragment newInstance() {
        return new VideoOneLevelFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_one_level);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The helper wraps the injected load, empty and error views. It must exist before
        // requestVideos or the request callback runs, since both use it without a null check.
        loadViewHelper = new LoadViewHelper(getActivity(), loadLayout, imageViewLoading, textViewMessage, emptyLayout,
                emptyIcon, buttonEmpty, errorLayout, buttonError, buttonMore);
        // Registering the fragment makes the error view's retry call onRetry, which repeats the
        // request.
        loadViewHelper.setOnErrorClickListener(this);
        mDrowDownView.setOnClickListener(this);
        // pageSelectorListener starts loading in a selected child page that has no videos yet.
        mViewPager.setOnPageSelectorListener(pageSelectorListener);
    }

    @Override
    public void onRetry() {
        requestVideos();
    }

    protected void requestVideos() {
        // When offline, the fragment shows a notice and the error view and returns without sending
        // a request, so the user can retry from the error view.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_live_main, null);
            try {
                loadViewHelper.showError();
            } catch (Exception e) {
            }
            return;
        }
        // Loading is shown before the request is sent. The request below uses the "cateId"
        // argument, and its result goes to the callback from createVideoCallback.
        try {
            loadViewHelper.showLoading("正在加载中");
        } catch (Exception e) {
        }
        //按一级分类ID获取其下的二级分类
        APIHelper.getInstance().getVideoCate2(getArguments().getString("cateId"), createVideoCallback());
    }

    /**
     * Builds a new callback for each request. onSuccess binds the result; onFailure switches to
     * the error view and logs the message.
     */
    private CustomCallback createVideoCallback() {
        return new CustomCallback<VideoTabChildBean>() {
            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onSuccess(VideoTabChildBean t) {
                super.onSuccess(t);
                // The Handler is bound to the calling thread's Looper, so hideAll runs there 300
                // ms later, after the empty-state or binding work below has already been done in
                // this call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadViewHelper.hideAll();
                    }
                }, 300);
                // A null body or a null child list counts as empty. A non-null but zero-length
                // list still goes to bindChildren, which then builds the two hot/new pages.
                if (t == null || t.getChild() == null) {
                    loadViewHelper.showEmpty("暂无视频,去其他栏目看看吧~");
                } else {
                    ArrayList<VideoTabChildItemBean> list = t.getChild();
                    bindChildren(list);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                try {
                    loadViewHelper.showError();
                } catch (Exception e) {
                }

                MasterLog.g("tag", "msg:" + msg);
            }


        };
    }


    private PopupWindow popupWindow;

    /**
     * A null list does nothing and leaves any earlier pages in place. Otherwise pageModels is
     * rebuilt from scratch, and the pager is set up in one of two shapes depending on whether the
     * category has subcategories.
     */
    private void bindChildren(ArrayList<VideoTabChildItemBean> list) {
        if (list == null)
            return;
        pageModels = new ArrayList<>();
        //当前一级下面没有子分类
        if (list.size() == 0) {
            // With no subcategories, the divider and drop-down view are hidden, so no tag popup is
            // offered for this layout.
            mDividerView.setVisibility(View.GONE);
            mDrowDownView.setVisibility(View.GONE);
            BtViewPagerModel model;
            // Builds exactly two ChildVideoFragment pages for the whole category, both with page
            // id "0". Page 0 uses action "hot" and page 1 uses "new", so here the tabs themselves
            // act as the sort switch and sortType is not used.
            for (int i = 0; i < 2; i++) {
                model = new BtViewPagerModel();
                model.setRecommend("0");
                model.setCateId(getArguments().getString("cateId"));
                model.setPageID("0");
                model.setTitle(sortTitles[i]);
                model.setPic_url(null);
                model.setIsChilds("0");
                model.setOneLevelTitle(getArguments().getString("name"));
                model.setNowClass(ChildVideoFragment.class);
                model.setAction(sortActions[i]);
                pageModels.add(model);
            }
            // The hot/new tabs use white selected text and their own item backgrounds, different
            // from the subcategory style set further down.
            mViewPager.setColor_p("#ffffff");
            mViewPager.setColor_n("#666666");
            mViewPager.setItem_bg_p(R.drawable.mobile_hot_new_shape);
            mViewPager.setItem_bg_n(R.drawable.mobile_hot_new_shape_n);

            mViewPager.setupPages(getActivity(), this,
                    pageModels, mScrollView, mImageView, mLinearLayout, true, 2, true);
        } else {
            // With subcategories, the drop-down view is shown and opens the tag popup built below.
            mDividerView.setVisibility(View.VISIBLE);
            mDrowDownView.setVisibility(View.VISIBLE);


            // Each subcategory becomes one page, in list order, using the fragment class the item
            // supplies and the current sortType. A re-bind after the user chose "new" therefore
            // keeps that order.
            for (VideoTabChildItemBean item : list) {
                BtViewPagerModel model = new BtViewPagerModel();
                model.setRecommend(item.getRecommend());
                model.setCateId(item.getCatIe1d());
                model.setPageID(item.getCate2Id());
                model.setTitle(item.getCate2Name());
                model.setPic_url(null);
                model.setIsChilds("0");
                model.setOneLevelTitle(getArguments().getString("name"));
                model.setNowClass(item.getCurrentFragment());
                model.setAction(sortType);
                pageModels.add(model);
            }

            /**
             * 加一个全部按钮
             * */
            BtViewPagerModel model = new BtViewPagerModel();
            model.setCateId(getArguments().getString("cateId"));
            model.setRecommend("0");
            model.setPageID("0");
            model.setTitle("全部");
            model.setOneLevelTitle(getArguments().getString("name"));
            model.setPic_url(null);
            model.setIsChilds("0");
            model.setNowClass(ChildVideoFragment.class);
            model.setAction(sortType);
            // The 全部 page is inserted at index 0 after the loop, shifting every subcategory up by
            // one. Tab, tag and dot positions all rely on index 0 being this page.
            pageModels.add(0, model);

            // The popup is built from the finished list, so its tags line up index for index with
            // the pager pages, 全部 included.
            createPopupWindow(pageModels);

            mViewPager.setColor_p("#ff7700");
            mViewPager.setColor_n("#999999");
            mViewPager.setItem_bg_p(R.drawable.mobile_game_child_top_shape);
            mViewPager.setItem_bg_n(R.drawable.mobile_game_child_top_shape_n);
            mViewPager.setupPages(getActivity(), this, pageModels, mScrollView, mImageView, mLinearLayout, true, 2, true);
            //栏目标签点击打点
            mViewPager.setOnTitleclick(new BtViewPager.OnTitleclick() {
                @Override
                public void onTitleClick(int position) {

                    // Example: with subcategories A and B, the pages are 全部, A, B. Clicking B
                    // gives position 2 and a dot with pos "3"; clicking 全部 sends only the class
                    // title.
                    if (position == 0) {//全部
                        Map paramIndex = new HashMap<>();
                        paramIndex.put("class", pageModels.get(position).getTitle());
                        PointManager.getInstance().dot("click_class_all|page_video", DotUtil.mapToJson(paramIndex));
                    } else {//其他的二级栏目
                        Map paramIndex = new HashMap<>();
                        paramIndex.put("class", pageModels.get(position).getTitle());
                        paramIndex.put("pos", String.valueOf(position + 1));
                        PointManager.getInstance().dot("click_class_tag|page_video", DotUtil.mapToJson(paramIndex));
                    }

                }
            });


        }

    }

    VariableLengthTextViewContainer tagContainer;

    /**
     * Uses each page's title and recommend value as the tag texts and tags, and builds a tag
     * container with item 0 selected. It then wraps the container and the hot/new radio group in a
     * match-parent, focusable PopupWindow, which onClick shows later.
     */
    private void createPopupWindow(List<BtViewPagerModel> list) {

        List<String> listTitle = new ArrayList<>();
        List<String> listAction = new ArrayList<>();

        for (BtViewPagerModel model : list) {
            listTitle.add(model.getTitle());
            listAction.add(model.getRecommend());
        }

        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_third_level, null);
        View upIcon = popupView.findViewById(R.id.up_icon);
        // This scroll view id comes from the cn.pedant.SweetAlert resource class, so
        // popup_third_level must use that id for the lookup to find the view.
        ScrollView scrollView = (ScrollView) popupView.findViewById(cn.pedant.SweetAlert.R.id.scrollView);

        RadioGroup rgHot = (RadioGroup) popupView.findViewById(R.id.rg_hot_new);
        rgHot.setVisibility(View.VISIBLE);
        rgHot.setOnCheckedChangeListener(this);

        tagContainer = new VariableLengthTextViewContainer(getActivity());
        tagContainer.setOnItemClickListener(this);
        // The container gets a reference to the pager; onClick calls refreshSelection on the
        // container before each showing.
        tagContainer.setTempViewPager(mViewPager);
        tagContainer.setItemsWithTags(listTitle, listAction, 0);

        //测量TagContainer的高度，不得大于132dp
        tagContainer.measure(0, 0);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the height read here is the
        // container's natural height with all its tags.
        int tagMeasuredHeight = tagContainer.getMeasuredHeight();
        int mHeight = DisPlayUtil.dip2px(getActivity(), 132.0F);

        scrollView.addView(tagContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The scroll view gets the smaller of that height and 132dp. If 132dp comes to 264 px, a
        // 400 px tag block scrolls inside 264 px, while a 200 px block keeps its 200 px.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tagMeasuredHeight <= mHeight ? tagMeasuredHeight : mHeight));

        // Both the arrow icon and the popup's backdrop layout dismiss the window, which then
        // restores the top view through the dismiss listener.
        upIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupView.findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        // Focusable, so the window takes key and touch input while shown; it is sized to match the
        // parent in both directions.
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setTouchable(true);
        // A background drawable is set so that touches outside the focusable window and the back
        // key can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the INVISIBLE set in onClick before the popup was shown.
                mTopView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the drop-down view is handled. The dot is sent on every click, but the popup opens
        // only when it exists, is not already showing and has a tag container, which happens only
        // after a bind with subcategories.
        switch (v.getId()) {
            case R.id.drop_down_view:
                Map paramIndex = new HashMap<>();
                paramIndex.put("class", getArguments().getString("name"));
                PointManager.getInstance().dot("click_class_sel|page_video", DotUtil.mapToJson(paramIndex));
                if (popupWindow != null && !popupWindow.isShowing()) {
                    if (tagContainer != null) {
                        // The top view is hidden while the popup is up and restored in onDismiss;
                        // the popup drops down from viewTopLine.
                        mTopView.setVisibility(View.INVISIBLE);
                        tagContainer.refreshSelection();
                        popupWindow.showAsDropDown(viewTopLine);
                    }
                }


                break;
        }
    }

    /**
     * Tag positions match pageModels indices because both come from the same list, so the pager
     * jumps straight to the tapped page. For a tag other than 全部, such as position 1, the dot
     * carries pos "2" and that page's id as tid.
     */
    @Override
    public void onItemClick(int position) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        mViewPager.setCurrentItem(position);

        if (position == 0) {//全部
            HashMap map = new HashMap<>();
            map.put("class", getArguments().getString("name"));
            PointManager.getInstance().dot("click_class_sel_all|page_video", DotUtil.mapToJson(map));
        } else {//其他栏目
            HashMap map = new HashMap<>();
            map.put("class", getArguments().getString("name"));
            map.put("pos", String.valueOf(position + 1));
            map.put("tid", pageModels.get(position).getPageID());
            PointManager.getInstance().dot("click_class_sel_tag|page_video", DotUtil.mapToJson(map));
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_hot:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // With no pages yet, only the dot is sent and sortType stays as it was.
                if (pageModels != null && pageModels.size() > 0) {
                    sortType = "hot";
                    for (BtViewPagerModel model : pageModels) {
                        model.setIsfresh(true);
                        model.setAction(sortType);
                    }
                    // The current index is read before setupPages rebuilds the pages, then
                    // restored with setCurrentItem(position, false) so the user stays on the same
                    // tab without animation.
                    int position = mViewPager.getCurrentItem();
                    mViewPager.setupPages(getActivity(), this, pageModels, mScrollView, mImageView, mLinearLayout, true, 2, true);
                    mViewPager.setCurrentItem(position, false);
                }

                HashMap map = new HashMap<>();
                map.put("class", getArguments().getString("name"));
                map.put("type", "hot");
                PointManager.getInstance().dot("click_class_sel_select|page_video", DotUtil.mapToJson(map));

                break;

            case R.id.rb_new:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (pageModels != null && pageModels.size() > 0) {
                    sortType = "new";
                    for (BtViewPagerModel model : pageModels) {
                        model.setIsfresh(true);
                        model.setAction(sortType);
                    }
                    int position = mViewPager.getCurrentItem();
                    mViewPager.setupPages(getActivity(), this, pageModels, mScrollView, mImageView, mLinearLayout, true, 2, true);
                    mViewPager.setCurrentItem(position, false);
                }

                HashMap mapNew = new HashMap<>();
                mapNew.put("class", getArguments().getString("name"));
                mapNew.put("type", "new");
                PointManager.getInstance().dot("click_class_sel_select|page_video", DotUtil.mapToJson(mapNew));
                break;

        }
    }

    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    /**
     * Built in onViewInflated and used by requestVideos and the request callback.
     */
    private LoadViewHelper loadViewHelper;

    private BtViewPager.OnPageSelectorListener pageSelectorListener = new BtViewPager.OnPageSelectorListener() {
        @Override
        public void onPageSelected(int position) {
            // instantiateItem asks the adapter for the page object at this position; only
            // ChildVideoFragment pages are checked.
            Object object = mViewPager.getAdapter().instantiateItem(mViewPager, position);
            if (object instanceof ChildVideoFragment) {
                ChildVideoFragment fragment = (ChildVideoFragment) object;
                // loadVideos(true) is called only when the page's list is still empty and its
                // prompt layout state is anything other than 1.
                if (fragment.videoList.isEmpty() && fragment.promptWrapper.getLayoutState() != 1) {
                    fragment.loadVideos(true);
                }
            }
        }
    };

}
