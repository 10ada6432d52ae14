/*
 * Shows a lazily loaded grid of recommended mobile live rooms, fetched 20 at a time from
 * getRecoMobileRoom, and opens a tapped room in MobilePlayerActivity. needRefresh marks that the
 * next request starts at offset 0 and its response replaces the list; otherwise the offset is the
 * count already shown. isLoading allows one request at a time, and a refresh asked for during a
 * page load is reissued from that load's onFinish. Pull-to-refresh starts disabled. It is switched
 * on when a load succeeds, when the last item is reached, or when an offline load is skipped.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.MobileLiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class MobileHotFragment extends BaseLazyFragment {

    @InjectView(R.id.main)
    PullToRefreshGridView mPullRefreshGridView;
    private GridView gridView;
    protected ListViewPromptMessageWrapper promptWrapper;

    protected int pageOffset = 0;
    protected MobileLiveGridAdapter adapter = null;
    protected List<LiveBean> liveList = null;

    /**
     * Set by lazyLoad and by pull-down; cleared only when a refresh response succeeds.
     */
    private boolean needRefresh;
    /**
     * True while a request is in flight; loadData ignores calls until onFinish clears it.
     */
    private boolean isLoading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_mobile_hot);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first makes the next request's offset, liveList.size(), zero even when
                // needRefresh is false.
                liveList.clear();
                loadData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with 40 rooms shown and no pending refresh, this asks for 20 rooms from
                // offset 40.
                resetRefreshMode();
                loadData(false);
            }
        });

        initGridView();
        promptWrapper.showLoading();
        // Pulling stays off until a load result or the last-item callback switches it on.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        pageOffset = 0;
        // Marking a refresh makes the first response replace anything already in the list.
        needRefresh = true;
        loadData(true);

    }

    private long visibleTimestamp;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleTimestamp = System.currentTimeMillis();
        }
    }

    private void resetRefreshMode() {
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // If a page load is already running, loadData ignores this call. That load's onFinish then
        // reissues the refresh because it sees needRefresh set.
        needRefresh = true;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    protected void initGridView() {
        liveList = new ArrayList<LiveBean>();
        adapter = new MobileLiveGridAdapter(liveList, getActivity());
        gridView = mPullRefreshGridView.getRefreshableView();
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                            R.id.notify_live, null);
                    return;
                }

                // The click position is used directly as the index into liveList, which backs the
                // adapter.
                LiveBean item = liveList.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("roomCover", item.getVertical_src());
                bundle.putString("roomId", item.getId());
                SwitchUtil.startActivity(getActivity(), MobilePlayerActivity.class, bundle);

                PointManager.getInstance().dot("click_recom_yanzhi_hot_room|page_home", DotUtil.buildPosRidParams(position, item.getId()));
            }
        });

        mPullRefreshGridView.setOnRefreshListener(this);
    }


    protected void loadData(boolean isShowLoadingDialog) {

        // When offline, the spinner is stopped and pulling is re-enabled so the user can try
        // again.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            ToastUtils.showToast(R.string.network_disconnect);
            mPullRefreshGridView.onRefreshComplete();
            resetRefreshMode();
            return;
        }

        if (!isLoading) {
            if (isShowLoadingDialog) {
                promptWrapper.showLoading();
            }


            if (needRefresh) {
                APIHelper.getInstance().getRecoMobileRoom(getActivity(), 0, 20, createListCallback());
            } else {
                APIHelper.getInstance().getRecoMobileRoom(getActivity(), liveList.size(), 20, createListCallback());
            }

            isLoading = true;
        }
    }

    private DefaultListCallback createListCallback() {
        // Captured so the callback knows whether it served a refresh, even if needRefresh changes
        // while it is in flight.
        final boolean isRefresh = needRefresh;
        return new DefaultListCallback<LiveBean>(getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
                // isLoading is cleared before the follow-up loadData, which would otherwise return
                // without requesting. A page load that finishes while a refresh is pending starts
                // that refresh here.
                isLoading = false;
                if (needRefresh && !isRefresh) {
                    loadData(false);
                }
            }

            @Override
            public void onSuccess(List<LiveBean> result) {
                super.onSuccess(result);
                resetRefreshMode();

                // Only a refresh response replaces the list; a page response is appended to it.
                if (isRefresh) {
                    liveList.clear();
                    needRefresh = false;
                }

                Util.appendList(result, liveList);
                adapter.notifyDataSetChanged();

                // If the list is still empty after appending, the no-data message is shown.
                if (liveList.size() < 1)
                    promptWrapper.showErrorMessage(getString(R.string.no_data));
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // On failure, pulling is turned off. An empty list shows the server's message;
                // otherwise the rooms already loaded stay on screen.
                mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshGridView.onRefreshComplete();
                if (liveList.isEmpty()) {
                    promptWrapper.showErrorMessage(errorMsg);
                } else {
                    promptWrapper.showContent();
                }
            }
        };
    }


}
