/*
 * Shows the recommended-video tab as a pull-to-refresh list whose single adapter is filled section
 * by section by a chain of requests. loadData starts the chain with ads. Both the success and the
 * failure callback of each step start the next one: sliders, hot videos, second-level category
 * videos, columnists, then authors. A step that succeeds hands its section to the adapter, or null
 * when the response holds too little; a step that fails leaves that section as the previous load
 * set it. The isLoading flag blocks a second chain until the final author request finishes, and
 * that step also ends the pull refresh and hides the full-screen loading view.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoTabRecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.CustomCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.SecondTypeVideoBean;
import tv.douyu.model.bean.SecondTypeVideoChildBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.model.bean.TabRecommendVideoBean;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.VideoAuthorBean;
import tv.douyu.model.bean.VideoAuthorItemBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.view.helper.LoadViewHelper;

/**
 * 推荐视频
 */
public class VideoTabRecommendFragment extends ListReloadFragment implements LoadViewHelper.OnErrorClick {

    /**
     * Outer pull-to-refresh widget; the plain ListView it wraps is kept in listView and carries
     * the adapter.
     */
    @InjectView(R.id.lv_video_recommend_live)
    PullToRefreshListView mPullRefreshListView;

    /**
     * One map reused across loads: loadHotVideos clears it and puts at most one entry, so the
     * adapter is given the same map object on every load.
     */
    private Map<String, ArrayList<TabRecommendVideoItemBean>> recommendGroups;

    /**
     * Created in initAdapter. It keeps every section's data between loads, which is why a failed
     * step still shows that section from the last success.
     */
    protected VideoTabRecommendAdapter adapter = null;
    private long lastLoadTime = 0;
    private ListView listView;
    /**
     * Set from the start of a chain until loadAuthors finishes. While it is set, loadData returns
     * at once, so pulls and retries during a load start nothing.
     */
    private boolean isLoading;
    /**
     * Built in onViewInflated. loadData with notifyUI, loadAuthors and onRetry all use it, so they
     * depend on the view having been inflated first.
     */
    private LoadViewHelper loadViewHelper;
    private long lastVisibleTime;
    public static String MORE_ACTION = "tv.douyu.goto_more";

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_tab_recommend);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The helper is given the injected load, empty and error views directly, so it can only be
        // built once those fields are bound. Registering this fragment as its error-click listener
        // routes retries to onRetry.
        this.loadViewHelper = new LoadViewHelper(getActivity(), this.loadLayout, this.imageViewLoading, this.textViewMessage,
                this.emptyLayout, this.emptyIcon, this.buttonEmpty,
                this.errorLayout, this.buttonError, this.buttonMore);
        this.loadViewHelper.setOnErrorClickListener(this);
        // initAdapter reads mPullRefreshListView, so it has to run here, after the views exist.
        initAdapter();

    }

    /**
     * Triggers a load with the full-screen loading view when the lazy load runs.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.lastVisibleTime = System.currentTimeMillis();
        }
    }

    /**
     * Only pulling from the top is enabled, so onPullDownToRefresh is the pull path that reloads;
     * onPullUpToRefresh only defers to the base class.
     */
    private void enablePullFromStart() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // false keeps the full-screen loading view hidden, because the pull header already shows
        // that a refresh is running.
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    private void clearRecommendGroups() {
        this.recommendGroups.clear();
    }


    /**
     * Creates the section map and the adapter, then attaches the adapter to the ListView inside
     * mPullRefreshListView. Making this fragment the refresh listener is how pulls reach
     * onPullDownToRefresh.
     */
    protected void initAdapter() {
        this.recommendGroups = new HashMap<String, ArrayList<TabRecommendVideoItemBean>>();
        adapter = new VideoTabRecommendAdapter(getActivity());
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        mPullRefreshListView.setOnRefreshListener(this);

        enablePullFromStart();
    }

    /**
     * The checks run in order. With no network it shows a toast and completes any pull in
     * progress, leaving isLoading as it was. A load already in flight makes it return silently.
     * Only after both checks is the loading view shown (when notifyUI is true) and the ads step
     * started. lazyLoad and onRetry pass true; pulls and reloadData pass false.
     */
    protected void loadData(boolean notifyUI) {
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.show(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        if (isLoading)
            return;
        if (notifyUI) {
            this.loadViewHelper.showLoading("正在加载中");
        }
        //load data from web service

        loadAds();
        // The flag is raised after loadAds is called, and only loadAuthors' onFinish lowers it, so
        // it stays set across the whole chain.
        isLoading = true;

    }

    @Override
    public void onRetry() {
        // A click on the error view reloads with the full-screen loading view shown.
        this.loadData(true);
    }

    /**
     * 加载头部广告条
     */
    private void loadAds() {


        // Asks for both recommend ad positions in a single call and continues the chain from
        // either callback.
        AdvertiseManager.getInstance(getActivity()).loadAds(getActivity(), new String[]{AdvertiseBean.Position.VideoCommendAd1.getValue(),
                AdvertiseBean.Position.VideoCommendAd2.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> list) {
                // A null or empty list clears the ad section instead of keeping the old ads.
                if (list != null && !list.isEmpty())
                    adapter.setAds(list);
                else
                    adapter.setAds(null);
                // The list as received, even when null or empty, is passed to uploadAdvertise
                // before the chain moves on to sliders.
                AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), list, "0");
                loadSliders();
            }

            @Override
            public void onError(String errorCode, String message) {
                // An ad failure keeps the previous ads and still continues the chain.
                loadSliders();
            }
        });
    }

    /**
     * 加载轮播图
     */
    private void loadSliders() {

        APIHelper.getInstance().getTopSlide(new DefaultListCallback<VideoSliderBean>() {
            @Override
            public void onSuccess(List<VideoSliderBean> response) {
                // Same rule as for ads: an empty response clears the slider section.
                if (response != null && response.size() > 0) {
                    adapter.setSliders(response);
                } else {
                    adapter.setSliders(null);
                }
                loadHotVideos();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A slider failure leaves the sliders as they were and continues to hot videos.
                loadHotVideos();
            }
        });
    }

    /**
     * 加载热门视频
     */
    private void loadHotVideos() {
        APIHelper.getInstance().getRecommendVideos(0, new CustomCallback<TabRecommendVideoBean>() {


            @Override
            public void onSuccess(TabRecommendVideoBean response) {
                // The map is cleared first, so an old hot-video entry never survives a new
                // response; the put below adds one back only when the new list qualifies.
                clearRecommendGroups();
                ArrayList<TabRecommendVideoItemBean> tabRecommendVideoItemBean = response.data;
                //当热门视频数量大于等于2时才显示， 否则不显示
                if (tabRecommendVideoItemBean != null && !tabRecommendVideoItemBean.isEmpty() && tabRecommendVideoItemBean.size() >= 2) {
                    // For example, a response with a single video fails the size check and the
                    // section becomes null. With two or more videos, the whole list goes in under
                    // the one key and every item is reported.
                    recommendGroups.put("热门视频", tabRecommendVideoItemBean);
                    adapter.setHotVideos(recommendGroups);
                    reportShowStats(tabRecommendVideoItemBean);
                } else {
                    adapter.setHotVideos((Map<String, ArrayList<TabRecommendVideoItemBean>>) null);
                }
                loadSecondTypeVideos();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure keeps the previous hot videos and moves on to the category step.
                loadSecondTypeVideos();
            }
        });
    }

    /**
     * 加载飙升视频
     */
    private void loadSoaringVideos() {
        if (System.currentTimeMillis() - lastLoadTime <= 60 * 60 * 1000) {
            loadSecondTypeVideos();
        } else {
            APIHelper.getInstance().getHotBoardVideoList(3, 0, 2, new DefaultListCallback<SoaringBean>() {

                @Override
                public void onSuccess(List<SoaringBean> response) {
                    super.onSuccess(response);

                    if (response != null && !response.isEmpty() && response.size() >= 3) {
                        adapter.setSoaringVideos(convertSoaringToItems(response));
                        lastLoadTime = System.currentTimeMillis();

                    } else {
                        adapter.setSoaringVideos(null);
                    }
                    loadSecondTypeVideos();
                }

                @Override
                public void onFailure(String code, String msg) {
                    loadSecondTypeVideos();
                }
            });
        }

    }

    /**
     * Sends one dot event for each hot video shown, with pos counting from 1 in list order; the
     * third item is sent as pos "3". The other fields come from the item's getters, and DotUtil
     * turns the map into JSON for PointManager.
     */
    private void reportShowStats(List<TabRecommendVideoItemBean> datas) {
        int len = datas.size();
        for (int i = 0; i < len; i++) {
            TabRecommendVideoItemBean data = datas.get(i);
            Map<String, String> map = new HashMap<>();
            map.put("pos", (i + 1) + "");
            map.put("vid", data.getHasId());
            map.put("tid", data.getCid2());
            map.put("rpos", data.getRankPos());
            map.put("rt", data.getRankType());
            map.put("sub_rt", data.getRecomType());
            PointManager.getInstance().dot("show_recommend_recom_hot_video|page_video", DotUtil.mapToJson(map));
        }
    }

    /**
     * 加载二级分类视频
     */
    private void loadSecondTypeVideos() {
        APIHelper.getInstance().getSecondTypeVideos(new CustomCallback<SecondTypeVideoBean>() {
            @Override
            public void onSuccess(SecondTypeVideoBean mData) {
                ArrayList<SecondTypeVideoChildBean> datas = new ArrayList<SecondTypeVideoChildBean>();
                ArrayList<SecondTypeVideoChildBean> videoData = mData.data;
                // Keeps only children whose own list has at least two videos. For example,
                // children whose lists hold 3 items, 1 item and null leave just the first. If
                // every child is dropped the adapter gets an empty list, whereas a missing or
                // empty data array sets null.
                if (videoData != null && !videoData.isEmpty()) {
                    for (SecondTypeVideoChildBean data : videoData) {
                        ArrayList<TabRecommendVideoItemBean> list = data.getList();
                        if (list != null && list.size() >= 2) {
                            datas.add(data);
                        }
                    }

                    adapter.setSecondTypeVideos(datas);
                } else {
                    adapter.setSecondTypeVideos((ArrayList<SecondTypeVideoChildBean>) null);
                }

                loadColumnists();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure keeps the previous category section and continues to columnists.
                loadColumnists();
            }
        });
    }

    /**
     * 加载专栏
     */
    private void loadColumnists() {
        APIHelper.getInstance().getColumnRec(new DefaultListCallback<ColumnistBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(List<ColumnistBean> response) {
                super.onSuccess(response);
                // Any non-empty list is shown; unlike hot and category videos, there is no minimum
                // count.
                if (response != null && !response.isEmpty()) {
                    adapter.setColumnists(response);
                } else {
                    adapter.setColumnists((List<ColumnistBean>) null);
                }
                loadAuthors();
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure keeps the old columnists and still continues to the final author step.
                loadAuthors();
            }
        });
    }


    /**
     * 加载视频作者
     */
    private void loadAuthors() {
        // Last step of the chain, so its onFinish is where a load ends.
        APIHelper.getInstance().getVideoAuthors(new CustomCallback<VideoAuthorBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // This is the only place isLoading is cleared, which lets the next pull or retry
                // start a new chain.
                VideoTabRecommendFragment.this.isLoading = false;
                mPullRefreshListView.onRefreshComplete();
                // Hides the full-screen loading view that loadData may have shown.
                loadViewHelper.hideAll();
            }

            @Override
            public void onSuccess(VideoAuthorBean response) {
                super.onSuccess(response);
                final ArrayList<VideoAuthorItemBean> list = response.data;
                if (list != null && !list.isEmpty()) {
                    adapter.setAuthors(list);
                } else {
                    adapter.setAuthors(null);
                }
                // Setting the adapter again makes the ListView rebuild from every section stored
                // so far.
                listView.setAdapter(adapter);
                // The empty view appears only when hot videos, columnists, authors and category
                // videos are all absent; ads and sliders are not counted.
                if (!adapter.hasHotVideos() && !adapter.hasColumnists() && !adapter.hasAuthors() && !adapter.hasSecondTypeVideos())
                    loadViewHelper.showEmpty("暂无视频，请到其他栏目看看~");
            }

            @Override
            public void onFailure(String code, String msg) {
                // On failure the list is still re-bound, so the sections set by earlier steps
                // appear while the author section keeps its old value.
                listView.setAdapter(adapter);
            }
        });
    }


    /**
     * 将前三条飙升视频转为推荐视频条目
     */
    private ArrayList<TabRecommendVideoItemBean> convertSoaringToItems(List<SoaringBean> datas) {
        ArrayList<TabRecommendVideoItemBean> list = new ArrayList<TabRecommendVideoItemBean>();
        for (int index = 0; index < 3; index++) {
            TabRecommendVideoItemBean item = new TabRecommendVideoItemBean();
            SoaringBean soaringItem = datas.get(index);
            item.updateTime = soaringItem.getUpdateTime();
            item.videoDuration = soaringItem.getVideoDuration();
            item.title = soaringItem.getVideoTitle();
            item.isReplay = String.valueOf(soaringItem.getIsReplay());
            item.contents = soaringItem.getVideoContent();
            item.videoPic = soaringItem.getVideoPic();
            item.hasId = soaringItem.getHashId();
            item.viewNum = soaringItem.getPlayNum();
            item.author = soaringItem.getNickName();
            item.setAuthorUid(soaringItem.getUpId());
            list.add(item);
        }
        return list;
    }

    /**
     * Does nothing while the views are unbound. Otherwise it shows the pull header as refreshing
     * and loads without the full-screen view. If a chain is already running, loadData returns at
     * once and that chain's loadAuthors onFinish closes the header.
     */
    @Override
    protected void reloadData() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setRefreshing();
            loadData(false);
        }
    }
}
