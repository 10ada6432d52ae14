/*
 * Shows one author's videos in a RecyclerView and appends pages as the user scrolls.
 * onViewInflated reads the author id, builds the adapter over the videos list and a scroll
 * listener, then asks for the first page; loadVideos is the only place that requests, with the
 * loading and lastPage flags deciding whether a call goes out.
 */
package tv.douyu.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.AuthorVideoListAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.model.bean.VideoInfoBean;

/**
 * The videos of one author (the "authorId" argument) on the author's page, newest first; the next
 * 20 load when the list is scrolled to its end. A tap plays the video.
 */
public class AuthorVideoListFragment extends SoraFragment {

    /**
     * Argument key that newInstance writes and onViewInflated reads the author id from.
     */
    private static final String ARG_AUTHOR_ID = "authorId";
    private static final int PAGE_SIZE = 20;

    private final List<VideoInfoBean> videos = new ArrayList<>();
    private AuthorVideoListAdapter adapter;
    private TextView emptyText;
    private String authorId;
    private boolean loading;
    /**
     * Set once a page comes back short or null; it is never cleared, so paging stops for the
     * fragment's life.
     */
    private boolean lastPage;

    public static AuthorVideoListFragment newInstance(String authorId) {
        AuthorVideoListFragment fragment = new AuthorVideoListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AUTHOR_ID, authorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, null, R.layout.fragment_author_video_list);
    }

    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        // A missing argument leaves authorId null, which makes loadVideos do nothing.
        authorId = getArguments() == null ? null : getArguments().getString(ARG_AUTHOR_ID);
        View root = getContentView();
        emptyText = (TextView) root.findViewById(R.id.author_video_empty);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.author_video_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AuthorVideoListAdapter(videos, getActivity());
        adapter.setListener(new AuthorVideoListAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position < videos.size()) {
                    videos.get(position).startVideoPlayer(getActivity());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Fires on every scroll step where the last row is visible; the flags in
                // loadVideos stop repeats. With no items findLastVisibleItemPosition returns -1,
                // which equals size minus one, so the check still passes.
                if (layoutManager.findLastVisibleItemPosition() >= videos.size() - 1) {
                    loadVideos();
                }
            }
        });
        loadVideos();
    }

    private void loadVideos() {
        if (loading || lastPage || authorId == null) {
            return;
        }
        loading = true;
        // The offset is the count already loaded: with 40 videos the request asks for items 40 to
        // 59.
        APIHelper.getInstance().getAuthorVideoList(getActivity(), authorId, videos.size(), PAGE_SIZE,
                new DefaultListCallback<VideoInfoBean>(getHandler()) {
                    @Override
                    public void onSuccess(List<VideoInfoBean> result) {
                        super.onSuccess(result);
                        // A page shorter than 20 marks the end: 20 results keep paging, 13 stop
                        // it.
                        if (result == null || result.size() < PAGE_SIZE) {
                            lastPage = true;
                        }
                        if (result != null) {
                            // New videos are appended; nothing is ever cleared, since there is no
                            // refresh.
                            videos.addAll(result);
                        }
                        adapter.notifyDataSetChanged();
                        // The empty text follows the whole list, not just this page.
                        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loading = false;
                    }
                });
    }
}
