/*
 * Shows a paged grid of live rooms near the device, fetched 20 at a time. Loading starts in
 * lazyLoad, on pull-down, on a retry click or after the location permission is granted.
 * requestLocation checks permission, network and a 3-second throttle, then starts a location fix;
 * a good fix resets paging and calls loadNextPage. loadNextPage asks for offset 0 after a fresh
 * fix, or for the current list size otherwise, and its callback clears or appends to dataList,
 * which the adapter shares. The flags isLocating, isRequesting and isLastPage keep one fix and one
 * request pending at a time, and stop paging after a short page.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.example.locationlibrary.ILocationInfoListener;
import com.example.locationlibrary.LocationInfoBean;
import com.example.locationlibrary.LocationInfoManager;
import com.example.locationlibrary.LocationOption;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MobileNearGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PermissionUtils;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.MobileHotEvent;
import tv.douyu.view.eventbus.UpdateMobileNearEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 移动端“附近”fragment。
 * 如果定位失败，提示定位失败。
 */
public class MobileNearFragment extends BaseLazyFragment {
    /**
     * Filled by the generated injector; this grid takes the adapter, the pull gestures and the
     * last-item listener.
     */
    @InjectView(R.id.main)
    PullToRefreshGridView mPullRefreshGridView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more
    private GridView mListView;

    /**
     * Reset to 0 on each new fix; the request offset is taken from dataList.size() instead.
     */
    protected int currentPage = 0;
    protected MobileNearGridAdapter adapter = null;
    /**
     * The same list instance the adapter was built with, so clearing or appending to it and then
     * calling notifyDataSetChanged updates the grid; replacing it would detach it from the
     * adapter.
     */
    protected List<LiveBean> dataList = null;// 附近数据。
    protected ListViewPromptMessageWrapper promptWrapper;

    /**
     * Inflated once and handed to promptWrapper as the error page: emptyView when a fetch yields
     * no rooms, locationView when a fix fails with certain codes or permission is denied.
     */
    RelativeLayout emptyView;
    RelativeLayout locationView;
    private LocationInfoBean locationInfo;
    /**
     * Set by a good fix and cleared by the next successful page, so that page replaces the list
     * instead of extending it.
     */
    private boolean refreshFromStart;// 是否需要从头开始加载
    /**
     * True from sending a page request until its onFinish; loadNextPage does nothing while it is
     * set.
     */
    private boolean isRequesting;
    /**
     * Time in milliseconds when the last fix was started, used for the 3-second throttle.
     */
    private long lastRequestTime;// 上一次请求时间。
    /**
     * True while a fix is pending; requestLocation ignores calls until a callback clears it.
     */
    private boolean isLocating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_mobile_near);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is made in lazyLoad, so it lasts from the first load until the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only re-checks the location permission with request code 15; if the user grants it in the
     * prompt, onRequestPermissionsResult starts the fix.
     */
    public void onEventMainThread(UpdateMobileNearEvent event) {
        PermissionUtils.checkAndRequestFragmentPermissions(getFragment(), 15);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // Retry from the prompt's error page empties the list and starts a new fix with the
        // loading spinner.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dataList.clear();
                requestLocation(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        // Endless scrolling: reaching the last item fetches the next page unless the previous page
        // came back short.
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                if (isLastPage) return;
                loadNextPage();
            }
        });

        // 屏蔽上滑
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Inflated without a parent so it can be shown as the error page; its button posts a
        // MobileHotEvent on the default bus.
        emptyView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mobile_near_empty, null);
        emptyView.findViewById(R.id.hot_reco_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MobileHotEvent());
            }
        });

        locationView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.mobile_near_location, null);

        // Needs the injected grid, so it runs only after the view is inflated.
        initGridAdapter();

    }



    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        EventBus.getDefault().register(this);
        // First load shows the spinner and gets a fix; the first page is requested from the
        // location callback.
        requestLocation(true);

    }

    /**
     * A missing permission also opens the system prompt with code 15, whose answer arrives in
     * onRequestPermissionsResult. Example: with lastRequestTime 1000, a call at 3500 gives 2500,
     * not above 3000, so it only ends the pull animation; a call at 4100 starts a fix.
     */
    private void requestLocation(boolean isShowLoad) {
        if (PermissionUtils.checkAndRequestFragmentPermissions(getFragment(), 15) && !isLocating && isNetworkAvailable()) {
            long newTime = System.currentTimeMillis();
            // 3秒内不重复定位
            if (newTime - lastRequestTime > 3000) {
                if (isShowLoad) {
                    promptWrapper.showLoading();
                }
                lastRequestTime = newTime;
                final LocationInfoManager locationManager = LocationInfoManager.getInstance();
                // Stops any earlier session before applying the default option and starting a new
                // one.
                locationManager.stop();
                LocationOption mLocationOption = LocationOption.getDefault();
                locationManager.setOption(mLocationOption);
                // Set before start so a second call made while waiting is ignored; both
                // callbacks clear it.
                isLocating = true;
                locationManager.start(new ILocationInfoListener() {

                    @Override
                    public void onLocationReceived(LocationInfoBean bean) {
                        // One fix is enough, so updates stop at once; then paging resets and the
                        // first page is requested from offset 0.
                        locationManager.stop();
                        isLocating = false;
                        MasterLog.g("tag", bean.toString());
                        currentPage = 0;
                        locationInfo = bean;
                        refreshFromStart = true;
                        loadNextPage();
                    }

                    @Override
                    public void onLocationFailed(int errorCode, String message) {
                        // Ends the pull animation and re-enables pull so the user can try again.
                        locationManager.stop();
                        isLocating = false;
                        mPullRefreshGridView.onRefreshComplete();
                        resetPullMode();
                        // 这两个错误码显示定位提示页，其余错误只提示消息
                        if (errorCode == 62 || errorCode == 167) {
                            promptWrapper.showErrorView(locationView);
                        } else if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(message);
                        }
                    }
                });
            } else {
                // A throttled call only ends a pending pull animation so the header does not stay
                // stuck.
                mPullRefreshGridView.onRefreshComplete();
            }
        }
    }
    
    

    /**
     * On a lost connection it also shows a toast, ends any pull animation and re-enables pull, so
     * callers need only return.
     */
    private boolean isNetworkAvailable() {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            mPullRefreshGridView.onRefreshComplete();
            resetPullMode();
            return false;
        }
        return true;
    }

    /**
     * Pull starts disabled; after the first result or failure, pulling down from the top calls
     * onPullDownToRefresh.
     */
    private void resetPullMode() {
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // No spinner here, since the pull header already shows progress.
        requestLocation(false);
    }

    /**
     * 初始化列表数据、适配器和点击事件。
     */
    protected void initGridAdapter() {
        dataList = new ArrayList<LiveBean>();
        adapter = new MobileNearGridAdapter(dataList, getActivity());
        mListView = mPullRefreshGridView.getRefreshableView();
        mListView.setAdapter(adapter);
        // Positions index straight into dataList because the adapter shows that same list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                            R.id.notify_live, null);
                } else {
                    LiveBean entity = dataList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("roomCover", entity.getVertical_src());
                    bundle.putString("roomId", entity.getId());
                    SwitchUtil.startActivity(getActivity(), MobilePlayerActivity.class, bundle);

                    // Logs the click with the item's position and room id.
                    PointManager.getInstance().dot("click_recom_yanzhi_near_room|page_home",
                            DotUtil.buildPosRidParams(position, entity.getId()));
                }

            }
        });
        // The fragment itself handles the pull, through onPullDownToRefresh.
        mPullRefreshGridView.setOnRefreshListener(this);
    }

    /**
     * locationInfo must already hold a fix, as it is logged and sent. Example: after a fix the
     * request is offset 0, count 20; with 40 rooms listed, scrolling to the end asks for offset
     * 40, count 20. isRequesting is set after the call, so further triggers are dropped until
     * onFinish.
     */
    private void loadNextPage() {
        if (isNetworkAvailable() && !isRequesting) {
            if (refreshFromStart) {
                MasterLog.g("microzhang", "first locationInfoBean=" + locationInfo.toString());
                APIHelper.getInstance().getMobileNearRoom(getActivity(), locationInfo, 0,
                        20, createListCallback());
            } else {
                MasterLog.g("microzhang", "locationInfoBean=" + locationInfo.toString());
                APIHelper.getInstance().getMobileNearRoom(getActivity(), locationInfo, dataList.size(),
                        20, createListCallback());
            }
            isRequesting = true;
        }

    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here lets the next page be requested.
                isRequesting = false;
            }

            @Override
            public void onSuccess(List<LiveBean> lists) {
                super.onSuccess(lists);
                // A full page of 20 means more may follow; fewer, or null, marks the end. Example:
                // 20 rooms keep paging on, 7 rooms set isLastPage.
                if (lists != null && lists.size() >= 20) {
                    isLastPage = false;
                } else {
                    isLastPage = true;
                }

                resetPullMode();
                // 刷新数据
                if (refreshFromStart) {
                    dataList.clear();
                    refreshFromStart = false;
                }

                Util.appendList(lists, dataList);
                adapter.notifyDataSetChanged();
                // No rooms at all after the merge shows the empty page with its button.
                if (dataList.size() < 1) {
                    promptWrapper.showErrorView(emptyView);
                }
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                // After an error, pull stays enabled so the list can be reloaded.
                resetPullMode();
                mPullRefreshGridView.onRefreshComplete();
                // Leaves the loading or error page for the grid, keeping whatever rooms were
                // already listed.
                promptWrapper.showContent();
            }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 15 is the one every permission check here uses; a denial shows the location page
        // instead of loading.
        switch (requestCode) {
            case 15:
                if (PermissionUtils.allGranted(grantResults)) {
                    requestLocation(true);
                } else {
                    promptWrapper.showErrorView(locationView);
                }
                break;
            default:
                break;
        }
    }
}
