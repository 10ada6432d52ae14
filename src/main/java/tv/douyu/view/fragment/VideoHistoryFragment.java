/*
 * Shows the locally stored video watch history from VideoHistoryManager in a pull-to-refresh list,
 * handing the adapter 20 entries at a time. loadHistory reads the whole list and calls updateList,
 * which creates a new adapter whenever adapter is null and appends the next slice. Setting adapter
 * to null first, as onResume, pull-down and both delete paths do, makes the list start over.
 * Reaching the last visible item appends another slice. A long press or the IClearHistory hook
 * opens a confirm dialog that deletes one entry or all entries and then reloads.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.VideoHistoryListAdapter;
import tv.douyu.control.manager.VideoHistoryManager;
import tv.douyu.model.bean.VideoHistoryBean;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.IClearHistory;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

public class VideoHistoryFragment extends SoraFragment implements IClearHistory {

    private PullToRefreshListView listView;
    /**
     * A null adapter is the signal for updateList to build a fresh one and start from the first
     * entry.
     */
    private VideoHistoryListAdapter adapter;
    /**
     * Full history read on each load; the adapter receives consecutive slices of it.
     */
    private List<VideoHistoryBean> historyList;
    protected ListViewPromptMessageWrapper promptWrapper;
    private MyAlertDialog deleteOneDialog;
    private MyAlertDialog clearAllDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, container, null, R.layout.fragment_video_history);
        listView = (PullToRefreshListView) root.findViewById(R.id.lv_video_history);
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHistory();
            }
        }, listView.getRefreshableView());
        promptWrapper.setEmptyImage(R.drawable.history_empty_icon);
        promptWrapper.showErrorMessage(getResources().getString(R.string.no_video_history_tips));
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreHistory();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the list's header views, so they are subtracted to get the
                // adapter index.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                VideoHistoryBean bean = adapter.getHistoryBean(index);
                VideoPlayerActivity.start(getActivity(), bean.getVid());
            }
        });
        listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                final VideoHistoryBean bean = adapter.getHistoryBean(index);
                showDeleteOneDialog(bean.getVid());
                return true;
            }
        });

        // Only pull-down is handled, and it reloads from the start; pull-up does nothing.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                adapter = null;
                loadHistory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        return root;
    }

    private void showDeleteOneDialog(final String vid) {
        // A new dialog is built only when none is showing, so a second long press while the dialog
        // is open does nothing.
        if (deleteOneDialog == null || !deleteOneDialog.isShowing()) {
            deleteOneDialog = new MyAlertDialog(getContext());
            deleteOneDialog.showPositiveButton(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_ok));
            deleteOneDialog.setNegativeText(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_cancel));
            deleteOneDialog.setMessage(getResources().getString(R.string.delete_one_video_confirm_tips));
            deleteOneDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // Deletes by the vid captured when the dialog was built, then rebuilds the
                    // list from the start.
                    VideoHistoryManager.getInstance().deleteVideo(vid);
                    adapter = null;
                    loadHistory();
                }

                @Override
                public void onNegativeClick() {

                }
            });
            deleteOneDialog.show();
        }
    }

    private void showClearAllDialog() {
        if (clearAllDialog == null || !clearAllDialog.isShowing()) {
            clearAllDialog = new MyAlertDialog(getContext());
            clearAllDialog.showPositiveButton(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_ok));
            clearAllDialog.setNegativeText(getResources().getString(cn.pedant.SweetAlert.R.string.dialog_cancel));
            clearAllDialog.setMessage(getResources().getString(R.string.delete_all_video_confirm_tips));
            clearAllDialog.setCallback(new MyAlertDialog.EventCallBack() {
                @Override
                public void onPositiveClick() {
                    // Clears the stored history and reloads, which leads to the empty prompt.
                    VideoHistoryManager.getInstance().clearVideos();
                    adapter = null;
                    loadHistory();
                }

                @Override
                public void onNegativeClick() {

                }
            });
            clearAllDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter = null;
        loadHistory();
    }

    private void loadHistory() {
        promptWrapper.showLoading();
        // The read and update run in a later message on the current thread's looper, after the
        // loading state is shown, not on a background thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                historyList = VideoHistoryManager.getInstance().getVideos();
                updateList();
            }
        });
    }

    private void loadMoreHistory() {
        // Appends only when an adapter exists and holds a different number of entries than
        // historyList, so once everything is shown the call does nothing.
        if (adapter != null && adapter.getCount() != historyList.size()) {
            updateList();
        }
    }


    private void updateList() {
        if (adapter == null) {
            adapter = new VideoHistoryListAdapter(getActivity());
            listView.setAdapter(adapter);
        }
        // An empty or null history shows the empty prompt after attaching an empty adapter.
        if (historyList == null || historyList.size() == 0) {
            listView.onRefreshComplete();
            promptWrapper.showEmpty();
            return;
        }
        int currentIndex = adapter.getCount();
        // Example with 45 entries: 0 to 20, then 20 to 40, then 60 is not below 45, so 40 to 45.
        // With exactly 40 entries the second call takes 20 to 40 through the else branch.
        if (currentIndex + 20 < historyList.size()) {
            adapter.addHistory(historyList.subList(currentIndex, currentIndex + 20));
        } else {
            adapter.addHistory(historyList.subList(currentIndex, historyList.size()));
        }
        listView.onRefreshComplete();
    }

    @Override
    public void clearHistory() {
        showClearAllDialog();
    }
}
