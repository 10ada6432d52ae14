/*
 * Shows a paged list of recommended mobile rooms with pull-to-refresh. The lazy load requests the
 * first page, and reaching the last item or pulling asks for more, twenty at a time, with the
 * offset taken from the number of items already held. Two flags coordinate this: loading blocks a
 * second request until the callback finishes, and refreshing makes the next success replace the
 * list instead of appending to it. A prompt wrapper around the list switches between loading,
 * error and content states.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.HotLiveAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class HotLiveChildFragment extends BaseLazyFragment {

    protected ListViewPromptMessageWrapper promptWrapper;
    @InjectView(value = R.id.lv_hot_live)
    PullToRefreshListView mPullRefreshListView;
    protected int pageOffset = 0;
    /**
     * When true, requests start from offset 0 and the next successful response clears videoList
     * before appending. It is set by the lazy load and by pull-down, and is cleared only on
     * success.
     */
    private boolean refreshing;
    /**
     * True from the moment a request is sent until its onFinish runs; loadData does nothing while
     * it is set.
     */
    private boolean loading;
    protected HotLiveAdapter adapter = null;
    protected List<VideoInfoBean> videoList = null;
    private ListView listView;
    private long visibleStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_hot_live);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // The retry action empties the list first, so the request from loadData uses offset 0 even
        // when refreshing is false.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                videoList.clear();
                loadData(true);
            }
        }, mPullRefreshListView.getRefreshableView());
        // Reaching the end of the list turns pull-down on and asks for the next page.
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                enablePullToRefresh();
                loadData(false);
            }
        });
        initListView();
        promptWrapper.showLoading();
        // Pull stays disabled until a success, the end of the list or an offline attempt turns it
        // on.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        pageOffset = 0;
        refreshing = true;
        // Starts a full reload: refreshing makes loadData request offset 0 and makes the success
        // handler clear the old items.
        loadData(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleStartTime = System.currentTimeMillis();
        }
    }

    private void enablePullToRefresh() {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    /**
     * Pull-down reloads from the top by setting refreshing. loadData(false) keeps the current list
     * on screen instead of showing the loading prompt.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        refreshing = true;
        loadData(false);
    }

    /**
     * Pull-up pages on from the current list size, unless a refresh is still pending.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        loadData(false);
    }

    protected void initListView() {
        videoList = new ArrayList<>();
        adapter = new HotLiveAdapter(videoList);
        listView = mPullRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_live, null);

                } else {
                    VideoInfoBean bean = videoList.get(position);
                }
            }
        });
        // The fragment handles refresh callbacks itself through the overrides above.
        mPullRefreshListView.setOnRefreshListener(this);
    }

    protected void loadData(boolean pulled) {
        // When offline, the refresh indicator is stopped and pull-down is enabled so the user can
        // try again. The loading flag is left unchanged.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            enablePullToRefresh();
        } else {
            // The pulled argument only controls whether the loading prompt is shown.
            if (!loading) {
                if (pulled)
                    promptWrapper.showLoading();
                // A refresh asks for rooms 0 to 19. Paging asks for 20 rooms starting at the
                // current count; for example, with 40 items held, the next request starts at 40.
                if (refreshing) {
                    //重新刷新

                    APIHelper.getInstance().getRecoMobileRoom(getActivity(),0,20,createListCallback());

                } else {
                    //分页获取数据
                    APIHelper.getInstance().getRecoMobileRoom(getActivity(), videoList.size(),20,createListCallback());
                }
                // The flag is set after the request is issued, and the callback's onFinish clears
                // it.
                loading = true;
            }
        }
    }

    private DefaultListCallback createListCallback() {
        return new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here is what lets the next loadData call send a request.
                loading = false;
            }

            @Override
            public void onSuccess(List<VideoInfoBean> result) {
                super.onSuccess(result);
                enablePullToRefresh();
                // The old list is dropped only once new data has arrived, so a failed refresh
                // leaves the previous rooms visible.
                if (refreshing) {
                    videoList.clear();
                    refreshing = false;
                }
                Util.appendList(result, videoList);
                adapter.notifyDataSetChanged();
                // If nothing is held after appending, the empty-data message replaces the list.
                if (videoList.size() < 1)
                    promptWrapper.showErrorMessage(getString(R.string.no_data_video));
                mPullRefreshListView.onRefreshComplete();

            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failure turns pull off again and shows the list as it was, without an error
                // message.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                mPullRefreshListView.onRefreshComplete();
                promptWrapper.showContent();
            }
        };
    }
}
