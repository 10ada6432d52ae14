/*
 * Shows followed rooms in a grid, loading them from the follow-list API in pages of 20 and
 * appending each page to one rooms list that backs a single adapter. onViewInflated registers for
 * events, wires the grid, the prompt wrapper and the listeners, then loads the first page.
 * Reaching the last item advances offset and loads the next page. A pull-down, a tap on the prompt
 * or an UpdateMyFollowEvent goes through refresh, which starts again from the first page. offset,
 * isLoading and isLastPage are shared by the scroll listener and the request callbacks; when a
 * load cannot run or fails, offset is stepped back so the same page is asked for next time.
 */
package tv.douyu.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.FollowOfflineAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.RoomBean;
import tv.douyu.view.eventbus.UpdateMyFollowEvent;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class FollowOfflineFragment extends SoraFragment {

    public static final int tabIndex = 0;

    @InjectView(R.id.follow_grid_view)
    PullToRefreshGridView mPullToRefreshGridView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more
    /**
     * Set at the start of requestRooms and cleared in the callback's onFinish; while it is true,
     * reaching the last item does not start another page.
     */
    private boolean isLoading;

    public ListViewPromptMessageWrapper promptWrapper = null;
    public FollowOfflineAdapter adapter = null;
    public List<RoomBean> rooms = null;

    /**
     * Start index of the page being requested; it moves in steps of 20 and is only decremented
     * while above 0, so it stays at 0 or a multiple of 20.
     */
    private int offset;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_follow_offline);
    }

    @Override
    protected void onViewInflated() {
        //注册event
        EventBus.getDefault().register(this);

        // Each inflation starts again from the first page with a new, empty list.
        offset = 0;
        rooms = new ArrayList<RoomBean>();
        // Pull-down stays off until the first request finishes, when onFinish switches it to
        // PULL_FROM_START.
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullToRefreshGridView.setOnRefreshListener(this);
        // The adapter is created once with the rooms list, and later changes to rooms are followed
        // by notifyDataSetChanged rather than a new adapter.
        adapter = new FollowOfflineAdapter(rooms);
        mPullToRefreshGridView.getRefreshableView().setAdapter(adapter);
        promptWrapper = new ListViewPromptMessageWrapper(
                getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the prompt reloads from the first page with the loading prompt
                        // shown.
                        refresh(true);
                    }
                },
                mPullToRefreshGridView.getRefreshableView()
        );
        promptWrapper.setErrorText("\u6682\u65e0\u76f8\u5173\u623f\u95f4");
        promptWrapper.setEmptyImage(R.drawable.icon_empty1);

        mPullToRefreshGridView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no network the tap only shows a notification and the room is not opened.
                if (!SoraApplication.getInstance().isNetworkConnected()) {
                    NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow_offline, null);
                } else {
                    FollowOfflineAdapter mAdapter = (FollowOfflineAdapter) parent.getAdapter();
                    String roomId = mAdapter.getItem(position).getId();

                    // The position sent with the click event is one-based, e.g. the first cell is
                    // sent as 1.
                    String dot = DotUtil.buildIdParams(mAdapter.getItem(position).getCateID(), null, String.valueOf(position + 1), roomId);
                    PointManager.getInstance().dot("click_notlive_room|page_follow", dot);
                    mAdapter.getItem(position).startPlayActivity(getActivity());
                }
            }
        });

        mPullToRefreshGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Skips while a request is running so offset does not move past a page that is
                // still loading, and skips after a short page has marked the end.
                if (isLastPage || isLoading) return;
                // The step of 20 must match the page size passed in requestRooms, or pages would
                // overlap or skip rooms.
                offset = offset + 20;
                loadRooms(false);
            }
        });
        // The first page loads with the loading prompt shown.
        loadRooms(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down reloads the first page without switching to the loading prompt.
        refresh(false);
    }

    /**
     * EventBus calls this on the main thread when an UpdateMyFollowEvent is posted; the list
     * reloads from the first page with the loading prompt.
     */
    public void onEventMainThread(UpdateMyFollowEvent event) {
        refresh(true);
    }

    /**
     * Clearing first makes the reloaded first page replace the list instead of being appended
     * after old pages; the grid is told, so it shows no cells of the cleared rooms meanwhile.
     */
    public void refresh(boolean showLoadingFeedback) {
        offset = 0;
        rooms.clear();
        adapter.notifyDataSetChanged();
        loadRooms(showLoadingFeedback);
    }

    /**
     * Requests the page at the current offset, or, when offline, ends any pull-down and undoes the
     * offset step.
     */
    protected void loadRooms(boolean showLoadingFeedback) {
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(getString(R.string.network_disconnect));
            mPullToRefreshGridView.onRefreshComplete();
            promptWrapper.showContent();
            // The scroll listener has already advanced offset before calling this; stepping it
            // back by 20 (e.g. 40 to 20) makes the next scroll ask for the same page again.
            if (offset > 0) {
                offset = offset - 20;
            }
        } else {
            // Only full reloads show the loading prompt and lock pull-down; paging by scroll keeps
            // the grid on screen.
            if (showLoadingFeedback) {
                promptWrapper.showLoading();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestRooms();
        }
    }

    public void requestRooms() {
        // Cleared in onFinish, which also ends the pull-down and re-enables it whatever the
        // result.
        isLoading = true;
        APIHelper.getInstance().getFollowList(getContext(), offset, 20, new DefaultListCallback<RoomBean>(getHandler()) {
            @Override
            public void onFinish() {
                isLoading = false;
                mPullToRefreshGridView.onRefreshComplete();
                mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }

            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                // A null or short page, e.g. 13 rooms when 20 were asked for, ends paging; a full
                // page of 20 keeps paging open even if no more rooms exist.
                if (!(null != roomBeans && roomBeans.size() >= 20)) {
                    // 已经加载完毕，不允许继续查询
                    isLastPage = true;
                } else {
                    isLastPage = false;
                }
                // The page is appended to the list the adapter shows; for a first page, refresh or
                // onViewInflated has already emptied that list.
                Util.appendList(roomBeans, rooms);
                adapter.notifyDataSetChanged();
                // The empty prompt appears only when nothing has been loaded at all, e.g. a first
                // page of 0 rooms.
                if (rooms == null || rooms.size() == 0) { // 没有更多关注房间
                    promptWrapper.showEmpty();
                }
            }

            @Override
            public void onFailure(String errorKey, String errorMsg) {
                // Undoes the scroll listener's step so that the failed page is asked for again on
                // the next scroll.
                if (offset > 0) {
                    offset = offset - 20;
                }
                promptWrapper.showContent();
            }

        }, 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in onViewInflated.
        EventBus.getDefault().unregister(this);//注销event
    }
}
