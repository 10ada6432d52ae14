/*
 * Shows the user's collected videos in a pull-to-refresh list, fetched from the API 20 at a time
 * by an offset. The first load starts in onCreate, and a pull-down reloads from offset zero.
 * Reaching the last item fetches the next page unless the previous reply was short. pageOffset,
 * isLastPage and collectionItems are shared between the list listeners and the request callbacks,
 * which change collectionItems and then notify the adapter it was handed to. A long press asks for
 * confirmation, then cancels the collection of that entry and removes it from the adapter when the
 * server reports success or one of two failure codes.
 */
package tv.douyu.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseBackActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoCollectionListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.VideoCollectionBean;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;
import tv.douyu.view.helper.NiftyNotification;

public class VideoCollectionActivity extends BaseBackActivity {

    @InjectView(R.id.video_collection_list)
    PullToRefreshListView collectionListView;
    private boolean isLastPage; // set when a short page came back: the last-item listener stops loading more

    private VideoCollectionListAdapter collectionAdapter;

    private List<VideoCollectionBean.VideoCollectionInfo> collectionItems;

    private ListViewPromptMessageWrapper promptWrapper;

    //网络加载弹窗
    private LoadingDialog loadingDialog = null;

    /**
     * Codes 20029 and 20031 from the cancel request are handled like a success in
     * cancelCollection, so the entry is still removed.
     */
    private static final String CODE_20029 = "20029";
    private static final String CODE_20030 = "20030";
    private static final String CODE_20031 = "20031";
    private static final String CODE_20032 = "20032";

    /**
     * Offset of the page last asked for, moved in steps of 20, which matches the page size sent in
     * requestCollections; a next-page load that is offline or fails moves it back by 20.
     */
    private int pageOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_collection);
        initContentViews();
        // The first load shows the loading prompt and starts from offset zero.
        loadData(true, true);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // A pull-down reloads from offset zero without switching the list to the loading prompt.
        loadData(false, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is nulled here, and onSuccess returns early on null, so a reply arriving after
        // destruction changes nothing.
        collectionItems.clear();
        collectionItems = null;
    }

    private void initContentViews() {
        collectionItems = new ArrayList<>();
        collectionAdapter = new VideoCollectionListAdapter(this, collectionItems);
        loadingDialog = new LoadingDialog(this);

        // Clicking the prompt's retry view repeats the first load with the loading prompt.
        promptWrapper = new ListViewPromptMessageWrapper(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true, true);
            }
        }, collectionListView.getRefreshableView());
        promptWrapper.showErrorImage(R.layout.video_collection_empty_view);

        collectionListView.setAdapter(collectionAdapter);

        collectionListView.setOnRefreshListener(this);

        collectionListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count the header rows, so the header count is subtracted to index
                // collectionItems; with one header, position 3 is item 2.
                showCancelDialog(VideoCollectionActivity.this.getString(R.string.video_collection_cancel_dlg_title), position - collectionListView.getRefreshableView().getHeaderViewsCount());
                return true;
            }
        });

        collectionListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // After a reply with fewer than 20 items no further page is asked for; the next
                // refresh sets the flag again from its own reply.
                if (isLastPage) return;
                // The offset moves before the load, so loadData and onFailure undo this step when
                // a next-page load cannot complete.
                pageOffset += 20;
                loadData(false, false);
            }
        });

        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position = position - collectionListView.getRefreshableView().getHeaderViewsCount();
                VideoCollectionBean.VideoCollectionInfo info = collectionAdapter.getInfo(position);
                VideoPlayerActivity.start(getFragmentActivity(), info.getHashId());
            }
        });

    }

    private void loadData(boolean showLoading, final boolean refresh) {
        // Offline: a notice is shown and any pull state is ended, and for a next-page load the
        // offset is moved back so the same page is asked for later.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            NiftyNotification.getInstance().show(this.getFragmentActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            promptWrapper.showContent();
            collectionListView.onRefreshComplete();
            if (!refresh) {
                pageOffset -= 20;
            }
        } else {
            // Pull-to-refresh is disabled while the loading prompt shows; onFinish turns it back
            // to PULL_FROM_START.
            if (showLoading) {
                promptWrapper.showLoading();
                collectionListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            requestCollections(refresh);
        }
    }

    /**
     * 请求数据
     *
     * @param refresh
     */
    private void requestCollections(final boolean refresh) {
        if (refresh) {
            // A refresh always restarts at offset zero, whatever pages were loaded before.
            pageOffset = 0;
        }
        APIHelper.getInstance().getCollectedVideoList(this, pageOffset, 20, new DefaultCallback<VideoCollectionBean>() {
            @Override
            public void onSuccess(VideoCollectionBean info) {
                // Null only after onDestroy, so the reply is ignored.
                if (collectionItems == null) {
                    return;
                }
                // A null body shows the empty prompt and leaves the list and isLastPage as they
                // were.
                if (info == null) {
                    promptWrapper.showEmpty();
                } else {
                    List<VideoCollectionBean.VideoCollectionInfo> list = info.getCollectionList();
                    // A missing list or fewer than 20 items marks the last page; for example, 7
                    // items at offset 40 means no request for offset 60 follows.
                    if (list == null || list.size() < 20) {
                        isLastPage = true;
                    } else {
                        isLastPage = false;
                    }
                    // A refresh replaces the shown items, and a next page is appended to them.
                    if (refresh) {
                        collectionItems.clear();
                    }
                    if (list != null) {
                        collectionItems.addAll(list);
                    }
                    collectionAdapter.notifyDataSetChanged();
                    if (collectionItems.size() == 0) {
                        promptWrapper.showEmpty();
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Moves back the step taken by the last-item listener so the same offset is asked
                // for again.
                if (!refresh) {
                    pageOffset -= 20;
                }
                promptWrapper.showContent();
            }

            @Override
            public void onFinish() {
                // Turns pull-down back on, since loadData disabled it for a load with the loading
                // prompt, and ends any running pull state.
                collectionListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                collectionListView.onRefreshComplete();
            }

        });
    }

    private void showCancelDialog(String msg, final int position) {
        MyAlertDialog myAlertDialog = new MyAlertDialog(this);
        myAlertDialog.setMessage(msg);
        myAlertDialog.setNegativeText("取消");
        myAlertDialog.showPositiveButton("确定");
        myAlertDialog.setCallback(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositiveClick() {
                cancelCollection(position);
            }

            @Override
            public void onNegativeClick() {
            }
        });
        myAlertDialog.show();
    }

    /**
     * 根据位置position，取消collectionItems中在此位置的点播
     *
     * @param position
     */
    private void cancelCollection(final int position) {
        // Returns without a request when the activity is destroyed, the index lies past the end or
        // the entry is null.
        if (collectionItems == null || position > (collectionItems.size() - 1) || collectionItems.get(position) == null)
            return;

        loadingDialog.showLoading(getString(R.string.video_collection_canceling));

        // The server is told which entry to cancel by its point id.
        APIHelper.getInstance().cancelCollect(collectionItems.get(position).getPointId(), new DefaultStringCallback() {
            @Override
            public void onSuccess(String response) {
                // The entry is removed through the adapter, and an emptied adapter switches the
                // list to the empty prompt.
                collectionAdapter.removeInfo(position);
                if (collectionAdapter.getCount() <= 0) {
                    promptWrapper.showEmpty();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // For 20029 and 20031 the entry is removed as on success; any other code leaves it
                // in place and shows a toast.
                if (CODE_20029.equals(code) || CODE_20031.equals(code)) {
                    collectionAdapter.removeInfo(position);
                    if (collectionAdapter.getCount() <= 0) {
                        promptWrapper.showEmpty();
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.video_collection_cancel_failed));
                }
            }

            @Override
            public void onFinish() {
                // The loading dialog is closed here and not in onSuccess or onFailure.
                loadingDialog.dismiss();
            }
        });
    }
}
