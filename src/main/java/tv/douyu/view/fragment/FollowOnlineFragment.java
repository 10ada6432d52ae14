/*
 * Shows followed rooms together with follow-position ads in a pull-to-refresh list, fetching up to
 * 100 rooms in one request and then the ads. loadData checks the network and starts loadRooms,
 * whose onFinish calls requestAds. The ad callbacks end the refresh and build a new adapter from
 * ads, rooms and loadState, so the list is rebound only after both requests. loadState carries the
 * room result into that step, and the adapter calls back through onReload and onRetry. The static
 * visible and lastVisibleTime fields record whether the tab is shown and when it was last shown.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowOnlineAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.AdvertiseBean;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class FollowOnlineFragment extends SoraFragment implements FollowOnlineAdapter.OnReloadListener {

    public static final int tabIndex = 1;

    @InjectView(R.id.follow_list_view)
    PullToRefreshListView mPullToRefreshListView;

    public ListViewPromptMessageWrapper promptWrapper = null;
    public FollowOnlineAdapter adapter = null;
    /**
     * Both lists are created once in onViewInflated and then refilled in place; each bindAdapter
     * call builds a new adapter over them.
     */
    public List<AdvertiseBean> ads = null;
    public List<RoomBean> rooms = null;

    // 0: rooms loaded, 1: no rooms, 2: request failed, 3: reloading
    public int loadState = 0;

    /**
     * These fields are static, so they are shared by every instance and can be read without one.
     */
    public static long lastVisibleTime;
    public static boolean visible = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_follow_online);
    }

    @Override
    protected void onViewInflated() {
        //注册event
        EventBus.getDefault().register(this);
        ads = new ArrayList<AdvertiseBean>();
        rooms = new ArrayList<RoomBean>();
        // Pull-down stays off until the ad request ends, when either ad callback sets
        // PULL_FROM_START.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        promptWrapper = new ListViewPromptMessageWrapper(
                getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the prompt reloads rooms and ads with the loading prompt shown.
                        loadData(true);
                    }
                },
                mPullToRefreshListView.getRefreshableView()
        );
        promptWrapper.setErrorText("\u6682\u65e0\u76f8\u5173\u623f\u95f4");
        promptWrapper.setEmptyImage(R.drawable.icon_empty1);
        loadData(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadData(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The time in milliseconds is recorded each time the tab is shown; hiding the tab only
            // clears visible.
            lastVisibleTime = System.currentTimeMillis();
            visible = true;
        } else {
            visible = false;
        }
    }

    public void onEventMainThread(UpdateMyFollowEvent event) {
        loadData(true);
    }

    protected void loadData(boolean showLoadingFeedback) {
        // When offline, no request is made, loadState keeps its value and the current adapter
        // stays in place.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
        } else {
            // Only loads started with feedback show the loading prompt and lock pull-down.
            if (showLoadingFeedback) {
                promptWrapper.showLoading();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            loadRooms();
        }
    }

    public void loadRooms() {
        // Followed rooms are fetched at offset 0 with a size of 100 in a single request, so this
        // list does no paging.
        APIHelper.getInstance().getFollowList(getContext(), 0, 100, new DefaultListCallback<RoomBean>(getHandler()) {
            @Override
            public void onFinish() {
                // Ads are requested only after the rooms callback ends, so the adapter is bound
                // with both results.
                requestAds();
            }

            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                // Clearing first makes a reload replace the earlier rooms instead of being
                // appended to them.
                rooms.clear();
                Util.appendList(roomBeans, rooms);
                // State 1 marks an empty result, e.g. 0 followed rooms; any other result sets 0.
                if (rooms == null || rooms.size() == 0) { // 没有更多关注房间
                    loadState = 1;
                } else {
                    loadState = 0;
                }
            }

            @Override
            public void onFailure(String errorKey, String errorMsg) {
                // rooms keeps the contents of the last successful load; only the state records the
                // failure.
                loadState = 2;
            }

        }, 1);
    }

    public void requestAds() {
        AdvertiseManager.getInstance(this.getActivity()).loadAds(getActivity(), new String[]{AdvertiseBean.Position.Follow.getValue()}, "0", new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> adList) {
                // Both ad callbacks end the pull-down and re-enable it before the list is updated.
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ads.clear();
                Util.appendList(adList, ads);
                bindAdapter();
                // The loaded ads are passed back to the manager after the adapter has been bound.
                AdvertiseManager.getInstance(getActivity()).uploadAdvertise(getActivity(), adList, "0");
            }

            @Override
            public void onError(String errorKey, String errorMsg) {
                mPullToRefreshListView.onRefreshComplete();
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // If the room request failed and the ads failed too, the content view is shown and
                // no new adapter is bound; otherwise rooms are bound with whatever ads the list
                // still holds from the last success.
                if (loadState == 2) {
                    promptWrapper.showContent();
                } else {
                    bindAdapter();
                }
            }
        });
    }

    private void bindAdapter() {
        // A new adapter is built on every load, so the state is set on this instance before it is
        // attached.
        adapter = new FollowOnlineAdapter(getActivity(), ads, rooms);
        adapter.setOnReloadListener(this);
        adapter.setState(loadState);
        mPullToRefreshListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    public void onReload() {
        // The current adapter is marked with state 3 after the reload starts; the callbacks later
        // bind a new adapter that carries the final state.
        loadData(true);
        adapter.setState(3);
    }

    @Override
    public void onRetry() {
        // The adapter's retry only shows the network-disconnected notification and loads nothing.
        NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow_online, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onViewInflated.
        EventBus.getDefault().unregister(this);//注销event
    }
}
