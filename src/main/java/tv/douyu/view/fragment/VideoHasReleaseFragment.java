/*
 * Shows the user's released videos in a RecyclerView, loaded page by page through
 * APIHelper.getReleasedVideoList, with the number already loaded as the offset. loadVideos is the
 * single entry point, called from view inflation, lazyLoad, onVisible, the scroll listener and the
 * error retry button. It either starts over or appends, and the callback from createCallback
 * updates videoList, loadedCount, hasMore, videoCount and the first tab title of the hosting
 * MyVideoActivity. The list area switches between items, the empty layout and the error layout
 * through hideErrorLayouts and showErrorLayout.
 */
package tv.douyu.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.BaseLazyFragment;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.adapter.VideoHasReleaseAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.misc.util.ToastUtils;
import tv.douyu.model.bean.MyVideoReleaseBean;
import tv.douyu.model.bean.MyVideoReleaseModel;
import tv.douyu.model.bean.VideoDetailsBean;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoPlayerActivity;
import tv.douyu.view.activity.WebActivity;
import tv.douyu.view.dialog.LoadingDialog;
import tv.douyu.view.dialog.ShareVideoWindow;
import tv.douyu.view.helper.NiftyNotification;

public class VideoHasReleaseFragment extends BaseLazyFragment {


    @InjectView(R.id.video_list)
    RecyclerView mListView;
    @InjectView(R.id.lly_bottom)
    LinearLayout mLlyBottom;
    @InjectView(com.kanak.emptylayout.R.id.empty_layout)
    LinearLayout empty_layout;
    @InjectView(com.kanak.emptylayout.R.id.error_layout)
    RelativeLayout error_layout;
    @InjectView(R.id.buttonError)
    TextView buttonError;
    @InjectView(R.id.buttonMore)
    TextView buttonMore;
    private VideoHasReleaseAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Never reassigned: it is cleared and refilled in place, and the adapter is told of each
     * change with notifyDataSetChanged.
     */
    private List<MyVideoReleaseBean> videoList = new ArrayList<>();
    /**
     * Offset for the next request: the sum of page sizes received since the last reset, so pages
     * of 10 and 7 give 17.
     */
    private int loadedCount = 0;
    /**
     * True only while the last page held at least 10 items and loadedCount has not reached the
     * server count.
     */
    private boolean hasMore = false;
    /**
     * Blocks overlapping page requests from the scroll listener; cleared in onSuccess and
     * onFailure.
     */
    private boolean loading = false;
    /**
     * Set through setLoadOnVisible; it only takes effect if set before onViewInflated runs.
     */
    private boolean loadOnVisible = false;
    /**
     * Server total from getCount, shown in the tab title; onEdit lowers it by one, and
     * showErrorLayout sets it to 0.
     */
    private int videoCount = 0;
    /**
     * Holds the most recent share window so it can be dismissed before the next one opens.
     */
    public ShareVideoWindow shareWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_video_has_release);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        loadingDialog = new LoadingDialog(getContext());
        // Not cancelable, so the dialog stays up until onSuccess or onFailure dismisses it.
        loadingDialog.setCancelable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mListView.setLayoutManager(linearLayoutManager);
        adapter = new VideoHasReleaseAdapter(videoList, getContext());
        adapter.setDelegate(new VideoHasReleaseAdapter.VideoEditerAdapterDelegate() {
            @Override
            public void onShare(MyVideoReleaseBean model) {
                if (model != null) {
                    if (shareWindow != null) {
                        shareWindow.dismiss();
                    }
                    // The cover must be a non-empty string starting with "http"; otherwise a toast
                    // is shown and no window opens, although any earlier window has already been
                    // dismissed.
                    if(TextUtils.isEmpty(model.getPicSrc()) || !model.getPicSrc().startsWith("http")){
                        ToastUtils.showToast("分享图片地址不正确");
                        return;
                    }
                    VideoDetailsBean videoDetailsBean=new VideoDetailsBean();
                    videoDetailsBean.setVideoTitle(model.getTitle());
                    videoDetailsBean.setContents(model.getContent());
                    videoDetailsBean.setHashId(model.getHashId());
                    videoDetailsBean.setVideoCover(model.getPicSrc());
                    // A new window is created for each share, so it shows the data of the video
                    // passed to it.
                    shareWindow = new ShareVideoWindow(getActivity(), 4, videoDetailsBean);
                    shareWindow.show();
                }
            }

            @Override
            public void onEdit(MyVideoReleaseBean model) {
                if (videoList == null) {
                    return;
                }
                // Only a model that was actually in the list lowers the count, which is floored at
                // 0 and then pushed to the tab title.
                if (videoList.remove(model)) {
                    videoCount = videoCount - 1;
                    if (videoCount < 0) {
                        videoCount = 0;
                    }
                    updateCountTitle();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemClick(int position) {
                // The adapter position indexes videoList directly, so the two must stay in the
                // same order.
                MyVideoReleaseBean videoReleaseBean = videoList.get(position);
                VideoPlayerActivity.start(getActivity(), videoReleaseBean.getHashId());
            }
        });
        mListView.setAdapter(adapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A next page is requested near the end of the list: with 10 items, a last visible
                // position of 8 (at least 10 - 2) while scrolling down (dy > 0) calls
                // loadVideos(false, false), which appends without a dialog. This happens only if
                // hasMore is set, at least 5 items are present and no load is running.
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int lastVisibleItem = ((LinearLayoutManager) layoutManager)
                        .findLastVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if (hasMore == true) {
                    if (videoList.size() >= 5) {
                        if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                            if (loading == false) {
                                loadVideos(false, false);
                            }
                        }
                    }
                }
            }
        });
        // This call passes reset false, so it appends at offset loadedCount to whatever videoList
        // already holds.
        if (loadOnVisible) {
            // 第一次加载无菊花
            loadVideos(false, true);
        }
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The lazy load also reloads from the start with the dialog shown.
        loadVideos(true, true);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible, the list is reloaded from the start with the
        // dialog shown.
        loadVideos(true, true);
    }

    /**
     * 加载视频列表
     */
    public void loadVideos(final boolean showDialog, final boolean reset) {
        // With no network, no request is sent: the notification is shown, with any exception
        // ignored, then the error layout is shown, which also empties the list and zeroes the
        // count. The loading flag is left as it was.
        if (!SoraApplication.getInstance().isNetworkConnected()) {
            try {
                NiftyNotification.getInstance().show(getActivity(), getString(R.string.network_disconnect), R.id.notify_follow, null);
            } catch (Exception e) {
            }
            // 直接显示错误提示
            hideErrorLayouts();
            updateActivityState();
            showErrorLayout();
            return;
        }
        loading = true;
        if (showDialog) {
            loadingDialog.showLoading();
        }
        // A reset empties the list and sets the offset to 0 before the request, so the first page
        // is fetched again; onSuccess clears the list once more for reset requests.
        if (reset) {
            videoList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadedCount = 0;
            hideErrorLayouts();
        }
        APIHelper.getInstance().getReleasedVideoList(loadedCount, createCallback(reset));
    }

    /**
     * The reset flag is captured per request, so each callback knows whether its page replaces the
     * list or is appended to it.
     */
    public DefaultCallback<MyVideoReleaseModel> createCallback(final boolean reset) {
        return new DefaultCallback<MyVideoReleaseModel>() {
            @Override
            public void onSuccess(MyVideoReleaseModel model) {
                super.onSuccess(model);
                loading = false;
                loadingDialog.dismiss();
                if (model == null) {
                    // A null model is sent through onFailure with a local code, so a reset request
                    // still ends on the error layout.
                    onFailure("-12343", "获取数据异常");
                } else {
                    hideErrorLayouts();
                    videoCount = 0;
                    try {
                        // An unparsable count leaves videoCount at 0.
                        videoCount = Integer.parseInt(model.getCount());
                    } catch (Exception e) {
                    }
                    updateCountTitle();
                    // A page of fewer than 10 items, or a null list, is treated as the last page.
                    if ((model.getList() != null) && model.getList().size() >= 10) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                    if (reset) {
                        videoList.clear();
                    }
                    try {
                        // If getList() is null, the exception is caught before loadedCount
                        // changes, so nothing is added.
                        loadedCount += model.getList().size();
                        videoList.addAll(model.getList());
                    } catch (Exception e) {
                    }
                    int total = NumberUtils.parseIntCeil(model.getCount());
                    // Example: count "30" and three full pages of 10 give loadedCount 30, which
                    // clears hasMore even though the last page was full. A total of 0 never
                    // triggers this.
                    if (total == loadedCount && total != 0) {
                        hasMore = false;
                    }
                    adapter.notifyDataSetChanged();
                    // The empty layout appears only after a successful response leaves the list
                    // with no items.
                    if (videoList.size() == 0) {
                        //显示空界面
                        empty_layout.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the activity's refresh indicator through updateActivityState.
                updateActivityState();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                loading = false;
                loadingDialog.dismiss();
                // A failed append keeps the items already shown; only a failed reset clears them
                // and shows the error layout.
                if (reset) {
                    videoList.clear();
                    adapter.notifyDataSetChanged();
                    showErrorLayout();
                }
            }
        };
    }

    private void updateActivityState() {
        // The host must be a MyVideoActivity; when the fragment has no activity, nothing is done.
        final MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            activity.stopRefreshing();
        }
    }

    /**
     * Returns true when a raw screen touch lies outside the view's box, with the right edge
     * widened by 300 px. Points on an edge count as outside. Example: a view at x=100 with width
     * 200 treats x=550 as inside and x=600 as outside. A null view returns false.
     */
    public boolean isTouchOutsideView(final View view, MotionEvent event) {
        if (view == null) {
            return false;
        }
        int[] location = new int[]{0, 0};
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int bottom = y + view.getHeight();
        int right = x + view.getWidth();
        // 右侧额外多算300像素
        if (event.getRawX() <= x || event.getRawX() >= (right + 300) || event.getRawY() <= y || event.getRawY() >= bottom) {
            return true;
        }
        return false;
    }

    private void updateCountTitle() {
        final MyVideoActivity activity = (MyVideoActivity) getActivity();
        if (activity != null) {
            try {
                // Writes the first tab title in place, then redraws the tab strip; any exception
                // here is swallowed.
                activity.pagerAdapter.getTitles()[0] = "已发布 " + videoCount;
                activity.mTabStrip.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    protected void showErrorLayout() {
        try {
            // The click listeners are set again on every call. Retry reloads from the start with
            // the dialog shown, and the other button opens the help URL in WebActivity.
            error_layout.setVisibility(View.VISIBLE);
            buttonError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadVideos(true, true);
                }
            });
            buttonMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), WebActivity.class);
                    i.putExtra("url", APIHelper.getInstance().getHelperUrl());
                    i.putExtra("title", getResources().getString(R.string.title_help));
                    getContext().startActivity(i);
                }
            });
        } catch (Exception e) {
        }
        // Showing the error also empties the list and sets the count in the tab title to 0.
        videoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        videoCount = 0;
        updateCountTitle();
    }

    protected void hideErrorLayouts() {
        try {
            // Hides both the error and empty layouts; exceptions, such as from views that are
            // already null, are ignored.
            error_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    public void setLoadOnVisible(boolean loadOnVisible) {
        this.loadOnVisible = loadOnVisible;
    }

}
