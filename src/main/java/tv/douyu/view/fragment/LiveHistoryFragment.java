/*
 * Shows the user's watch history as a list that loads more pages as the user scrolls. For both
 * login states the room ids come from HistoryManager. For a logged-in user, the server history is
 * first fetched and recorded there, and then the same id-based paging runs. Each page sends up to
 * 20 ids, joined by commas, and appends the returned beans to historyList, which the adapter
 * displays. Deleting one record or all records goes through a confirm dialog, then a server call
 * when logged in, then local removal and reloadHistory. Bumping a generation counter makes any
 * older in-flight page responses be ignored.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraApplication;
import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.LiveHistoryListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.HistoryManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.LiveHistoryBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.IClearHistory;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

/**
 * Listens for the last visible item so it can page further. Implements IClearHistory so a host can
 * start clear-all through clearHistory.
 */
public class LiveHistoryFragment extends SoraFragment implements PullToRefreshBase.OnLastItemVisibleListener, IClearHistory {
    protected final static String TAG = "LiveHistoryFragment";
    /**
     * Number of room ids sent in each page request; buildIdParam cuts historyIds into windows of
     * this size.
     */
    protected final static int PAGE_SIZE = 20;
    /**
     * Joins the ids of one page into a single parameter string, e.g. three ids become a,b,c with
     * no trailing separator.
     */
    protected final static String SEPARATOR = ",";
    private PullToRefreshListView refreshListView;
    protected ListViewPromptMessageWrapper promptWrapper;
    /**
     * Beans shown by the adapter. The adapter is built over this same list object, so the list is
     * cleared and appended in place and is never replaced after initViews.
     */
    protected List<LiveHistoryBean> historyList = null;
    /**
     * Snapshot of HistoryManager's room ids taken by loadLocalHistory. Page offsets index into
     * this list, so it stays fixed until the next loadLocalHistory.
     */
    protected List<String> historyIds;
    private ListView listView;
    private LiveHistoryListAdapter adapter;
    /**
     * Set once the page that reached the end of historyIds has arrived; after that,
     * onLastItemVisible stops requesting.
     */
    protected boolean noMoreRemote;
    /**
     * Set by buildIdParam when the page being built reaches the end of historyIds; it only becomes
     * noMoreRemote if that page succeeds.
     */
    protected boolean localListEnded;
    /**
     * Each dialog field keeps the last dialog built, so the show methods can tell whether one is
     * still on screen.
     */
    private MyAlertDialog deleteOneDialog;
    private MyAlertDialog deleteAllDialog;
    private LoadingDialog loadingDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews and loadData below both use refreshListView, so it has to be found
        // before they run.
        View contentView = createView(inflater, container, null, R.layout.fragment_history);
        refreshListView = (PullToRefreshListView) contentView.findViewById(R.id.lv_history);
        initViews();
        loadData(0);
        return contentView;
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
        // When offline, the spinner is stopped and the current list is kept instead of cleared.
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                    R.id.notify_live, null);
            promptWrapper.showContent();
            refreshListView.onRefreshComplete();
            return;
        }
        reloadHistory();
    }

    private void reloadHistory() {
        // The list is cleared and the page offset reset before loading. Responses to earlier
        // requests are ignored so they cannot be added to the new list.
        historyList.clear();
        adapter.notifyDataSetChanged();
        nextOffset = 0;
        requestGeneration++;
        isRequesting = false;
        loadData(0);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
    }

    @Override
    public void onLastItemVisible() {
        // The next offset is the end of the ids covered by the last successful page. Example:
        // after ids 0 to 19, ids 20 to 39 are asked for next.
        if (!noMoreRemote) requestRemotePage(nextOffset);
    }

    private void showDeleteOneDialog(final LiveHistoryBean bean) {
        // A new dialog is built only when none is showing, so repeated long presses do not stack
        // dialogs.
        if (null == deleteOneDialog || !deleteOneDialog.isShowing()) {
            deleteOneDialog = new MyAlertDialog(getContext());
            deleteOneDialog.showPositiveButton(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_ok));
            deleteOneDialog.setNegativeText(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_cancel));
            deleteOneDialog.setMessage(getResources().getString(R.string.delete_one_video_confirm_tips));
            // The callback keeps the pressed bean. The network is checked again at confirm time
            // because it may have dropped while the dialog was open.
            deleteOneDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                        ToastUtils.showToast(getString(R.string.network_disconnect));
                        return;
                    }
                    deleteRoom(bean.getRoomId());
                }

                @Override
                public void onNegativeClick() {

                }
            });
            deleteOneDialog.show();
        }
    }

    private void showClearAllDialog() {
        // Same guard and network check as the single-delete dialog, but confirming leads to
        // clearAllHistory.
        if (null == deleteAllDialog || !deleteAllDialog.isShowing()) {
            deleteAllDialog = new MyAlertDialog(getContext());
            deleteAllDialog.showPositiveButton(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_ok));
            deleteAllDialog.setNegativeText(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_cancel));
            deleteAllDialog.setMessage(getResources().getString(R.string.delete_all_video_confirm_tips));
            deleteAllDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                        ToastUtils.showToast(getString(R.string.network_disconnect));
                        return;
                    }
                    clearAllHistory();
                }

                @Override
                public void onNegativeClick() {

                }
            });
            deleteAllDialog.show();
        }
    }

    private void deleteRoom(final String roomId) {
        /**
         * 如果是已登录用户，先发出删除一条观看历史的请求，请求成功后再执行本地删除。如果是未登录用户则只执行本地删除
         */
        if (UserInfoManger.getInstance().isLogin()) {
            // The loading dialog is dismissed in the callback's onFinish, separately from the
            // success and failure handlers.
            loadingDialog.showLoading(getResources().getString(R.string.delete_history_tips));

            APIHelper.getInstance().deleteHistory(roomId, new DefaultStringCallback() {

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // Local removal and the reload happen only after the server confirms. On
                    // failure, only the server message is toasted and the local record stays.
                    HistoryManager.getInstance().removeRoom(roomId);
                    reloadHistory();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    ToastUtils.showToast(errorMsg);
                }
            });
            //已登录用户通过接口删除一个观看历史
        } else {//未登录用户删除一个观看历史
            HistoryManager.getInstance().removeRoom(roomId);
            reloadHistory();
        }
    }

    //清空历史记录
    private void clearAllHistory() {
        if (UserInfoManger.getInstance().isLogin()) {
            // Same order as deleteRoom: a server clear first when logged in, then
            // HistoryManager.clearAll and a reload from offset 0.
            loadingDialog.showLoading(getResources().getString(R.string.clear_history_tips));
            APIHelper.getInstance().clearHistory(new DefaultStringCallback() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    HistoryManager.getInstance().clearAll();
                    reloadHistory();
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    ToastUtils.showToast(errorMsg);
                }
            });
            //已登录用户通过接口删除全部观看历史
        } else {//未登录用户删除全部历史
            HistoryManager.getInstance().clearAll();
            reloadHistory();
        }
    }

    /**
     * Sets up the list, adapter, dialogs and listeners. It must run before
     * any loadData call.
     */
    protected void initViews() {
        historyList = new ArrayList<LiveHistoryBean>();
        loadingDialog = new LoadingDialog(getActivity());
        adapter = new LiveHistoryListAdapter(getActivity(), historyList);
        listView = refreshListView.getRefreshableView();
        // Tapping the prompt's retry view runs the same full reload as pull-down.
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadHistory();
            }
        }, refreshListView.getRefreshableView());
        promptWrapper.setEmptyImage(R.drawable.history_empty_icon);
        // The no-history text is set up front so an early showEmpty already has a message.
        promptWrapper.showErrorMessage(getString(R.string.no_history_data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!((SoraApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    ToastUtils.showToast(getString(R.string.network_disconnect));
                    return;
                }
                // The pull-to-refresh list can add header views, so the adapter index is the list
                // position minus the header count; e.g. with one header, position 3 is item 2.
                int positionInList = position - refreshListView.getRefreshableView().getHeaderViewsCount();
                adapter.getHistory(positionInList).startPlayActivity(getActivity());

                //点击观看历史打点
                LiveHistoryBean liveBean = adapter.getHistory(positionInList);
                // The dot event reports the raw list position, not the adapter index, and picks
                // its event name by whether showStatus is 1.
                if ("1".equals(liveBean.getShowStatus())) { //正在直播
                    PointManager.getInstance().dot("click_history_nowlive_room|page_history", DotUtil.buildPosRidTidParams(position, liveBean.getRoomId(), liveBean.cateId));

                } else {//未开播
                    PointManager.getInstance().dot("click_history_notlive_room|page_history", DotUtil.buildPosRidTidParams(position, liveBean.getRoomId(), liveBean.cateId));
                }

            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int positionInList = position - refreshListView.getRefreshableView().getHeaderViewsCount();
                LiveHistoryBean bean = adapter.getHistory(positionInList);
                showDeleteOneDialog(bean);
                // Returning true consumes the long press so the item click, which opens the
                // player, does not also fire.
                return true;
            }
        });
        // Only pull-down refresh is enabled; further pages come from onLastItemVisible rather than
        // pull-up.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnLastItemVisibleListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setAdapter(adapter);
    }

    protected void loadData(int type) {
        // Both end-of-list flags are reset so paging can resume. When offline, the method only
        // notifies and shows the existing content.
        localListEnded = false;
        noMoreRemote = false;
        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                    R.id.notify_live, null);
            promptWrapper.showContent();
            return;
        }
        promptWrapper.showLoading();
        if (UserInfoManger.getInstance().isLogin()) { //已登录用户通过接口获取观看历史
            requestRemoteHistory();
        } else { //未登录用户从本地查询观看历史
            loadLocalHistory();
        }
    }

    protected void requestRemoteHistory() {
        // The sync callback stores the server's rooms in HistoryManager and then calls
        // loadLocalHistory, so both login states page through the same local id list.
        APIHelper.getInstance().getLiveHistoryList(SoraApplication.getInstance(), createSyncCallback());
    }

    protected void loadLocalHistory() {
        String historyIdsStr = HistoryManager.getInstance().getRoomIdsJoined();
        historyIds = HistoryManager.getInstance().getRoomIds();
        // Emptiness is judged on the joined string, while paging uses the id list fetched right
        // after it.
        if (TextUtils.isEmpty(historyIdsStr)) {
            refreshListView.onRefreshComplete();
            adapter.notifyDataSetChanged();
            promptWrapper.showEmpty();
            return;
        }
        // The first page starts at the number of beans already shown, which is 0 after
        // reloadHistory.
        requestRemotePage(historyList.size());
    }

    /**
     * Paging state. isRequesting allows one page request at a time. pendingOffset is the end of
     * the page in flight, and nextOffset is taken from it only on success. requestGeneration is
     * bumped by reloadHistory to mark older callbacks stale.
     */
    private boolean isRequesting = false;
    private int nextOffset = 0;
    private int pendingOffset = 0;
    private int requestGeneration = 0;

    private void requestRemotePage(int offset) {
        if (!isRequesting) {
            // buildIdParam runs before the request and sets pendingOffset and possibly
            // localListEnded. createListCallback captures the current generation at this moment.
            APIHelper.getInstance().getLocalHistoryList(SoraApplication.getInstance(), buildIdParam(historyIds, offset), createListCallback());
            isRequesting = true;
        }
    }

    protected DefaultListCallback createListCallback() {
        // Captured so this callback can tell whether a reload happened after it was created.
        final int generation = requestGeneration;
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {

            @Override
            public void onFinish() {
                super.onFinish();
                // A stale callback must not clear isRequesting, because reloadHistory already
                // cleared it and a newer request may now be in flight.
                if (generation == requestGeneration) isRequesting = false;
            }

            @Override
            public void onSuccess(List<LiveHistoryBean> result) {
                super.onSuccess(result);
                if (generation != requestGeneration) return;
                // Because the offset is committed only here, a failed page is requested again from
                // the same offset on the next scroll; e.g. if ids 0 to 19 fail, nextOffset stays
                // 0.
                nextOffset = pendingOffset;
                // localListEnded was set when this page was built to reach the last id, so paging
                // stops now that this page has arrived.
                if (localListEnded) noMoreRemote = true;
                for (LiveHistoryBean bean : result) {
                    historyList.add(bean);
                }
                // If nothing has been collected, the empty prompt is shown; otherwise the adapter
                // is told about the appended beans.
                if (historyList.size() < 1) {
                    promptWrapper.showErrorMessage(getString(result.size() < 1 ? R.string.no_history_data
                            : R.string.no_history_room));
                    promptWrapper.showEmpty();
                } else
                    adapter.notifyDataSetChanged();

                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (generation != requestGeneration) return;
                // On failure, the partial list stays visible and the offsets are left unchanged.
                promptWrapper.showContent();
                refreshListView.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + errorMsg);
            }
        };
    }

    protected DefaultListCallback createSyncCallback() {
        return new DefaultListCallback<LiveHistoryBean>(getHandler()) {
            @Override
            public void onSuccess(List<LiveHistoryBean> result) {
                // The server list is recorded before loadLocalHistory reads HistoryManager, so the
                // ids paged next include it.
                HistoryManager.getInstance().recordRooms(result);
                loadLocalHistory();
                refreshListView.onRefreshComplete();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // When the sync fails, no page request is made and the current content is shown.
                promptWrapper.showContent();
                refreshListView.onRefreshComplete();
                MasterLog.g(TAG, "failed:" + errorCode);
            }
        };
    }

    /**
     * Builds the comma-joined ids from currentSize up to PAGE_SIZE further or the end of the list,
     * and stores that end in pendingOffset. Example with 45 ids: currentSize 20 gives ids 20 to 39
     * and pendingOffset 40. currentSize 40 gives 40+20=60, which is at least 45, so ids 40 to 44,
     * pendingOffset 45 and localListEnded true. A window ending exactly at the last id also sets
     * localListEnded. If currentSize is already at or past the end, the loop does not run and the
     * result is empty.
     */
    private String buildIdParam(List<String> historyIds, int currentSize) {
        StringBuilder sb = new StringBuilder();
        int toSize;

        if (currentSize + PAGE_SIZE >= historyIds.size()) {
            toSize = historyIds.size();
            localListEnded = true;
        } else {
            toSize = currentSize + PAGE_SIZE;
        }
        pendingOffset = toSize;

        for (int i = currentSize; i < toSize; i++) {
            sb.append(historyIds.get(i));
            // The separator goes only between ids, never after the last one.
            if (i != toSize - 1) sb.append(SEPARATOR);
        }
        return sb.toString();
    }

    @Override
    public void clearHistory() {
        // The host's clear action first asks for confirmation; nothing is deleted until the user
        // confirms.
        showClearAllDialog();
    }

}
