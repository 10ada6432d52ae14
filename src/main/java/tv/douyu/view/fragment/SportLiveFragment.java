/*
 * Shows a grid of live rooms fetched 20 at a time into liveList, a list the grid adapter shares.
 * loadData serves the first load, retry, pull down, pull up and auto-loading at the end of the
 * list. It skips the request when offline or while one is in flight, clears the list first when
 * needReset is set, and asks from offset liveList.size(). The callback merges the page, shows a
 * no-data message when the list is still empty, and clears the loading flag in onFinish. Tapping a
 * room sends a click report with visibleTime and opens the share screen for that room.
 */
package tv.douyu.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.Dot.DotManager;
import tv.douyu.misc.config.AppConfig;
import com.dy.live.utils.SwitchUtil;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.LiveBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.view.activity.MainActivity;
import tv.douyu.view.activity.ShareActivityActivity;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * 体育直播
 */
public class SportLiveFragment extends SoraFragment {

    private static final String TAG = "SportLiveFragment";
    /**
     * Inner grid of the pull view, set in initViews; reload checks it because it is null until
     * then.
     */
    private GridView gridView;
    @InjectView(R.id.live_list_gv)
    public PullToRefreshGridView mPullRefreshGridView;

    @InjectView(R.id.rl_mainlayout)
    public RelativeLayout rl_mainlayout;

    private ListViewPromptMessageWrapper promptWrapper;

    protected List<LiveBean> liveList = null;
    /**
     * When true, the next loadData that reaches the request clears liveList, so that request
     * starts at offset 0; a call dropped while loading leaves it set.
     */
    private boolean needReset = true;

    private LiveGridAdapter adapter;
    /**
     * True from sending a request until its onFinish; it blocks overlapping requests.
     */
    private boolean loading;
    public static SportLiveFragment newInstance() {
        return new SportLiveFragment();
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater,container,null,R.layout.fragment_qie_live);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MasterLog.c("POINT", "SportLiveFragment is Visiable");
            // Static, so the time is shared by every instance; item clicks send it in the click
            // report.
            visibleTime = System.currentTimeMillis();
        }
    }

    /**
     * 滚动回顶部
     */
    public void reload() {
        if (gridView != null) {
            // Only scrolls back to the top; no data is fetched.
            gridView.smoothScrollToPosition(0);
        }
    }

    private void setupPullMode() {
        // With auto-loading on, only pull-down is offered because the last-item listener loads
        // more; otherwise users pull up at the end to load more.
        if (Config.getInstance(getActivity()).isAutoListLoading()) {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 分享直播间
     * @param position 访问当前条目
     */

    private void shareRoom(int position) {
        LiveBean bean = liveList.get(position);
        if (bean != null) {
            Bundle b = new Bundle();
            ShareRoomInfo shareRoomInfo = ShareRoomInfo.getShareRoomInfo(bean);

            // The share link is the H5 base followed by the room id and a from=dy marker.
            shareRoomInfo.room_src = AppConfig.getInstance().getQieH5() + bean.getId()+"?from=dy";
            b.putSerializable("shareRoomInfo", shareRoomInfo);
            SwitchUtil.startActivity(getActivity(), ShareActivityActivity.class, b);
        }
    }

    private long clickTime;
    public static long visibleTime;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Pull-down restarts from an empty list without the loading prompt.
        needReset = true;
        loadData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pull-up leaves needReset as it is, so the new page is appended after the current rows.
        loadData(false);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        initViews();
        loadData(true);
    }


    protected void initViews() {
        liveList = new ArrayList<>();
        adapter = new LiveGridAdapter(getActivity(), liveList);
        gridView = mPullRefreshGridView.getRefreshableView();

        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry from the prompt reloads from offset 0.
                needReset = true;
                loadData(true);
            }
        }, mPullRefreshGridView.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click report is sent only when the list holds rooms.
                if (liveList !=null && liveList.size() >= 1) {
                    MasterLog.c("v2.0-dot", "The room id is " + liveList.get(position).getId());
                    clickTime = System.currentTimeMillis();

                    DotManager.sendDotWithRid("" + clickTime, "" + visibleTime, "v_live_room", "f_live", "0", liveList.get(position).getId());
                }
                // The offline notice and early return apply only when the host is MainActivity;
                // anywhere else the share screen still opens.
                if (!SoraApplication.getInstance().isNetworkConnected() && getActivity() != null && getActivity() instanceof MainActivity) {
                    NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_sport_live, null);
                    return;
                }
                shareRoom(position);
            }
        });
        mPullRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // The auto-loading setting is read again each time the end is reached, both for
                // the pull mode and to decide whether to fetch.
                setupPullMode();
                if (Config.getInstance(getActivity()).isAutoListLoading()) {
                    loadData(false);
                }
            }
        });
        setupPullMode();

        mPullRefreshGridView.setOnRefreshListener(this);

        gridView.setAdapter(adapter);
    }

    /**
     * 加载数据
     *
     * @param showLoadingAnim 是否显示加载中状态
     */
    protected void loadData(boolean showLoadingAnim) {
        // The loading prompt shows before the checks below, so when offline it is replaced at once
        // by the content.
        if (showLoadingAnim) {
            promptWrapper.showLoading();
        }
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(), "网络连接已断开", R.id.notify_sport_live, null);
            mPullRefreshGridView.onRefreshComplete();
            promptWrapper.showContent();
            return;
        }
        // Checked after the offline test, so an offline call still stops the refresh indicator
        // even while a request is running.
        if (loading) {
            return;
        }
        if (needReset) {
            liveList.clear();
            needReset = false;
        }
        // The offset is the number of rooms held: after 40 rooms the next request asks from 40,
        // and after a reset from 0.
        APIHelper.getInstance().getLiveByQieList(getActivity(), liveList.size(), 20, createCallback());
        loading = true;
    }

    private DefaultListCallback createCallback() {
        return new DefaultListCallback<LiveBean>(getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing the flag here lets the next pull or end-of-list event start a request.
                loading = false;
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onSuccess(List<LiveBean> beans) {
                super.onSuccess(beans);

                Util.appendList(beans, liveList);

                // If the list is still empty after Util.appendList, the no-data message is shown.
                if (liveList.size() < 1) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data));
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                MasterLog.g("tag", "msg:" + msg);
                // On failure the rooms already held are kept and shown in place of the loading
                // prompt.
                adapter.notifyDataSetChanged();
                promptWrapper.showContent();


            }
        };
    }
}
