/*
 * Shows watch history as a paged grid. onCreateView sets up the grid, then calls loadPage, which
 * shows a loading prompt. For a logged-in user, loadPage first fetches the remote history and
 * records it through HistoryManager, then falls through to loadLocalHistory. The local path takes
 * HistoryManager's room ids and requests them in comma-joined batches of PAGE_SIZE. Each
 * successful batch appends rows and advances loadedIdCount, and reaching the last visible item
 * asks for the next batch until allLoaded. The requesting flag and listGeneration keep one request
 * in flight and drop answers meant for a list since cleared by a pull-down or prompt tap.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveHistoryAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class HistoryFragmentOld extends SoraFragment implements PullToRefreshBase.OnLastItemVisibleListener {
    protected static final String TAG = "HistoryFragment";
    /**
     * Most room ids sent in one local history request.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Placed between room ids to form the single string the local history request takes.
     */
    protected static final String SEPARATOR = ",";

    protected PullToRefreshGridView refreshGrid;
    protected GridView gridView;
    protected ListViewPromptMessageWrapper promptWrapper;
    protected LiveHistoryAdapter adapter = null;
    protected List<LiveHistoryBean> histories = null;
    /**
     * Room ids from HistoryManager, reread on each loadLocalHistory; buildIdBatch slices pages out
     * of it by index.
     */
    protected List<String> historyIds;

    /**
     * lastPage is set when the batch being built reaches the end of historyIds. allLoaded follows
     * once that batch succeeds and stops further page requests. loadPage clears both.
     */
    protected boolean lastPage;
    protected boolean allLoaded;

    /**
     * Guards against a second page request while one is in flight; it is cleared in the local
     * callback's onFinish or by a reload.
     */
    private boolean requesting;

    /** End of the id batch last built, and the number of ids consumed by successful requests. */
    private int batchEnd;
    private int loadedIdCount;
    /** Raised by each reload, so an answer to a request sent before it is dropped. */
    private int listGeneration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = createView(inflater, container, null, R.layout.fragment_history_old);
        refreshGrid = (PullToRefreshGridView) v.findViewById(R.id.live_gv);

        // initViews must run before loadPage, which uses promptWrapper and refreshGrid.
        initViews();
        loadPage(0);
        return v;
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
        super.onPullDownToRefresh(refreshView);
        reloadHistory();
    }

    private void reloadHistory() {
        // The old rows are cleared, the id count reset and the generation raised before requesting
        // is cleared. This way a pending answer is ignored, and its onFinish cannot clear the flag
        // of the new request.
        histories.clear();
        adapter.notifyDataSetChanged();
        loadedIdCount = 0;
        listGeneration++;
        requesting = false;
        loadPage(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    public void onLastItemVisible() {
        // The next page's start is the number of ids already requested and answered, for example
        // 20 ids consumed gives start 20.
        if (!allLoaded) {
            requestHistory(loadedIdCount);
        }
    }

    protected void initViews() {
        histories = new ArrayList<LiveHistoryBean>();
        adapter = new LiveHistoryAdapter(histories);

        gridView = refreshGrid.getRefreshableView();
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadHistory();
            }
        }, refreshGrid.getRefreshableView());

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkConnected()) {
                    ToastUtils.show(getString(R.string.network_disconnect));
                } else {
                    // The clicked bean is read from the grid's own adapter at the clicked
                    // position; playback starts before the click is recorded.
                    adapter = (LiveHistoryAdapter) parent.getAdapter();
                    adapter.getItem(position).startPlayActivity(getActivity());
                    LiveHistoryBean bean = adapter.getItem(position);

                    // A show status of "1" records the click under the now-live event name and any
                    // other value under the not-live one, both with position, room id and cateId.
                    if ("1".equals(bean.getShowStatus())) {
                        PointManager
                                .getInstance()
                                .dot("click_history_nowlive_room|page_history",
                                        DotUtil.buildPosRidTidParams(position, bean.getRoomId(),
                                                bean.cateId));
                    } else {
                        PointManager
                                .getInstance()
                                .dot("click_history_notlive_room|page_history",
                                        DotUtil.buildPosRidTidParams(position, bean.getRoomId(),
                                                bean.cateId));
                    }
                }

            }
        });

        // Only pull-down refresh is offered; further pages come from onLastItemVisible rather than
        // a pull-up.
        refreshGrid.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshGrid.setOnLastItemVisibleListener(this);
        refreshGrid.setOnRefreshListener(this);
        gridView.setAdapter(adapter);
    }

    protected void loadPage(int page) {
        lastPage = false;
        allLoaded = false;
        // Offline, a notification is shown and the prompt returns to content without any request;
        // online, login state picks the remote or the local path.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(getActivity(),
                    getString(R.string.network_disconnect), R.id.notify_live, null);
            promptWrapper.showContent();
        } else {
            promptWrapper.showLoading();

            if (UserInfoManger.getInstance().isLogin()) {
                loadRemoteHistory();
            } else {
                loadLocalHistory();
            }
        }

    }

    protected void loadRemoteHistory() {
        APIHelper.getInstance().getLiveHistoryList(SoraApplication.getInstance(),
                createRemoteCallback());

    }

    protected void loadLocalHistory() {
        // The joined string only serves to test for an empty history; paging works on the id list.
        String roomIds = HistoryManager.getInstance().getRoomIdsJoined();
        historyIds = HistoryManager.getInstance().getRoomIds();
        if (TextUtils.isEmpty(roomIds)) {
            promptWrapper.showErrorMessage(getString(R.string.no_history_data));
            refreshGrid.onRefreshComplete();
        } else {
            // Starts from the number of rows already held, which is 0 after a reload.
            requestHistory(histories.size());
        }
    }

    private void requestHistory(int start) {
        // Repeated last-item events while a batch is out send nothing; requesting is set once the
        // call is issued and cleared in the callback's onFinish.
        if (!requesting) {
            APIHelper.getInstance().getLocalHistoryList(SoraApplication.getInstance(),
                    buildIdBatch(historyIds, start), createLocalCallback());
            requesting = true;
        }
    }

    protected DefaultListCallback createLocalCallback() {
        // The generation is captured when the callback is made; each override compares it with
        // listGeneration, so callbacks from before a reload change nothing.
        final int generation = listGeneration;
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
                if (generation == listGeneration) {
                    requesting = false;
                }
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> lives) {
                super.onSuccess(lives);
                if (generation != listGeneration) {
                    return;
                }
                if (lastPage) {
                    allLoaded = true;
                }
                // loadedIdCount moves to the end of the batch only on success, so after a failure
                // the next last-item event asks for the same batch again.
                loadedIdCount = batchEnd;
                for (LiveHistoryBean live : lives) {
                    histories.add(live);
                }
                // When no rows have been collected, the grid gives way to an error message instead
                // of being redrawn.
                if (histories.size() < 1) {
                    promptWrapper.showErrorMessage(getString(lives.size() < 1 ? R.string.no_history_data
                            : R.string.no_history_room));
                } else {
                    adapter.notifyDataSetChanged();
                }
                refreshGrid.onRefreshComplete();
            }

            @Override
            public void onFailure(String error_code, String msg) {
                super.onFailure(error_code, msg);
                // A failure shows the existing rows again and logs the message; requesting is
                // still cleared in onFinish.
                promptWrapper.showContent();
                refreshGrid.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + msg);
            }
        };
    }

    protected DefaultListCallback createRemoteCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {
            @Override
            public void onSuccess(List<LiveHistoryBean> lives) {
                // Remote rows are recorded into HistoryManager first, so that loadLocalHistory
                // pages through ids that include them.
                HistoryManager.getInstance().recordRooms(lives);
                loadLocalHistory();
                refreshGrid.onRefreshComplete();
            }

            @Override
            public void onFailure(String error_code, String msg) {
                promptWrapper.showContent();
                refreshGrid.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + error_code);
            }
        };
    }

    // Joins the next page of room ids from start; marks lastPage when the end is reached.
    private String buildIdBatch(List<String> ids, int start) {
        // With 45 ids and start 20, 40 < 45 gives end 40, so ids 20 to 39 are joined. Start 40
        // gives 60 >= 45, so end is 45 and lastPage is set. With exactly 20 ids, start 0 already
        // reaches the end. A start equal to the size yields an empty string.
        StringBuilder ret = new StringBuilder();

        int end;
        if (start + PAGE_SIZE >= ids.size()) {
            end = ids.size();
            lastPage = true;
        } else {
            end = start + PAGE_SIZE;
        }
        // Kept so the success callback can move loadedIdCount to this end.
        batchEnd = end;
        for (int i = start; i < end; i++) {
            ret.append(ids.get(i));
            // The separator goes only between ids, so three ids a, b, c give "a,b,c" with no
            // trailing comma.
            if (i != end - 1) {
                ret.append(SEPARATOR);
            }
        }
        return ret.toString();
    }
}
