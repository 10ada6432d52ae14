/*
 * Shows the user's unreleased videos in a RecyclerView by merging paged server results with upload
 * tasks stored by WCSUploader and transcoding jobs from the bound VideoTransCodeService. Every
 * local item is keyed by its file path in cacheByPath, while videoList holds display order: local
 * items are inserted at the top and server items appended. A refresh clears the maps and the list
 * and requests page one; the response then re-merges local uploads and transcodes and drops and
 * cancels local uploads whose videoId the server already returns. Upload progress arrives through
 * onTaskRun, transcode progress through MyTransCodeServiceCallback, and a pause-all request
 * through EventBus, and each updates the cached bean and redraws its row. Row taps retry a failed
 * transcode, pause or resume an upload, or fetch a new upload token before restarting one.
 */
package tv.douyu.view.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.upload.WCSUploadTask;
import com.chinanetcenter.wcs.android.upload.WCSUploader;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.video.TranscodingBean;
import com.dy.video.UpLoadVideoInfoBean;
import com.dy.video.UploadVideoInfoActivityLocal;
import com.dy.video.VideoIndentBean;
import com.dy.video.VideoTransCodeService;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoNoReleaseAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.misc.service.VideoUploadService;
import tv.douyu.misc.util.DeviceUtils;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.model.bean.WCSUploadTaskWapper;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.SetupActivity;
import tv.douyu.view.activity.WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.MyAlertDialog;
import tv.douyu.view.eventbus.UploaderTasksEvent;
import tv.douyu.view.helper.NiftyNotification;

/**
 * Lists unreleased videos by merging three sources: server pages, upload tasks stored locally by
 * WCSUploader, and transcoding tasks held by the bound VideoTransCodeService. It also receives
 * upload progress through the WCSUploader.Callback method onTaskRun.
 */
public class VideoNoReleaseFragment extends BaseLazyFragment implements WCSUploader.Callback {


    @InjectView(R.id.video_list) RecyclerView mRecyclerView;
    /**
     * These two layouts use ids from the emptylayout library; hideErrorLayout hides both, and the
     * empty one is shown only when a load or a removal leaves videoList empty.
     */
    @InjectView(com.kanak.emptylayout.R.id.empty_layout) LinearLayout empty_layout;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError) TextView buttonError;
    @InjectView(R.id.buttonMore) TextView buttonMore;

    private LoadingDialog loadingDialog;

    private VideoNoReleaseAdapter adapter;

    /**
     * The adapter receives this same list instance, so every change here must be followed by a
     * notify call to keep the rows in step.
     */
    private List<MyVideoReleaseBean> videoList = new ArrayList<>();

    /**
     * Holds local beans keyed by getCacheKey, meaning the video file path or the upload file path;
     * server beans are added to videoList directly and never enter this map.
     */
    private HashMap<String, MyVideoReleaseBean> cacheByPath = new HashMap<>();
    /**
     * Finished local uploads whose server videoId is known, filled by mergeSqliteUploadData and
     * uploadVideoInfo; the load callback uses it to drop and cancel a local copy once a server
     * page lists the same videoId.
     */
    private HashMap<String, MyVideoReleaseBean> cacheByVideoId = new HashMap<>();

    /**
     * When true, onViewInflated skips the first load and leaves it to onVisible or
     * lazyLoad.
     */
    private boolean skipInitialLoad = false;

    /**
     * remoteCount is the total the server reports and loadedCount the number of server items
     * appended so far; updateTabTitle combines them with videoList's size. E.g. 3 local plus 10
     * loaded out of 25 gives 13 - 10 + 25 = 28.
     */
    private int remoteCount = 0;
    private int loadedCount = 0;
    /**
     * Set when the last page had at least 10 items, and cleared once loadedCount reaches the
     * server count; the scroll listener requests more only while it is true.
     */
    private boolean hasMore = false;
    /**
     * Set before a request and cleared in onSuccess and onFailure. The scroll listener checks it so
     * it does not start a second page load.
     */
    private boolean loading = false;

    /**
     * Latest list request, kept so that a refresh can cancel it before issuing a new request for
     * page one.
     */
    private RequestCall requestCall;

    /**
     * Set in onServiceConnected and cleared on disconnect or in onDestroyView; callers check it
     * for null because binding completes asynchronously and may not have happened yet.
     */
    private VideoTransCodeService transCodeService;

    /**
     * restartUpload treats a failed task as having an expired token only when its OperationMessage
     * matches both this code and this message.
     */
    private static final int tokenExpiredCode = 401;
    private static final String tokenExpiredMessage = "Token Expired";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // BIND_AUTO_CREATE starts the service if needed; transCodeService stays null until
        // onServiceConnected runs later, and onDestroyView unbinds only if it was ever set.
        getContext().bindService(new Intent(getContext(), VideoTransCodeService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        // Matched by unregister in onDestroyView; onEventMainThread receives UploaderTasksEvent
        // while registered.
        EventBus.getDefault().register(this);

        return createView(inflater, container, null, R.layout.fragment_video_has_release);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // On the lazy load, the list is reloaded from the first page with the loading dialog
        // shown.
        loadData(true, true);
    }

    /**
     * Each time the fragment becomes visible it refreshes from page one with the dialog, so
     * returning to this tab discards and rebuilds the whole list, local items included.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        loadData(true, true);
    }

    /**
     * Creates the dialog, the adapter and the paging scroll listener after the views are injected,
     * registers this fragment as the upload callback, and loads unless setSkipInitialLoad(true)
     * was called first.
     */
    @Override
    protected void onViewInflated() {
        super.onViewInflated();

        // Not cancelable, so the user cannot dismiss it mid-request; each request callback
        // dismisses it instead.
        loadingDialog = new LoadingDialog(getContext());
        loadingDialog.setCancelable(false);


        LinearLayoutManager manager = new LinearLayoutManager(getContext());

        mRecyclerView.setLayoutManager(manager);

        adapter = new VideoNoReleaseAdapter(videoList, getContext());
        // A tap is routed first by the bean's status, then by its transcode state, then by its
        // upload task's status.
        adapter.setDelegate(new VideoNoReleaseAdapter.VideoNoReleaseAdapterDelegate() {
            @Override
            public void onItemClick(MyVideoReleaseBean bean) {

                // For status -1 the live upload task is wrapped in WCSUploadTaskWapper and the raw
                // field cleared before putExtra, so the Intent carries the wrapper rather than the
                // task.
                if("-1".equals(bean.getStatus()))
                {
                    Intent intent = new Intent(getContext(), UploadVideoInfoActivityLocal.class);
                    bean.setUploadTaskWapper(new WCSUploadTaskWapper(bean.getUploadTask()));
                    bean.setUploadTask(null);
                    intent.putExtra("view_bean", bean);
                    getContext().startActivity(intent);
                }
                else {
                    // A failed transcode is reset to ready with zero progress, redrawn, and handed
                    // back to the service if it is bound.
                    if (bean.getTranscodingBean() != null && bean.getTranscodingBean().getStatus() == TranscodingBean.STATUS_FAIL) {//转码失败时点击重试
                        bean.getTranscodingBean().setStatus(TranscodingBean.STATUS_READY);
                        bean.getTranscodingBean().setProgress(0);

                        refreshItem(bean);
                        if (transCodeService != null) {
                            transCodeService.startTranscode(bean.getTranscodingBean());
                        }

                    } else {
                        WCSUploadTask task = null;

                        // Any exception from getUploadTask leaves task null, so the tap falls into
                        // the no-task branch.
                        try {
                            task = bean.getUploadTask();
                        } catch (Exception e) {
                            MasterLog.f(e.getMessage() + "");
                        }

                        if (task == null) {
                            // Server items with status 0, 1 or 2 have no upload task and only show
                            // a toast; other statuses ignore the tap.
                            if ("0".equals(bean.getStatus()) || "1".equals(bean.getStatus()) || "2".equals(bean.getStatus())) {
                                ToastUtils.show("未发布视频暂不能观看");
                            }
                        } else {
                            // Upload status 0 or 1 pauses the task, 3 resumes it and -1 restarts
                            // it through restartUpload; any other status ignores the tap.
                            if (task.getStatus() == 1 || task.getStatus() == 0) {
                                VideoUploadService.pauseTask(getContext(), task);
                            } else if (task.getStatus() == 3) {
                                // The source file must still pass isValidFile. The upload resumes
                                // when the network type is WIFI or when Config allows mobile
                                // uploads; otherwise a MOBILE type shows the settings dialog and
                                // any other type shows a disconnect toast.
                                if (!VideoTransCodeService.isValidFile(task.getFile())) {
                                    ToastUtils.show("文件不存在");
                                } else {
                                    String type = DeviceUtils.getNetworkTypeName(getContext());
                                    if ("WIFI".equalsIgnoreCase(type) || Config.getInstance(getContext()).isEnableUploadMobileNetwork()) {
                                        VideoUploadService.resumeTask(getContext(), task);//发起重传
                                    } else {
                                        if ("MOBILE".equalsIgnoreCase(type)) {
                                            showMobileDataDialog();
                                        } else {
                                            ToastUtils.show(R.string.network_disconnect);
                                        }
                                    }
                                }
                            } else if (task.getStatus() == -1) {//重传需要获取uploadtoken
                                // Same network gate as the resume branch, but restartUpload may
                                // first fetch a new upload token instead of restarting directly.
                                if (!VideoTransCodeService.isValidFile(task.getFile())) {
                                    ToastUtils.show("文件异常，上传失败");
                                } else {
                                    String type = DeviceUtils.getNetworkTypeName(getContext());
                                    if ("WIFI".equalsIgnoreCase(type) || Config.getInstance(getContext()).isEnableUploadMobileNetwork()) {
                                        restartUpload(task);
                                    } else {
                                        if ("MOBILE".equalsIgnoreCase(type)) {
                                            showMobileDataDialog();
                                        } else {
                                            ToastUtils.show("网络连接已断开");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemDeleted(MyVideoReleaseBean bean) {

                // Stored in a field because deleteBean and its server callback read
                // pendingDeleteBean rather than a parameter.
                pendingDeleteBean = bean;
                deleteBean();
            }
        });

        // With no item animator, the frequent notifyItemChanged calls from progress callbacks
        // redraw a row without running a change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                int itemCount = linearLayoutManager.getItemCount();
                // Paging needs hasMore and at least 5 items, and fires when the last visible
                // position is within 2 of the end while scrolling down. E.g. with 12 items
                // itemCount becomes 10, so reaching position 10 or 11 with dy > 0 loads the next
                // page.
                if (hasMore && videoList.size() >= 5) {
                    itemCount = itemCount - 2;
                    if (lastItemPosition >= itemCount && dy > 0) {
                        if (!loading) {
                            loadData(false, false);
                        }
                    }
                }
            }
        });

        // Replaces the global upload callback with this fragment so that onTaskRun gets progress;
        // onDestroyView puts back VideoUploadService.getCallback().
        VideoUploadService.setCallback(getContext(), this);//注册一个监听器
        if (!skipInitialLoad) {
            // Not a refresh: loadedCount is 0 here, so page one is fetched without the dialog and
            // the callback does not merge local tasks.
            loadData(false, true);
        }
    }

    /**
     * Offline, it shows a notification and the error layout, which also clears the list and the
     * counters. Online, it marks loading and optionally shows the dialog; a refresh also empties
     * the maps and the list, resets loadedCount and cancels the pending call. The request starts
     * at offset loadedCount, so a page load continues after the server items already appended.
     */
    public void loadData(boolean isShowLoading, boolean isrefresh) {

        if (!SoraApplication.getInstance().isNetworkAvailable()) {
            // Any exception from showing the notification is logged so that the error layout is
            // still shown.
            try {
                NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect),
                        R.id.notify_follow, null);
            } catch (Exception e) {
                MasterLog.f(e.getMessage() + "");
            }
            // hideErrorLayout also hides the empty layout before showErrorLayout, which leaves
            // only the error view visible.
            hideErrorLayout();
            hideActivityLoading();
            showErrorLayout();
        } else {
            loading = true;
            if (isShowLoading) {
                loadingDialog.showLoading();
            }
            if (isrefresh) {
                cacheByPath.clear();
                cacheByVideoId.clear();

                // The list is emptied and redrawn before the response arrives, so old rows are not
                // shown during the request; the callback clears again before merging.
                videoList.clear();
                adapter.notifyDataSetChanged();
                loadedCount = 0;
                hideErrorLayout();

                if (requestCall != null) {
                    requestCall.cancel();
                }
            }

            // loadedCount is the offset, and it only grows by the size of each page that is
            // returned.
            requestCall = APIHelper.getInstance().getUnreleasedVideoList(loadedCount, createLoadCallback(isrefresh));
        }

    }


    /**
     * Undoes the setup from onCreateView and onViewInflated: restores the global upload callback,
     * unregisters from EventBus, and unbinds only if the service connected, clearing its callback
     * so that it no longer refers to this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VideoUploadService.setCallback(getContext(), VideoUploadService.getCallback());//恢复全局上传回调
        EventBus.getDefault().unregister(this);
        if (transCodeService != null) {
            getContext().unbindService(serviceConnection);
            transCodeService.setCallback(null);
            transCodeService = null;
        }
    }

    @Override
    public void onTaskRun(WCSUploadTask task) {
        if (task != null) {
            MasterLog.f("vicyangupload", "onTaskRun task = " + task);
            // adapter is null until onViewInflated, so callbacks that arrive earlier are ignored.
            if (adapter != null) {
                if ("reload_task".equals(task.getExtra()) && isVisible()) {
                    MasterLog.f("vicyangupload", "global to no release  = onTaskRun ");
                    // 重新加入的任务：刷新整个列表
                    loadData(false, true);
                } else if (task.getStatus() == -2) {
                    MyVideoReleaseBean bean = findBeanByPath(getCacheKey(task));
                    if (bean != null) {
                        try {
                            cacheByPath.remove(getCacheKey(task));
                            videoList.remove(bean);
                        } catch (Exception e) {
                            MasterLog.f(e.getMessage() + "");
                        }
                    }
                    refreshItem(null);//刷新整个列表
                } else {
                    if (syncTaskToCache(task)) {
                        MasterLog.f("vicyangupload", "onTaskRun updatetocache " + task.toString());
                        refreshItem(task);
                    }
                    if (task.getStatus() == 2) {
                        MasterLog.f("vicyangupload", "onTaskRun STATUS_FINISH " + task.toString());
                        uploadVideoInfo(task);
                    }
                }
            }
        }
    }

    /**
     * isrefresh is captured so that the response knows whether to rebuild the list with local data
     * or to append a page.
     */
    public DefaultCallback<MyVideoReleaseModel> createLoadCallback(final boolean isrefresh) {

        return new DefaultCallback<MyVideoReleaseModel>() {
            @Override
            public void onSuccess(MyVideoReleaseModel data) {
                super.onSuccess(data);
                loading = false;
                loadingDialog.dismiss();
                // A null body goes to onFailure with a local code, which on a refresh still
                // rebuilds the list from local tasks.
                if (data == null) {
                    onFailure("-12343", "获取数据异常");
                } else {
                    hideErrorLayout();
                    remoteCount = 0;
                    try {
                        // remoteCount stays 0 when the count string is not an integer.
                        remoteCount = Integer.parseInt(data.getCount());
                    } catch (Exception e) {
                        MasterLog.f(e.getMessage() + "");
                    }
                    // A missing list or a page under 10 items means there is no further page; 10
                    // or more allows another request.
                    if (data.getList() == null || data.getList().size() < 10) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    if (isrefresh) {
                        videoList.clear();
                        cacheByPath.clear();
                        cacheByVideoId.clear();

                        // Uploads are merged before transcodes and both go through cacheBean,
                        // which inserts at index 0, so transcode items end up above upload items
                        // and all local items sit above the server page appended next.
                        mergeSqliteUploadData();
                        mergeTransCodeData();//检测有无转码任务
                    }

                    // A null list throws on the size call and is caught, which leaves loadedCount
                    // and the list unchanged.
                    try {
                        loadedCount += data.getList().size();
                        for (MyVideoReleaseBean bean : data.getList()) {
                            // When a server item's videoId matches a finished local upload, the
                            // local bean is removed and its task cancelled, so only the server
                            // copy remains.
                            if (cacheByVideoId.size() != 0) {
                                MyVideoReleaseBean cache = cacheByVideoId.get(bean.getVideoId());

                                if (cache != null && cache.getUploadTask() != null) {
                                    videoList.remove(cache);
                                    try {
                                        cacheByPath.remove(getCacheKey(cache));
                                    } catch (Exception e) {
                                        MasterLog.f(e.getMessage() + "");
                                    }
                                    WCSUploadTask task = cache.getUploadTask();
                                    VideoUploadService.cancelTask(SoraApplication.getInstance(), task);
                                }
                            }
                            videoList.add(bean);
                        }
                    } catch (Exception e) {
                        MasterLog.f(e.getMessage() + "");
                    }

                    // Paging also ends once every server item is loaded. E.g. count 20 after two
                    // pages of 10: loadedCount reaches 20 and clears hasMore, even though the last
                    // page had 10 items.
                    int count = NumberUtils.parseIntCeil(data.getCount());
                    if (count == loadedCount && count != 0) {
                        hasMore = false;
                    }

                    adapter.notifyDataSetChanged();

                    updateTabTitle();

                    // The empty layout is only ever shown here; hideErrorLayout at the start of
                    // the success path already hid it.
                    if (videoList.size() == 0) {
                        empty_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);

                loading = false;
                loadingDialog.dismiss();

                // On a failed refresh the server part is dropped and the list is rebuilt from
                // local uploads and transcodes only; a failed page load keeps what is already
                // shown.
                if (isrefresh) {

                    remoteCount = 0;
                    loadedCount = 0;

                    videoList.clear();
                    cacheByPath.clear();
                    cacheByVideoId.clear();

                    mergeSqliteUploadData();
                    mergeTransCodeData();
                    adapter.notifyDataSetChanged();

                    updateTabTitle();
                }

                // The error layout appears only when nothing, local or remote, is left to show.
                if (videoList.size() == 0) {
                    showErrorLayout();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideActivityLoading();

            }
        };
    }

    /**
     * The cast requires the host to be MyVideoActivity; a detached fragment gets null and is
     * skipped.
     */
    private void hideActivityLoading() {
        MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            activity.stopRefreshing();
        }
    }

    /**
     * The bean picked for deletion by the adapter delegate; the server callback reads this field
     * when it completes.
     */
    private MyVideoReleaseBean pendingDeleteBean;

    /**
     * Beans that the adapter reports as not editable are deleted through APIHelper and the list
     * then refreshed. Editable ones are removed locally: an upload task is paused if its status is
     * 1 and then cancelled, while a transcode job is cancelled if running and removed from the
     * service by path.
     */
    private void deleteBean() {
        if (pendingDeleteBean != null) {
            if (!VideoNoReleaseAdapter.isEditable(pendingDeleteBean)) {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(getContext());
                    loadingDialog.setCancelable(false);
                }

                if (!loadingDialog.isShowing()) {
                    loadingDialog.showLoading();
                }

                APIHelper.getInstance().deleteVideo(pendingDeleteBean.getHashId(), pendingDeleteBean.getVideoId(), "2",
                        new DefaultStringCallback() {
                            @Override
                            public void onSuccess(String data) {
                                loadingDialog.dismiss();
                                // After the local removal, the list is still reloaded from page
                                // one with the dialog.
                                videoList.remove(pendingDeleteBean);
                                try {
                                    cacheByPath.remove(getCacheKey(pendingDeleteBean));
                                } catch (Exception e) {
                                    MasterLog.f(e.getMessage() + "");
                                }
                                // Any upload task tied to the server item is cancelled as well.
                                WCSUploadTask task = pendingDeleteBean.getUploadTask();
                                VideoUploadService.cancelTask(SoraApplication.getInstance(), task);

                                refreshAfterRemove();

                                loadData(true, true);
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                loadingDialog.dismiss();
                                ToastUtils.show("删除视频失败");
                            }
                        });
            } else {
                WCSUploadTask task = pendingDeleteBean.getUploadTask();
                if (task != null) {
                    if (task.getStatus() == 1) {
                        VideoUploadService.pauseTask(getContext(), task);
                    }
                    videoList.remove(pendingDeleteBean);
                    try {
                        cacheByPath.remove(getCacheKey(pendingDeleteBean));
                    } catch (Exception e) {
                        MasterLog.f(e.getMessage() + "");
                    }
                    VideoUploadService.cancelTask(getContext(), task);

                    refreshAfterRemove();
                } else {
                    // Only a running transcode is cancelled, but the service is always asked to
                    // drop the job by the same path key that cacheByPath uses.
                    if (pendingDeleteBean.getTranscodingBean() != null && TranscodingBean.STATUS_TRANSING == pendingDeleteBean.getTranscodingBean().getStatus() && transCodeService != null) {
                        transCodeService.cancelTranscode(true);
                    }
                    if (transCodeService != null) {
                        transCodeService.removeBeanByPath(getCacheKey(pendingDeleteBean));
                    }
                    videoList.remove(pendingDeleteBean);
                    try {
                        cacheByPath.remove(getCacheKey(pendingDeleteBean));
                    } catch (Exception e) {
                        MasterLog.f(e.getMessage() + "");
                    }
                    refreshAfterRemove();
                }
            }

        }
    }

    /**
     * Updates the tab count and redraws after a removal; it can show the empty layout but never
     * hides it.
     */
    private void refreshAfterRemove() {
        updateTabTitle();
        adapter.notifyDataSetChanged();
        if (videoList.size() == 0) {
            empty_layout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * On connect the service gets a callback, and a visible fragment merges the transcodes at
     * once, because a load that finished before the binding found transCodeService null and
     * skipped them.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

            transCodeService.setCallback(null);
            transCodeService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            VideoTransCodeService.MyBinder binder = (VideoTransCodeService.MyBinder) service;

            transCodeService = binder.getService();

            transCodeService.setCallback(new MyTransCodeServiceCallback());

            MasterLog.f("vicyangupload", "onServiceConnected ");

            // While the fragment is hidden the merge waits for the refresh that onVisible
            // triggers.
            if (isVisible()) {

                if (mergeTransCodeData()) {
                    MasterLog.f("vicyangupload", "onServiceConnected add cache");
                    adapter.notifyDataSetChanged();
                    hideErrorLayout();
                    updateTabTitle();
                }
            }

        }
    };

    /**
     * Converts each job from getAllBeans with toReleaseBean and caches it; returns true if at
     * least one bean was added or updated, which tells the caller to redraw. A null or empty job
     * list returns false.
     */
    private boolean mergeTransCodeData() {
        MasterLog.f("vicyangupload", "merge TransCodeData  ");

        boolean hasData = false;

        if (transCodeService != null) {

            LinkedList<TranscodingBean> list = transCodeService.getAllBeans();
            if (list != null && list.size() != 0) {
                MasterLog.f("vicyangupload", "merge TransCodeData  size = " + list.size());
                for (TranscodingBean bean : list) {
                    if (bean != null) {
                        MyVideoReleaseBean myVideoReleaseBean = VideoTransCodeService.toReleaseBean(bean);
                        MasterLog.f("vicyangupload", "merge TransCodeData  " + (myVideoReleaseBean == null ? " bean null " : myVideoReleaseBean.toString()));
                        boolean status = cacheBean(myVideoReleaseBean);
                        if (status && !hasData) {
                            hasData = true;
                        }
                    }
                }
            }
        }
        return hasData;
    }

    /**
     * 合并本地数据库中的上传任务，已有 videoId 的任务记入 cacheByVideoId
     */
    private void mergeSqliteUploadData() {

        MasterLog.f("vicyangupload", "merge merge sqlite date  ");

        // WCSUploader.getInstance(...).getTasks() returns the locally stored tasks, or null. Tasks in state -2 are
        // skipped.
        List<WCSUploadTask> localTask = WCSUploader.getInstance(getContext()).getTasks();

        MasterLog.f("vicyangupload", "mergeUploadData2List localTask list size = " + (localTask == null ? 0 : localTask.size()));

        if (localTask != null) {
            for (int i = 0; i < localTask.size(); i++) {
                WCSUploadTask task = localTask.get(i);
                if (task != null && task.getStatus() != -2) {
                    MasterLog.f("vicyangupload", "merge merge sqlite date  " + task);
                    // A synced bean is indexed by videoId only when its status is 2 and it has
                    // both an upload task and a videoId, so the load callback can swap it for the
                    // server copy.
                    if (syncTaskToCache(task)) {
                        MyVideoReleaseBean bean = findBeanByPath(getCacheKey(task));
                        if ("2".equals(bean.getStatus()) && bean.getUploadTask() != null && !TextUtils.isEmpty(bean.getVideoId())) {
                            cacheByVideoId.put(bean.getVideoId(), bean);
                        }
                    }
                }
            }
        }
    }


    /**
     * Holds one task at a time; resumeUploadWithToken applies the new token to whatever task is
     * stored here when the response arrives.
     */
    WCSUploadTask tokenRetryTask;

    /**
     * A task that failed with the expired-token code and message fetches a new token by its local
     * id first; any other task is cancelled, reset and started again through startTaskIfAllowed.
     */
    private void restartUpload(WCSUploadTask task) {
        if (task != null) {

            OperationMessage op = task.getOperationMessage();
            //token 过期时先重新获取 token
            if (task.getStatus() == -1 && op != null &&
                    op.getCode() == tokenExpiredCode && tokenExpiredMessage.equals(op.getMessage())) {
                tokenRetryTask = task;
                requestUploadToken(task.getLocalId());
            } else {
                VideoUploadService.cancelTask(getContext(), task);//重复的任务取消
                task.reset();
                VideoUploadService.startTaskIfAllowed(getContext(), task, true);
            }
        }
    }

    /**
     * An empty source id does nothing and shows no dialog; otherwise the dialog stays until the
     * ident request succeeds or fails.
     */
    private void requestUploadToken(String sourceId) {

        if (!TextUtils.isEmpty(sourceId)) {

            loadingDialog.showLoading();

            APIHelper.getInstance().getVideoIdent(sourceId, new DefaultCallback<VideoIndentBean>() {
                @Override
                public void onSuccess(VideoIndentBean data) {
                    loadingDialog.dismiss();
                    if (data != null) {
                        // A null response only dismisses the dialog, and the task keeps its failed
                        // state.
                        resumeUploadWithToken(data.getUpload_token(), data.getUpload_url());
                    }
                }

                @Override
                public void onFailure(String code, String msg) {
                    loadingDialog.dismiss();
                    ToastUtils.show("获取上传token失败");
                }
            });
        }

    }

    /**
     * Needs both a stored task and a non-empty token. The server URL is replaced only when one is
     * returned, otherwise the old one is kept, and the task is cancelled before it is reset and
     * restarted.
     */
    private void resumeUploadWithToken(String uploadToken, String serverURL) {

        if (tokenRetryTask != null && !TextUtils.isEmpty(uploadToken)) {
            VideoUploadService.cancelTask(getContext(), tokenRetryTask);//重复的任务取消

            tokenRetryTask.setUploadToken(uploadToken);
            if (!TextUtils.isEmpty(serverURL)) {
                tokenRetryTask.setServerUrl(serverURL);
            }

            tokenRetryTask.reset();
            VideoUploadService.startTaskIfAllowed(getContext(), tokenRetryTask, true);
        }

    }


    /**
     * Writes the count into the second title of the activity's pager adapter, clamped to 0; any
     * exception from the activity's fields is logged.
     */
    private void updateTabTitle() {
        MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            try {
                int unReleaseCount = videoList.size() - loadedCount + remoteCount;
                unReleaseCount = unReleaseCount < 0 ? 0 : unReleaseCount;
                activity.pagerAdapter.getTitles()[1] = "未发布" + " " + unReleaseCount;
                activity.mTabStrip.notifyDataSetChanged();
            } catch (Exception e) {
                MasterLog.f(e.getMessage() + "");
            }

        }
    }


    /**
     * Besides showing the error view and wiring the retry and help buttons, it clears the list,
     * both maps and both counters, so the tab title falls to 0.
     */
    protected void showErrorLayout() {
        try {
            error_layout.setVisibility(View.VISIBLE);
            buttonError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry does a full refresh with the dialog.
                    loadData(true, true);
                }
            });
            buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The help button opens WebActivity with APIHelper's helper URL and the help
                    // title string.
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", APIHelper.getInstance().getHelperUrl());
                    intent.putExtra("title", getResources().getString(R.string.title_help));
                    getContext().startActivity(intent);
                }
            });
        } catch (Exception e) {
            MasterLog.f(e.getMessage() + "");
        }
        videoList.clear();
        cacheByPath.clear();
        cacheByVideoId.clear();
        loadedCount = 0;
        remoteCount = 0;

        updateTabTitle();

    }

    /**
     * Hides both the error and empty views; any exception is logged.
     */
    protected void hideErrorLayout() {
        try {
            error_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            MasterLog.f(e.getMessage() + "");
        }

    }

    /**
     * Inserts a new local bean at the top of videoList and under its path. If the path is already
     * cached, the existing bean keeps its row and receives the new upload task and transcoding
     * bean when present and always the new status. Returns false only for null or a bean with an
     * empty key.
     */
    private boolean cacheBean(MyVideoReleaseBean videoBean) {

        boolean add2List = false;

        if (videoBean != null) {
            MyVideoReleaseBean bean = findBeanByPath(getCacheKey(videoBean));
            if (bean == null) {
                String key = getCacheKey(videoBean);
                if (TextUtils.isEmpty(key)) {
                    return add2List;
                }
                cacheByPath.put(key, videoBean);
                videoList.add(0, videoBean);
            } else {
                WCSUploadTask task = videoBean.getUploadTask();
                if (task != null) {
                    bean.setUploadTask(task);
                }
                TranscodingBean transcodingBean = videoBean.getTranscodingBean();
                if (transcodingBean != null) {
                    bean.setTranscodingBean(transcodingBean);
                }
                bean.setStatus(videoBean.getStatus());
            }

            add2List = true;
        }

        return add2List;
    }

    /**
     * 将上传任务同步到缓存中的视频 bean
     */
    private boolean syncTaskToCache(WCSUploadTask task) {
        // Uses the cached bean for the task's path, or builds one from the task's extra JSON;
        // returns false for a task with no file path or an unparseable extra. The task is set
        // before cacheBean so an existing bean holds the latest task.
        boolean ret = false;
        if (!TextUtils.isEmpty(getCacheKey(task))) {
            MyVideoReleaseBean bean = findBeanByPath(getCacheKey(task));
            if (bean == null) {
                bean = parseBeanFromTask(task);
            }
            if (bean != null) {
                bean.setUploadTask(task);
                cacheBean(bean);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * An empty path never matches, so a bean without a key is never found.
     */
    private MyVideoReleaseBean findBeanByPath(String path) {
        MyVideoReleaseBean bean = null;
        if (!TextUtils.isEmpty(path)) {
            bean = cacheByPath.get(path);
        }

        return bean;
    }

    /**
     * For a release bean a non-empty video file path overrides the upload file path; a task uses
     * its file path and a transcoding bean its destination path. Any other type, null or a failed
     * lookup yields an empty string, which callers treat as having no key.
     */
    private String getCacheKey(Object object) {

        String key = "";

        if (object != null) {
            if (object instanceof MyVideoReleaseBean) {
                String path = ((MyVideoReleaseBean) object).getVideoFilePath();
                try {
                    key = ((MyVideoReleaseBean) object).getUploadTask().getFile().getAbsolutePath();
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }
                if (!TextUtils.isEmpty(path)) {
                    key = path;
                }
            } else if (object instanceof WCSUploadTask) {
                try {
                    key = ((WCSUploadTask) object).getFile().getAbsolutePath();
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }
            } else if (object instanceof TranscodingBean) {
                try {
                    key = ((TranscodingBean) object).getDestPath();
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }
            }
        }

        return key;
    }

    /**
     * Used by the transcode callbacks to turn a service job into a list bean.
     */
    private MyVideoReleaseBean fromTranscodingBean(TranscodingBean bean) {

        return VideoTransCodeService.toReleaseBean(bean);
    }

    /**
     * 这里只是获取上传视频的上传信息，转码的信息依旧在转码bean中
     */
    private MyVideoReleaseBean parseBeanFromTask(WCSUploadTask task) {

        // The bean is deserialized from the task's extra string with fastjson; a missing file
        // path, an empty extra or a parse failure returns null.
        MyVideoReleaseBean videoReleaseBean = null;

        if (!TextUtils.isEmpty(getCacheKey(task))) {

            String extra = task.getExtra();
            if (!TextUtils.isEmpty(extra)) {

                try {
                    videoReleaseBean = JSON.parseObject(extra, MyVideoReleaseBean.class);
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }

                if (videoReleaseBean != null) {
                    videoReleaseBean.setUploadTask(task);
                }

            }
        }

        return videoReleaseBean;
    }


    /**
     * Takes effect only when called before onViewInflated, the one method that reads the flag.
     */
    public void setSkipInitialLoad(boolean skipInitialLoad) {
        this.skipInitialLoad = skipInitialLoad;
    }


    /**
     * EventBus delivers this on the main thread; only events of type 1 pause uploads, and only
     * while the fragment is added and holds local items.
     */
    public void onEventMainThread(UploaderTasksEvent event) {

        MasterLog.f("netupload", "onEventMainThread pause all");

        if (event != null && 1 == event.type) {
            if (cacheByPath.size() != 0 && isAdded()) {
                try {
                    pauseAllTasks();
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }
            }
        }
    }

    /**
     * Pauses in place each cached upload whose status is 0 or 1, then redraws all rows; an
     * exception during the loop is logged, and the redraw still runs.
     */
    private void pauseAllTasks() throws RuntimeException {

        MasterLog.f("netupload", "onEventMainThread pause all refreshTask2Pause");

        if (cacheByPath.size() != 0) {

            Collection<MyVideoReleaseBean> tmplist = cacheByPath.values();

            try {
                for (MyVideoReleaseBean bean : tmplist) {
                    if (bean != null && bean.getUploadTask() != null && (bean.getUploadTask().getStatus() == 1 || bean.getUploadTask().getStatus() == 0)) {
                        bean.getUploadTask().pause();
                    }
                }
            } catch (Exception e) {
                MasterLog.f(e.getMessage() + "");
            }

            MasterLog.f("netupload", "onEventMainThread pause all refreshTask2Pause notifyDataSetChanged");

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Offers to open SetupActivity where mobile uploads can be enabled; the cancel button does
     * nothing.
     */
    private void showMobileDataDialog() {
        MyAlertDialog alertDialog = new MyAlertDialog(getContext());
        alertDialog.setMessage("非WIFI网络环境，上传已暂停\n可在设置中开启3G/4G下自动上传视频");
        alertDialog.setNegativeText("取消");
        alertDialog.showPositiveButton("去设置");
        alertDialog.setCallback(new MyAlertDialog.EventCallBack() {
            @Override
            public void onPositiveClick() {
                ToastUtils.show("流量上传开关已关闭,请先开启");
                startActivity(new Intent(getContext(), SetupActivity.class));
            }

            @Override
            public void onNegativeClick() {

            }
        });
        alertDialog.show();
    }

    /**
     * Called when an upload reaches status 2: it sends the transcode's UpLoadVideoInfoBean, with
     * the record id taken from the task's OperationMessage message. Nothing is sent when the bean,
     * its transcoding bean or the info is missing, because the caught exception leaves
     * upLoadVideoInfoBean null.
     */
    private void uploadVideoInfo(final WCSUploadTask task) {

        UpLoadVideoInfoBean upLoadVideoInfoBean = null;
        String recordId = "";

        try {
            MyVideoReleaseBean videoReleaseBean = findBeanByPath(getCacheKey(task));
            upLoadVideoInfoBean = videoReleaseBean.getTranscodingBean().getUpLoadVideoInfoBean();
            recordId = task.getOperationMessage().getMessage();
        } catch (Exception e) {
            MasterLog.f("vicyang", e.getMessage() + "");
        }


        if (upLoadVideoInfoBean != null) {

            DYApiManager.getInstance().uploadVideoInfo(SoraApplication.getInstance(), recordId, upLoadVideoInfoBean, new HttpCallback() {
                @Override
                public void onSuccess(Object o, String s) {

                    String data = "";

                    try {
                        data = JSON.parseObject(s).getString("data");
                    } catch (Exception e) {
                        MasterLog.a(e);
                    }

                    // A data field that parses to a non-zero number becomes the videoId: the bean
                    // gets status 2, is saved with its task and indexed by videoId so the next
                    // server page replaces it. Any other reply cancels the task and refreshes the
                    // list.
                    if (!TextUtils.isEmpty(data) && NumberUtils.parseLongCeil(data) != 0) {
                        //updateDBVideoId
                        try {
                            MyVideoReleaseBean myVideoReleaseBean = findBeanByPath(getCacheKey(task));

                            myVideoReleaseBean.setVideoId(data);
                            myVideoReleaseBean.setStatus("2");
                            myVideoReleaseBean.setHashId("hashid");
                            myVideoReleaseBean.setUpdateTime((System.currentTimeMillis() / 1000) + "");

                            VideoUploadService.saveTaskBean(SoraApplication.getInstance(), myVideoReleaseBean, task);//update
                            myVideoReleaseBean.setUploadTask(task);

                            cacheByVideoId.put(data, myVideoReleaseBean);
                            refreshItem(myVideoReleaseBean);
                        } catch (Exception e) {
                            MasterLog.a(e);
                        }
                    } else {
                        VideoUploadService.cancelTask(SoraApplication.getInstance(), task);
                        loadData(false, true);
                    }

                }

                @Override
                public void onFailure(int code, String msg) {

                    // On failure the bean gets status -1 and is saved, so a later tap on it opens
                    // UploadVideoInfoActivityLocal.
                    MyVideoReleaseBean myVideoReleaseBean = findBeanByPath(getCacheKey(task));

                    if (myVideoReleaseBean != null) {
                        myVideoReleaseBean.setStatus("-1");
                        VideoUploadService.saveTaskBean(SoraApplication.getInstance(), myVideoReleaseBean, task);//update
                        myVideoReleaseBean.setUploadTask(task);
                        refreshItem(myVideoReleaseBean);
                    }
                    MasterLog.f("vicyang", "requestForUploadVideoInfo  error = " + code + "\nmsg = " + msg);
                }
            });
        }

    }

    /**
     * Accepts a bean, a task or a transcoding bean and redraws only its row when its path is
     * cached and its bean is in videoList; null, an unknown key or a bean missing from the list
     * redraws everything.
     */
    private void refreshItem(Object t) {

        if (t == null) {
            adapter.notifyDataSetChanged();
        } else {
            int position = -1;
            MyVideoReleaseBean bean = null;

            bean = findBeanByPath(getCacheKey(t));

            if (bean != null) {
                position = videoList.indexOf(bean);
            }

            MasterLog.f("vicyang", "notify item pos = " + position);
            if (position == -1) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemChanged(position);
            }
        }

    }

    /**
     * Relays service events to the rows: progress only redraws, while completion and failure
     * convert the job with toReleaseBean and cache it, adding a new top row when the path is new.
     */
    class MyTransCodeServiceCallback implements VideoTransCodeService.TransCodeServiceCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(TranscodingBean bean) {
            refreshItem(bean);
        }

        @Override
        public void onCompleted(TranscodingBean bean) {
            if (bean != null) {
                try {
                    MasterLog.f("vicyangupload", "onTranscodingComplete");

                    MyVideoReleaseBean myVideoReleaseBean = fromTranscodingBean(bean);

                    // Completion skips beans without a key; onFailed relies on cacheBean returning
                    // false for them instead.
                    if (myVideoReleaseBean != null && !TextUtils.isEmpty(getCacheKey(myVideoReleaseBean))) {

                        if (cacheBean(myVideoReleaseBean)) {
                            MasterLog.f("vicyangupload", "onTranscodingComplete add cache " + myVideoReleaseBean.toString());
                            refreshItem(myVideoReleaseBean);
                        }
                    }
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }
            }
        }

        @Override
        public void onFailed(TranscodingBean bean) {
            if (bean != null) {
                try {
                    MasterLog.f("vicyangupload", "onTranscodingFail ");

                    MyVideoReleaseBean myVideoReleaseBean = fromTranscodingBean(bean);

                    if (cacheBean(myVideoReleaseBean)) {
                        MasterLog.f("vicyangupload", "onTranscodingFail add cache " + myVideoReleaseBean.toString());
                        refreshItem(myVideoReleaseBean);
                    }
                } catch (Exception e) {
                    MasterLog.f(e.getMessage() + "");
                }
            }
        }
    }
}
