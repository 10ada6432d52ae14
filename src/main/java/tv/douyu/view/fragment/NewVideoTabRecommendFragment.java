/*
 * Shows a lazily loaded tab of recommended videos, headed by adverts, sliders, hot videos and
 * columnists that one adapter renders. loadData starts a fixed chain of requests: adverts,
 * sliders, hot videos, columnists, then a page of recommended videos. Each success or failure
 * callback starts the next step, so a single isLoading flag guards the whole chain until the page
 * request's onFinish runs. loadMore fetches further pages, which are appended to videoList with
 * its size as the offset. Visibility flags, a connectivity receiver and the proxy listener decide
 * when inline playback pauses, when dialogs appear and when the traffic package is queried.
 */
package tv.douyu.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;
import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.NewVideoTabRecommendAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.UnicomeFlowCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.VideoListManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.ColumnistBean;
import tv.douyu.model.bean.SoaringBean;
import tv.douyu.model.bean.TabRecommendVideoItemBean;
import tv.douyu.model.bean.UnicomFlowBean;
import tv.douyu.model.bean.UnicomFlowContentBean;
import tv.douyu.model.bean.VideoSliderBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * Serves as its own scroll listener, passing the visible range to the adapter, and as the proxy
 * listener that receives proxy-detection results.
 */
@Deprecated
public class NewVideoTabRecommendFragment extends BaseLazyFragment implements AbsListView.OnScrollListener, TMCPListener {

    /**
     * Filled by the generated injector's inject method with the required list view; reset sets it
     * back to null.
     */
    @InjectView(R.id.lv_video_recommend_live)
    PullToRefreshListView mPullRefreshListView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more
    /**
     * Switches the list between loading, content and error states; its retry click sets
     * isPullRefresh and reloads the whole chain with the loading state shown.
     */
    public ListViewPromptMessageWrapper promptWrapper;
    /**
     * The inner ListView of the pull-to-refresh view; its first and last visible positions are
     * sent to the adapter on every scroll.
     */
    private ListView listView;
    /**
     * Accumulates every page of recommended videos; its size is the offset of the next page
     * request, and it is cleared only when loadData runs with isPullRefresh set.
     */
    private List<TabRecommendVideoItemBean> videoList = new ArrayList<TabRecommendVideoItemBean>();
    /**
     * Set at the start of loadData or loadMore and cleared in the page request's onFinish or on a
     * missing network; pull refresh, the last-item listener and loadData do nothing while it is
     * true.
     */
    private boolean isLoading;
    protected NewVideoTabRecommendAdapter adapter = null;
    /**
     * Holds the last value passed to setUserVisibleHint, so the hide branch runs only on a change
     * from visible to hidden.
     */
    private boolean wasVisible = false;
    /**
     * True while the tab is shown and resumed; the network receiver, the traffic toast and
     * onCancelPause act only while it is set.
     */
    private boolean isVisible = false;
    /**
     * When true, loadData clears videoList before the chain starts; loadMore and the last-item
     * listener set it false so paging appends.
     */
    private boolean isPullRefresh = false;

    /**
     * Sent with each page request; it starts at 1 and increments after every successful response,
     * including empty ones.
     */
    private int pageNum = 1;
    private PlayerDialogManager playerDialogManager;
    private NetworkConnectChangedReceiver networkReceiver;
    private Config config;
    private long visibleStartTime;


    /**
     * Acts on connectivity changes only while the tab is visible and the adapter's video list
     * manager is playing. On a non-wifi network it pauses playback behind the no-wifi dialog or
     * queries the traffic package, depending on the float setting and proxy status; on wifi it
     * dismisses the flow dialog; with no available network it shows a toast.
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isVisible) {
                return;
            }
            if (adapter == null) {
                return;
            }
            if (adapter.getVideoListManager() == null) {
                return;
            }
            if (!adapter.getVideoListManager().isPlaying()) {
                return;
            }
            // The filter registers only the "android.net.conn.CONNECTIVITY_CHANGE" action, which
            // is the value of CONNECTIVITY_ACTION.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) SoraApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    int type = info.getType();
                    if (type != ConnectivityManager.TYPE_WIFI) {//not wifi
                        // With float disabled, any flow dialog is dismissed first; playback is
                        // then paused when the proxy service status is 1, and otherwise the
                        // traffic package is queried.
                        if (!SoraApplication.getInstance().getFloatEnabled()) {
                            playerDialogManager.dismissFlowDialog();
                            if (Proxy.getServiceStatus() == 1) {
                                pauseVideoPlayback();
                            } else {
                                requestUnicomFlow();
                            }
                        } else {
                            // With float enabled, playback pauses only when no flow dialog is
                            // showing, the config's network flag is off and the flow dialog has
                            // not been confirmed, so the dialog is not raised twice.
                            if (!playerDialogManager.isFlowDialogShowing() && !config.isNetWork() && !playerDialogManager.isFlowConfirmed()) {
                                pauseVideoPlayback();
                                MasterLog.g("videoTab", "current is 4g, need show wifiDialog");
                            }
                        }
                    } else {//wifi
                        playerDialogManager.dismissFlowDialog();
                        MasterLog.g("videoTab", "current is wifi, need close wifiDialog");
                    }
                } else {
                    ToastUtils.show("网络连接断开");
                }
            }
        }
    }

    /**
     * 精彩视频数据，key 为 hot_video
     */
    private Map<String, ArrayList<TabRecommendVideoItemBean>> videoMap;

    /**
     * 上一次加载精彩视频的时间
     */
    private long hotVideoTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return createView(inflater, parent, null, R.layout.fragment_new_video_tab_recommend);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both the dialog manager and the config must exist before the receiver is registered and
        // the proxy is checked, because both paths use them.
        playerDialogManager = new PlayerDialogManager(getActivity());
        config = Config.getInstance(getActivity());
    /*Wangsu*/
        networkReceiver = new NetworkConnectChangedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered on the host activity and unregistered in onDestroyView.
        getActivity().registerReceiver(networkReceiver, filter);

        // This listener is cleared again in onStop; checkProxyHealth acts on the current proxy
        // state right away instead of waiting for a callback.
        Proxy.setTMCPListener(this);
        checkProxyHealth();
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // Creates the adapter, list and promptWrapper that loadData, the callbacks and the
        // receiver all dereference.
        initViews();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load shows the loading state; isPullRefresh is still false here, so videoList
        // is not cleared.
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible always sets isVisible. Becoming hidden resets the adapter's video list
        // only if the previous hint was visible: the hints true then false reset once, while a
        // first hint of false does nothing.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
        }

        if (isVisibleToUser) {
            isVisible = true;
            MasterLog.g("videoTab", "page" + " setUserVisibleHint isVisiable:" + isVisible);
        } else if (!isVisibleToUser && wasVisible) {
            if (adapter != null) {
                adapter.resetVideoList();
            }
            isVisible = false;
            MasterLog.g("videoTab", "page" + " setUserVisibleHint isVisiable:" + isVisible);
        }

        wasVisible = isVisibleToUser;
    }

    @Override
    public void onPause() {
        // Resetting the adapter and clearing isVisible keeps the receiver and traffic callbacks
        // from acting while the fragment is paused.
        if (adapter != null) {
            adapter.resetVideoList();
        }
        super.onPause();
        isVisible = false;
        MasterLog.g("videoTab", "page" + " onPause isVisiable:" + isVisible);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.resetVideoList();
        // Marks the tab visible on every resume, whatever the last user-visible hint was.
        isVisible = true;
        MasterLog.g("videoTab", "page" + " onResume isVisiable:" + isVisible);
    }

    @SuppressWarnings("unchecked")
    private void updateRefreshMode() {
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Ignored while a load runs; isPullRefresh makes loadData clear the list, and false skips
        // the full-list loading state.
        if (!isLoading) {
            isPullRefresh = true;
            loadData(false);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    /**
     * 加载更多数据，请求第二组数据
     */
    public void loadMore() {
        MasterLog.g("videoTab", "loadMore");
        isPullRefresh = false;
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
            isLoading = false;
        } else {
            loadVideoPage();
            isLoading = true;
        }
    }

    protected void initViews() {
        // Filled by loadHotVideos under the key hot_video and handed to the adapter.
        videoMap = new HashMap<>();

        adapter = new NewVideoTabRecommendAdapter(getActivity());

        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        mPullRefreshListView.setOnRefreshListener(this);
        // A retry clears the list and runs the full chain with the loading state shown.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPullRefresh = true;
                loadData(true);
            }
        }, listView);

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging stops once a short page has arrived; the refresh mode is re-read so a
                // changed setting applies, and more is loaded only with auto loading on.
                if (isLastPage) return;
                if (!isLoading) {
                    isPullRefresh = false;
                    updateRefreshMode();
                    if (Config.getInstance(getActivity()).isAutoListLoading()) {
                        loadMore();
                    }
                }
            }
        });
        mPullRefreshListView.setOnScrollListener(this);

        updateRefreshMode();
    }

    /**
     * 加载数据：依次请求广告、轮播图、精彩视频、专栏和推荐视频
     *
     * @param needLoading 是否需要显示加载状态
     */
    protected void loadData(boolean needLoading) {
        // Without network the refresh ends at once and isLoading is cleared, so a later call can
        // start again.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
            isLoading = false;
        } else {
            // Repeated calls while the chain runs do nothing; clearing videoList on a pull refresh
            // makes the next page offset 0.
            if (!isLoading) {
                if (needLoading) {
                    promptWrapper.showLoading();
                }
                isLoading = true;
                if (isPullRefresh) {
                    MasterLog.g("videoTab", "clean data...");
                    videoList.clear();
                }
                //开始加载所有数据
                loadAdvertise();
            }
        }
    }

    private void loadAdvertise() {
        // Adverts are requested for the two recommend-video positions together.
        String[] positions = new String[]{AdvertiseBean.Position.VideoCommendAd1.getValue(), AdvertiseBean.Position.VideoCommendAd2.getValue()};

        AdvertiseManager.getInstance(getActivity()).loadAds(getActivity(), positions, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> advers) {
                // An empty or null result clears the adapter's adverts so old ones are not kept.
                if (advers != null && !advers.isEmpty()) { //无广告也要发送这个消息
                    adapter.setAdverts(advers);
                } else {
                    adapter.setAdverts(null);
                }

                AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), advers, "0");

                loadSliders();
            }

            @Override
            public void onError(String code, String message) {
                // On failure the adapter keeps its previous adverts, and the chain still moves on
                // to sliders.
                loadSliders();
            }
        });
    }

    private void loadSliders() {
        APIHelper.getInstance().getTopSlide(new DefaultListCallback<VideoSliderBean>() {

            @Override
            public void onSuccess(List<VideoSliderBean> dataList) {
                // An empty or null slider list clears the adapter's sliders; on failure the old
                // sliders stay.
                if (dataList != null && dataList.size() > 0) {
                    adapter.setSliderVideos(dataList);
                } else {
                    adapter.setSliderVideos(null);
                }

                loadHotVideos();
            }

            @Override
            public void onFailure(String code, String message) {
                loadHotVideos();
            }
        });
    }

    private void loadHotVideos() {
        // Hot videos are cached for an hour: after a success at time t, a reload at t+30 min skips
        // the request and one at t+61 min fetches again. hotVideoTime starts at 0, so the first
        // load always requests.
        int difference = 60 * 60 * 1000;//1个小时后才刷新
        if (System.currentTimeMillis() - hotVideoTime <= difference) {
            loadColumnists();
        } else {
            APIHelper.getInstance().getHotBoardVideoList(3, 0, 2, new DefaultListCallback<SoaringBean>() {
                @Override
                public void onSuccess(List<SoaringBean> dataList) {
                    super.onSuccess(dataList);
                    // The map is cleared before the size check; with fewer than three items the
                    // adapter gets null and hotVideoTime is left unchanged, so the next load
                    // retries.
                    clearVideoMap();
                    // At least three items are required because toVideoItems reads indices 0 to 2.
                    if (dataList != null && !dataList.isEmpty() && dataList.size() >= 3) {
                        videoMap.put("hot_video", toVideoItems(dataList));
                        adapter.setHotVideoMap(videoMap);
                        hotVideoTime = System.currentTimeMillis();
                    } else {
                        adapter.setHotVideoMap(null);
                    }
                    loadColumnists();
                }

                @Override
                public void onFailure(String code, String message) {
                    // On failure hotVideoTime is not updated, so the next load requests again, and
                    // the chain moves on to columnists.
                    loadColumnists();
                }
            });
        }
    }

    private void loadColumnists() {
        APIHelper.getInstance().getColumnRec(new DefaultListCallback<ColumnistBean>() {
            @Override
            public void onSuccess(List<ColumnistBean> dataList) {
                super.onSuccess(dataList);
                // An empty or null result clears the columnists; on failure the old ones stay and
                // the page request still runs.
                if (dataList != null && !dataList.isEmpty()) {
                    adapter.setColumnists(dataList);
                } else {
                    adapter.setColumnists(null);
                }

                loadVideoPage();
            }

            @Override
            public void onFailure(String code, String message) {
                loadVideoPage();
            }
        });
    }

    /**
     * Copies the first three soaring items field by field into list item beans, turning isReplay
     * into a string; any items past the third are ignored, and the caller ensures at least three
     * exist.
     */
    private ArrayList<TabRecommendVideoItemBean> toVideoItems(List<SoaringBean> list) {
        ArrayList<TabRecommendVideoItemBean> videos = new ArrayList<TabRecommendVideoItemBean>();
        for (int i = 0; i < 3; i++) {
            TabRecommendVideoItemBean videoItemBean = new TabRecommendVideoItemBean();

            SoaringBean soaringBean = list.get(i);
            videoItemBean.updateTime = soaringBean.getUpdateTime();
            videoItemBean.videoDuration = soaringBean.getVideoDuration();
            videoItemBean.title = soaringBean.getVideoTitle();
            videoItemBean.isReplay = String.valueOf(soaringBean.getIsReplay());
            videoItemBean.contents = soaringBean.getVideoContent();
            videoItemBean.videoPic = soaringBean.getVideoPic();
            videoItemBean.hasId = soaringBean.getHashId();
            videoItemBean.viewNum = soaringBean.getPlayNum();
            videoItemBean.author = soaringBean.getNickName();
            videoItemBean.setAuthorUid(soaringBean.getUpId());

            videos.add(videoItemBean);
        }

        return videos;
    }

    private void loadVideoPage() {
        MasterLog.g("videoTab", "loadSecondTypeVideo offset:" + videoList.size() + " click:" + pageNum);
        // Pages hold 20 items and the offset is the count already held; after two full pages the
        // request is offset 40 with page number 3.
        APIHelper.getInstance().getHomeHotVideoList1(20, videoList.size(), pageNum, new DefaultListCallback<TabRecommendVideoItemBean>() {

            @Override
            public void onFinish() {
                // Ends a load started by either loadData or loadMore, allowing the next pull or
                // paging call.
                super.onFinish();
                isLoading = false;
                mPullRefreshListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<TabRecommendVideoItemBean> dataList) {
                pageNum++;
                // A full page of 20 keeps paging on; a page of 12, an empty page or null sets
                // isLastPage and stops the last-item listener.
                if (dataList != null && dataList.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }
                if (dataList != null && dataList.size() > 0) {
                    videoList.addAll(dataList);
                    // The adapter gets the whole accumulated list, while points are reported only
                    // for the new items.
                    adapter.setRecommendVideos(videoList);
                    showRecommendDots(dataList);
                    promptWrapper.showContent();
                }
                adapter.notifyDataSetChanged();
                // The error shows only when nothing has been loaded at all, so an empty later page
                // leaves earlier content in place.
                if (videoList.size() == 0) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data));
                }
            }

            @Override
            public void onFailure(String code, String message) {

                // On failure the list already held is shown again, with no error state.
                adapter.setRecommendVideos(videoList);
                adapter.notifyDataSetChanged();
                promptWrapper.showContent();
            }
        });
    }

    private void clearVideoMap() {
        videoMap.clear();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter != null) {
            adapter.updateVideoRange(listView.getFirstVisiblePosition(), listView.getLastVisiblePosition());
        }
    }

    @Override
    public void onProxyDetected(boolean result) {
        // Acts only when the order status is 1; it returns with no active network, when the proxy
        // reports healthy or on wifi, and otherwise shows the maintenance dialog.
        int wspxOrderStatus = Proxy.getWspxOrderStatus();
        if (wspxOrderStatus == 1) {
            // The dialog manager is created here if this callback runs before onViewCreated has
            // set it.
            if (playerDialogManager == null) {
                playerDialogManager = new PlayerDialogManager(getActivity());
            }
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null || result || info.getType() == ConnectivityManager.TYPE_WIFI) {
                return;
            }

            playerDialogManager.showFlowMaintenanceDialog();
        } else {
            return;
        }
    }

    @Override
    public void onWspxEventCallback(String s) {

    }

    private void pauseVideoPlayback() {
        // The no-wifi dialog is shown first, and playback through the adapter's manager is paused
        // only if the adapter and manager exist.
        playerDialogManager.showNoWifiDialog();
        if (adapter != null) {
            VideoListManager videoListManager = adapter.getVideoListManager();
            if (videoListManager != null) {
                videoListManager.pausePlayback(false);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        // The receiver is unregistered only while the fragment is still attached to an activity.
        if (activity != null) {
            activity.unregisterReceiver(networkReceiver);
        }
        playerDialogManager.dismissFlowDialog();
    }

    private void checkProxyHealth() {
        // Reads the current proxy health and passes it through the same path as the listener
        // callback.
        boolean health = Proxy.isProxyHealth();
        onProxyDetected(health);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches this fragment as proxy listener, paired with the registration in onViewCreated.
        Proxy.setTMCPListener(null);
    }


    /**
     * 请求3G流量包服务剩余流量信息
     */
    public void requestUnicomFlow() {
        // Queries only when the order status is 1 and the client info is non-empty.
        int wspxOrderStatus = Proxy.getWspxOrderStatus();
        if (wspxOrderStatus == 1) {
            String clientInfo = Proxy.getWspxClientInfo();
            MasterLog.f("clientInfo", "clientInfo:" + clientInfo);
            if (!TextUtils.isEmpty(clientInfo)) {
                APIHelper.getInstance().queryTraffic(clientInfo, new UnicomeFlowCallback() {
                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }

                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        try {
                            // The response is parsed only while the tab is visible; status "0",
                            // "1" or "2" picks a toast, and any other status or null content shows
                            // nothing.
                            if (isVisible) {
                                UnicomFlowContentBean unicomeFlowData = (JSON.parseObject(response, UnicomFlowBean.class)).getContent();
                                if (unicomeFlowData != null && TextUtils.equals(unicomeFlowData.status, "0")) {
                                    ToastUtils.show("正在使用流量包");
                                } else if (unicomeFlowData != null && TextUtils.equals(unicomeFlowData.status, "1")) {
                                    //已使用的流量
                                    long packageSize = unicomeFlowData.usedBytes;
                                    DecimalFormat df = new DecimalFormat("###0.0");
                                    // Used bytes are shown in gigabytes with one decimal:
                                    // 1,610,612,736 bytes divided by 1024 three times gives "1.5",
                                    // and 536,870,912 gives "0.5".
                                    String usedPackageSize = df.format(packageSize / 1024.0 / 1024.0 / 1024.0);
                                    ToastUtils.show("正在使用流量包\n" + "已使用" + usedPackageSize + "G");
                                } else if (unicomeFlowData != null && TextUtils.equals(unicomeFlowData.status, "2")) {
                                    //流量包超过最大值
                                    ToastUtils.show("流量包已超过最大值，再使用会有流量泄漏的风险");
                                }
                            }

                        } catch (Exception e) {
                            // A parse error or null bean is only logged, so a bad response never
                            // reaches the UI.
                            MasterLog.f("log", "wangsu json error");
                        }
                    }
                });
            }
        }
    }

    /**
     * 取消播放暂停操作
     */
    public void onCancelPause() {
        // Resumes inline playback and queries the traffic package again, only while the tab is
        // visible.
        if (adapter != null && isVisible) {// detach fragment 不需要走该逻辑
            VideoListManager videoListManager = adapter.getVideoListManager();
            if (videoListManager != null) {
                videoListManager.resumePlayback();
            }
            requestUnicomFlow();
            MasterLog.g("videoTab", "cancelPause " + " requestWangSuFlow");
        }
    }

    /**
     * Reports one point per new item under the key show_recommend_recom_video|page_video;
     * exceptions are swallowed so point reporting cannot break the list update.
     */
    private void showRecommendDots(List<TabRecommendVideoItemBean> newData) {
        try {
            if (newData != null && newData.size() > 0) {
                // With 20 items held and 20 new ones appended, videoList holds 40, so the first
                // new item is reported at position 40 - 20 + 0 + 1 = 21.
                for (int i = 0; i < newData.size(); i++) {
                    TabRecommendVideoItemBean videoItemBean = newData.get(i);
                    String key = "show_recommend_recom_video";
                    // The reported position counts from 1 across the whole list. This runs after
                    // addAll, so the size of newData is taken off.
                    PointManager.getInstance().dot(key + "|" + "page_video", DotUtil.buildVideoParams(videoList.size() - newData.size() + i + 1, videoItemBean.getHasId(), videoItemBean.getRankType(), videoItemBean.getRankPos(), videoItemBean.getRecomType(), null));
                }
            }
        } catch (Exception e) {

        }
    }
}
