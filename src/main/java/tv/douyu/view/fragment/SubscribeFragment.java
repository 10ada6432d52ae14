/*
 * Shows the signed-in user's subscriptions in a pull-to-refresh list, fetched twenty at a time, or
 * a login prompt when no user is signed in. Lazy loading, becoming visible and a login event all
 * check login and then reload from offset zero. requestSubscribes sends pageOffset and the page
 * size to the API; its callback clears the list on a reset and passes the page to showSubscribes,
 * which appends it, sets isLastPage and turns pull-down back on. isLoading and isLastPage are
 * shared with the last-item listener so that it neither overlaps requests nor asks past the end.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.SubscribeListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SubscribeBean;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * 订阅节目
 */
public class SubscribeFragment extends BaseLazyFragment implements View.OnClickListener {
    @InjectView(R.id.lv_subscribe)
    PullToRefreshListView mPullToRefreshListView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more
    /**
     * Set just before each request and cleared in onFailure and onSuccess; the last-item listener
     * skips loading while it is true.
     */
    private boolean isLoading;

    @InjectView(R.id.ll_login)
    LinearLayout llLogin;

    @InjectView(R.id.tv_login_tips)
    TextView tvTips;

    @InjectView(R.id.tv_login)
    TextView tvLogin;

    /**
     * Number of items the server should skip: 0 on a reset, otherwise the count already in
     * subscribeList.
     */
    protected int pageOffset;
    /**
     * The adapter is built around this same list, so appending to it and calling
     * notifyDataSetChanged updates what is shown.
     */
    private List<SubscribeBean> subscribeList;
    private SubscribeListAdapter listAdapter;

    private ListViewPromptMessageWrapper promptWrapper = null;

    /**
     * Inflated once in onViewInflated and handed to promptWrapper when the first page is empty;
     * its button is routed to onClick.
     */
    private RelativeLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_subscribe);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps onEventMainThread receiving login
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        initState();
    }

    public void initState() {
        // Signed in: hide the prompt and reload with the full loading view; otherwise show the
        // prompt and make no request.
        if (UserInfoManger.getInstance().isLogin()) {
            llLogin.setVisibility(View.GONE);
            refreshData();
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Reloads without checking login again, since the event itself reports a successful login.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        llLogin.setVisibility(View.GONE);
        refreshData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Repeats initState, so each time the fragment becomes visible the list is fetched again
        // from offset zero.
        if (UserInfoManger.getInstance().isLogin()) {
            llLogin.setVisibility(View.GONE);
            refreshData();
        } else {
            showLoginPrompt();
        }
    }
    private void showLoginPrompt() {
        llLogin.setVisibility(View.VISIBLE);
        tvLogin.setText(R.string.click_to_login);
        tvTips.setText(R.string.subscribe_no_login_tips);
        // The login text view is routed to onClick, which opens the login dialog.
        tvLogin.setOnClickListener(this);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        subscribeList = new ArrayList<SubscribeBean>();
        // Pulling stays off until a page arrives; showSubscribes switches to PULL_FROM_START.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // No request once a short page has arrived or while one is still in flight.
                if (isLastPage || isLoading) return;
                // The offset follows the items already loaded, e.g. 20 items give offset 20 for page two.
                pageOffset = subscribeList.size();
                requestSubscribes(false, false);
            }
        });

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Retry from the prompt view reloads from offset zero with the loading view.
              requestSubscribes(true, true);
            }
        }, mPullToRefreshListView.getRefreshableView());
        emptyLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.subscribe_empty_layout, null);
        emptyLayout.findViewById(R.id.buttonEmpty).setOnClickListener(this);
        promptWrapper.setEmptyImage(R.drawable.follow_no_data_icon);
        promptWrapper.setErrorText("暂无订阅");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down restarts at offset zero but skips the full loading view.
        requestSubscribes(false, true);
    }

    public void refreshData() {
        requestSubscribes(true, true);
    }

    private void requestSubscribes(boolean showLoading, final boolean resetPage) {
        // Offline: no request is sent and isLoading is left unchanged; the refresh is ended and
        // the current content shown.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshListView.onRefreshComplete();
            promptWrapper.showContent();
        } else {
            if (showLoading) {
                promptWrapper.showLoading();
                // Pulling is disabled while the full loading view covers the list.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            if (resetPage) {
                pageOffset = 0;
            }
            isLoading = true;
            // The page size 20 must match the threshold in showSubscribes that decides whether
            // more pages exist.
            APIHelper.getInstance().getSubscribeList(pageOffset, 20, new DefaultListCallback<SubscribeBean>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    // Clearing the flag lets a later scroll retry; items already loaded stay in
                    // the list.
                    isLoading = false;
                    mPullToRefreshListView.onRefreshComplete();
                    promptWrapper.showContent();
                }

                @Override
                public void onSuccess(List<SubscribeBean> data) {
                    super.onSuccess(data);
                    isLoading = false;
                    // The old items are cleared only after a reset succeeds, so they remain on
                    // screen until the new page arrives.
                    if (resetPage) {
                        subscribeList.clear();
                    }
                    showSubscribes(data);
                }
            });

        }
    }

    private void showSubscribes(List<SubscribeBean> data) {
        // An empty page ends loading more; the empty layout is shown only when no items are loaded.
        if (data == null || data.size() == 0) {
            isLastPage = true;
            mPullToRefreshListView.onRefreshComplete();
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (subscribeList.isEmpty()) {
                promptWrapper.showErrorView(emptyLayout);
            }
        } else {
            // A full page means more may follow: 20 items leave isLastPage false, while 13 set it
            // true and stop further loads.
            if (data.size() < 20) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
            Util.appendList(data, subscribeList);
            // The adapter is created on the first non-empty page and reused afterwards, since it
            // wraps the same list.
            if (listAdapter == null) {
                listAdapter = new SubscribeListAdapter(getActivity(), subscribeList);
                mPullToRefreshListView.setAdapter(listAdapter);
            } else {
                listAdapter.notifyDataSetChanged();
            }
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Records the click under its event name before opening the login dialog.
                PointManager.getInstance().dot("click_order_login|page_follow");
                LoginDialogManager.getInstance().showLoginDialogWithFac(getActivity(), "Following", "click_order_login");
                break;
            case R.id.buttonEmpty:
                ((MainActivity) getActivity()).selectTab(2);
                break;
            default:
                break;
        }
    }
}
