/*
 * Pages through all live rooms: onViewInflated builds the adapter over liveList, the prompt
 * wrapper that shows loading, error and content, and the pull and last-item listeners, then asks
 * for the first page. Pull down and the retry tap reload from offset 0; pull up and reaching the
 * last row append the next 20. loadLives keeps one request in flight through the loading flag, and
 * requestPage is the single place that talks to the server, so subclasses change only that.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.AllLiveAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 全部直播: every live room, two to a row, 20 more each time the list is pulled up or scrolled to
 * its end. lastVisibleTime is when the page was last shown, sent with the room and ad clicks.
 */
public class AllLiveFragment extends SoraFragment {

    private static final int PAGE_SIZE = 20;

    /**
     * Static and shared by every instance; each time any instance becomes visible to the user it
     * is overwritten with the current time in milliseconds.
     */
    public static long lastVisibleTime;

    @InjectView(R.id.live_list_gv)
    PullToRefreshListView mPullRefreshListView;

    protected List<LiveBean> liveList = new ArrayList<>();
    protected AllLiveAdapter adapter;
    private ListViewPromptMessageWrapper promptWrapper;
    /**
     * True while a request is out; cleared in onFinish.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_child_live);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lastVisibleTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        ListView listView = mPullRefreshListView.getRefreshableView();
        adapter = new AllLiveAdapter(getActivity(), liveList);
        listView.setAdapter(adapter);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLives(true);
            }
        }, listView);
        // BOTH allows pull down to refresh and pull up to load more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadLives(false);
            }
        });
        promptWrapper.showLoading();
        loadLives(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadLives(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadLives(false);
    }

    /** Asks for the first page (refresh) or the page after the rooms shown. */
    protected void loadLives(final boolean refresh) {
        // Without a network the pull indicator is stopped here, since no callback will arrive to
        // stop it.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.show(R.string.network_disconnect);
            mPullRefreshListView.onRefreshComplete();
            return;
        }
        // Pull up and the last-item listener can fire together; this guard drops the second call
        // rather than ask for the same page twice.
        if (loading) {
            return;
        }
        loading = true;
        // Offset is 0 for a refresh or the count of rooms already held; with 40 rooms shown a
        // load-more asks for offset 40, limit 20.
        requestPage(refresh ? 0 : liveList.size(), PAGE_SIZE, new DefaultListCallback<LiveBean>(getHandler()) {
            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
            }

            @Override
            public void onSuccess(List<LiveBean> result) {
                super.onSuccess(result);
                if (refresh) {
                    // The old rooms are dropped only once new ones arrived, so a failed refresh
                    // leaves the list as it was.
                    liveList.clear();
                }
                if (result != null) {
                    liveList.addAll(result);
                }
                adapter.setLives(liveList);
                adapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
                if (liveList.isEmpty()) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data_live));
                } else {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mPullRefreshListView.onRefreshComplete();
                // With rooms already shown a failure leaves them in place and shows no message.
                if (liveList.isEmpty()) {
                    promptWrapper.showErrorMessage(msg);
                }
            }
        });
    }

    /** The rooms of this page; the category pages ask for their own. */
    protected void requestPage(int offset, int limit, DefaultListCallback<LiveBean> callback) {
        APIHelper.getInstance().getLiveRange(getActivity(), offset, limit, callback);
    }
}
