/*
 * Shows the video section: a toolbar with a search button above a tab strip bound to a ViewPager.
 * When lazyLoad runs, it requests the tab list, puts a "推荐" recommend tab first, builds one child
 * fragment per tab and installs a new pager adapter; on failure only the recommend tab is shown.
 * LoadViewHelper shows the loading and error states, and its retry click calls loadData again. A
 * broadcast receiver, registered in initViewState and unregistered in onDestroy, switches to the
 * tab whose cate id a broadcast names. Visibility changes are forwarded to the first tab's
 * fragment.
 */
package tv.douyu.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.dot.PointManager;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DisPlayUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.StatusBarUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoTabBean;
import tv.douyu.view.activity.SearchActivity;
import tv.douyu.view.helper.LoadViewHelper;
import tv.douyu.view.helper.NiftyNotification;
import tv.douyu.view.view.LiveOneLevelViewPage;
import tv.douyu.view.view.PagerSlidingTabStrip;

public class VideoFragment extends BaseLazyFragment implements LoadViewHelper.OnErrorClick {

    private static final String TAG = "VideoFragment";
    public static final int DEFAULT_INDEX = 0;
    /**
     * Child fragments in the order of the tab list, rebuilt by every setupTabs call. Index 0 holds
     * the recommend tab when its construction succeeds.
     */
    private List<Fragment> fragments;

    @InjectView(R.id.view_pager)
    ViewPager viewPager;
    @InjectView(R.id.viewpager_strip)
    PagerSlidingTabStrip viewpagerStrip;

    @InjectView(com.kanak.emptylayout.R.id.load_layout)
    RelativeLayout loadLayout;
    @InjectView(R.id.imageViewLoading)
    ImageView imageViewLoading;
    @InjectView(R.id.textViewMessage)
    TextView textViewMessage;
    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    RelativeLayout emptyLayout;
    @InjectView(R.id.empty_icon)
    ImageView emptyIcon;
    @InjectView(R.id.buttonEmpty)
    TextView buttonEmpty;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout errorLayout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;

    @InjectView(R.id.toolbar)
    RelativeLayout toolbar;
    @InjectView(R.id.back_img)
    ImageView backImg;
    @InjectView(R.id.search)
    ImageView search;
    @InjectView(R.id.search_divider)
    ImageView searchDivider;
    /**
     * Switches between the loading, empty and error layouts bound below; its error click is routed
     * to onRetry.
     */
    private LoadViewHelper loadViewHelper;
    /**
     * The list last given to setupTabs, with the recommend tab at index 0. MoreTypeReceiver maps a
     * cate id to a page index through it.
     */
    private List<VideoTabBean> tabList;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    public VideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Needs the injected views, since the helper and the toolbar use them. On KitKat and later,
     * the toolbar is padded by the status bar height so its content starts below the status bar.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        loadViewHelper = new LoadViewHelper(
                getActivity(),
                loadLayout,
                imageViewLoading,
                textViewMessage,
                emptyLayout,
                emptyIcon,
                buttonEmpty,
                errorLayout,
                buttonError,
                buttonMore
        );
        loadViewHelper.setOnErrorClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }

        initViewState();
    }


    /**
     * Bound through the view injector's debounced listener. Opens search with search_mode 2 and
     * sends a click dot.
     */
    @OnClick(R.id.search)
    public void searchClick(){
        Bundle bundle = new Bundle();
        bundle.putInt("search_mode", 2);
        SwitchUtil.startActivity(getActivity(), SearchActivity.class, bundle);
        PointManager.getInstance().dot("click_navi_search|page_video");
    }

    /**
     * When a tab is chosen, fetches that page's fragment from the adapter. If it is a
     * VideoOneLevelFragment whose pageModels list exists but is empty, it is asked to request
     * videos; a null list or any other fragment type gets nothing.
     */
    private LiveOneLevelViewPage.OnPageSelectorListener pageSelectorListener = new LiveOneLevelViewPage.OnPageSelectorListener() {
        @Override
        public void onPageChosen(int position) {
            Object object = viewPager.getAdapter().instantiateItem(viewPager, position);
            if(object instanceof VideoOneLevelFragment ){
                VideoOneLevelFragment videoOneLevelFragment = (VideoOneLevelFragment) object;
                if(videoOneLevelFragment.pageModels != null && videoOneLevelFragment.pageModels.size() == 0){
                    videoOneLevelFragment.requestVideos();
                }
            }

        }
    };

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // Tabs are requested when the lazy load runs, and each response replaces the
        // pager adapter.
        loadData();
    }

    MoreTypeReceiver receiver;

    /**
     * Registers a new MoreTypeReceiver for VideoTabRecommendFragment.MORE_ACTION. It also hides
     * the back button, shows search and its divider, and sets the strip's text to 14dp converted
     * to pixels.
     */
    private void initViewState() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VideoTabRecommendFragment.MORE_ACTION);
        receiver = new MoreTypeReceiver();
        // Registered on the activity every time the view is inflated and unregistered in
        // onDestroy.
        getActivity().registerReceiver(receiver, intentFilter);
        backImg.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        searchDivider.setVisibility(View.VISIBLE);
        viewpagerStrip.setTextSize(DisPlayUtil.dip2px(getActivity(), 14));
    }

    @Override
    public void onDestroy() {
        // Unregisters before calling super and nulls the field, so a second call does not
        // unregister twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * 点击更多跳转到具体的细节
     */
    private class MoreTypeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every tab whose cate id equals the broadcast one is selected in turn, so the last
            // match wins. No match, or no tabs loaded yet, leaves the pager as it is.
            String cateId =intent.getStringExtra("cateId");
            if (tabList != null) {
                int tabSize = tabList.size();
                for (int i = 0; i < tabSize; i++) {
                    if (TextUtils.equals(tabList.get(i).cateId, cateId)) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Offline, it shows a notice and the error layout, whose retry runs this method again.
        // Online, it shows the loading layout and requests the tab list.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_video_main, null);
            loadViewHelper.showError();
        } else {
            loadViewHelper.showLoading("正在加载中");
            APIHelper.getInstance().getVideoTabList(createTabListCallback());
        }
    }

    /**
     * 创建分类callback
     */
    private DefaultListCallback createTabListCallback() {
        // Callback for the tab list request. Success and failure both end in setupTabs, so the
        // pager is rebuilt either way.
        return new DefaultListCallback<VideoTabBean>(getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // The helper's layouts are hidden one second after the request finishes, on a
                    // Handler for the current thread's looper. Any exception while posting is
                    // ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadViewHelper.hideAll();
                        }
                    }, 1000);
                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(List<VideoTabBean> result) {
                super.onSuccess(result);
                addRecommendTab(result);
                setupTabs(result);
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failed request still yields one page: an empty list gets the recommend tab and
                // is set up like a normal reply.
                List<VideoTabBean> result=new ArrayList<>();
                addRecommendTab(result);
                setupTabs(result);
                MasterLog.g("tag", "msg:" + msg);

            }
        };
    }

    /**
     * Inserts the recommend tab at index 0 of the given list, which must therefore be mutable. The
     * tab gets a name and a fragment class, but no cate id is set.
     */
    private void addRecommendTab(List<VideoTabBean> result) {
        VideoTabBean vtb = new VideoTabBean();
        vtb.setCateName("推荐");
        vtb.setCurrentFragment(VideoTabRecommendFragment.class);
        result.add(0, vtb);
    }

    /**
     * 填充顶部分类标签
     */
    private void setupTabs(final List<VideoTabBean> list) {
        // A null list leaves the current tabs untouched.
        if (list != null) {
            tabList = list;
            // With more than three tabs, counting the recommend tab, the strip gets 12dp side
            // padding per tab and is resized to full width, 40dp high, 48dp short of the right
            // edge and pinned to the bottom. With three or fewer tabs the layout is left
            // unchanged.
            if (list.size() > 3) {
                viewpagerStrip.setTabPaddingLeftRight(DisPlayUtil.dip2px(getActivity(), 12));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) Util.dip2px(getActivity(), 40));
                lp.rightMargin = (int) Util.dip2px(getActivity(), 48);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                viewpagerStrip.setLayoutParams(lp);
            }
            Fragment fragment = null;
            List<String> titles = new ArrayList<String>();
            fragments = new ArrayList<Fragment>();
            for (VideoTabBean vtb : list) {
                try {
                    titles.add(vtb.getCateName());
                    // Each tab's fragment class is built through its no-argument constructor and
                    // gets the cate id, the name and the whole tab bean as arguments. A failed
                    // construction is printed and skipped.
                    fragment = (SoraFragment) vtb.getCurrentFragment().newInstance();
                    Bundle b = new Bundle();
                    b.putString("cateId", vtb.getCateId());
                    b.putString("name", vtb.getCateName());

                    b.putSerializable("model", vtb);
                    fragment.setArguments(b);
                    fragments.add(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A new adapter replaces any previous one, and the strip is rebound to the pager so
            // the titles match.
            MainViewPagerAdapter adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
            adapter.setTitles(Util.toStringArray(titles));
            viewPager.setAdapter(adapter);
            viewpagerStrip.setViewPager(viewPager);

            // Tab changes reuse pageSelectorListener, so an empty one-level video page loads when
            // it is chosen.
            viewpagerStrip.setOnTabChangeListner(new PagerSlidingTabStrip.OnTabChanged() {
                @Override
                public void onTabChanged(int position) {
                    pageSelectorListener.onPageChosen(position);
                }
            });

            // Sends a class click dot with the tapped tab's name, looked up by position in the
            // list this call received.
            viewpagerStrip.setOnTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
                @Override
                public void onTabClick(int position) {
                    Map<String, String> map = new HashMap<>();
                    map.put("class", list.get(position).getCateName());
                    PointManager.getInstance().dot("click_class|page_video", DotUtil.mapToJson(map));
                }
            });
        }
    }

    @Override
    public void onRetry() {
        loadData();
    }

    /**
     * Sends a show dot when the page becomes visible. In both directions it calls onPause or
     * onResume directly on the first tab's fragment; before the tabs load there is nothing to
     * forward.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            PointManager.getInstance().dot("show_page_video|page_video");
        }
        if(fragments != null  && fragments.size() > 0){
            Fragment fragment = fragments.get(0);
            if(fragment != null){
                if(!isVisibleToUser){
                    fragment.onPause();
                }else{
                    fragment.onResume();
                }
            }
        }

    }

    @Override
    protected String getPageKey() {
        return "page_video";
    }

    /**
     * Only acts when the first tab's fragment is a NewVideoTabRecommendFragment, in which case it
     * calls that fragment's onCancelPause.
     */
    public void refreshRecommend() {
        if (fragments != null && fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            if (fragment != null) {
                if (fragment instanceof NewVideoTabRecommendFragment) {
                    ((NewVideoTabRecommendFragment) fragment).onCancelPause();
                }
            }
        }
    }

}
