/*
 * Loads and shows a category's videos in a pull-to-refresh grid. onViewInflated builds the adapter
 * over videoList, tap-to-play, the prompt wrapper and the listeners, then asks for the first page.
 * loadVideos reads the category arguments on every call, picks the first- or second-level request
 * and keeps one request in flight; the shared callback merges results, drives the prompt and ends
 * the refresh.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.VideoGridAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.VideoInfoBean;
import tv.douyu.view.helper.ListViewPromptMessageWrapper;

/**
 * A tab of a video category: the videos of the second-level category "pageId" (or, for "0", of
 * the whole first-level category "cateId"), in the order "action" asks for, 20 at a time.
 */
public class ChildVideoFragment extends SoraFragment {

    private static final int PAGE_SIZE = 20;

    public List<VideoInfoBean> videoList = new ArrayList<>();
    public ListViewPromptMessageWrapper promptWrapper;

    private PullToRefreshGridView gridView;
    private VideoGridAdapter adapter;
    /**
     * True between a request and its onFinish.
     */
    private boolean loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_child_video);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        gridView = (PullToRefreshGridView) getContentView().findViewById(R.id.child_video_grid);
        GridView grid = gridView.getRefreshableView();
        adapter = new VideoGridAdapter(videoList);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < videoList.size()) {
                    videoList.get(position).startVideoPlayer(getActivity());
                }
            }
        });
        promptWrapper = new ListViewPromptMessageWrapper(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVideos(true);
            }
        }, grid);
        // Only pull down is enabled; further pages come from the last-item listener.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.setOnRefreshListener(this);
        gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadVideos(false);
            }
        });
        loadVideos(true);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadVideos(true);
    }

    /** The first page again (refresh) or the page after the videos shown. */
    public void loadVideos(final boolean refresh) {
        // promptWrapper is made in onViewInflated, so calls before the view exists do nothing; the
        // loading flag drops overlapping requests.
        if (loading || promptWrapper == null) {
            return;
        }
        loading = true;
        // The loading prompt covers the grid only when there is nothing to show; a pull refresh
        // over videos keeps them visible.
        if (refresh && videoList.isEmpty()) {
            promptWrapper.showLoading();
        }
        // Without arguments an empty bundle makes every id null, which sends the request to the
        // first-level branch with a null cateId.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String cateId = args.getString("cateId");
        String pageId = args.getString("pageId");
        String action = args.getString("action");
        // Load-more starts after the videos held: with 20 shown the next request asks for offset
        // 20, 20 items.
        int offset = refresh ? 0 : videoList.size();
        DefaultListCallback<VideoInfoBean> callback = new DefaultListCallback<VideoInfoBean>(getHandler()) {
            @Override
            public void onSuccess(List<VideoInfoBean> result) {
                super.onSuccess(result);
                // Clearing waits for success, so a failed refresh keeps the old videos.
                if (refresh) {
                    videoList.clear();
                }
                if (result != null) {
                    videoList.addAll(result);
                }
                adapter.notifyDataSetChanged();
                if (videoList.isEmpty()) {
                    promptWrapper.showErrorMessage(getString(R.string.no_data_video));
                } else {
                    promptWrapper.showContent();
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The error text replaces the grid only when it is empty; otherwise the shown
                // videos stay.
                if (videoList.isEmpty()) {
                    promptWrapper.showErrorMessage(msg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading = false;
                // Resetting here frees the next request and stops the pull indicator.
                gridView.onRefreshComplete();
            }
        };
        // An empty or "0" pageId means the whole first-level category: pageId "0" with cateId "5"
        // asks by cateId "5", while pageId "12" asks by that second-level id and ignores cateId.
        if (TextUtils.isEmpty(pageId) || "0".equals(pageId)) {
            APIHelper.getInstance().getCate1VideoList1(getActivity(), offset, PAGE_SIZE, cateId, action, callback);
        } else {
            APIHelper.getInstance().getCate2VideoList1(getActivity(), offset, PAGE_SIZE, pageId, action, callback);
        }
    }
}
