/*
 * Shows a stored video search result in a grid. The result comes from the base class and is set by
 * a caller before the view is built or before onReload. Each load puts the result into a fresh
 * list, builds an adapter over that list and tells the grid whether more pages exist.
 */
package tv.douyu.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.control.adapter.VideoSearchAdapter;
import tv.douyu.misc.util.Util;
import tv.douyu.model.bean.SearchVideoBean;
import tv.douyu.model.bean.VideoSearchResultBean;
import tv.douyu.view.view.HeaderGridView;

public class VideoSearchAllFragment extends VideoSearchBaseFragment {
    @InjectView(R.id.gridview_result)
    HeaderGridView mHeaderGridView;

    private VideoSearchAdapter adapter = null;
    private List<SearchVideoBean> videoList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_video_search_all);
        loadSearchResult();
        return view;
    }

    @Override
    protected void onReload() {
        // Clears the list before reloading. loadSearchResult then makes a new list and a new
        // adapter built on it.
        videoList = null;
        loadSearchResult();
    }

    /**
     * With no stored result nothing happens, and the previous list and adapter are kept.
     */
    private void loadSearchResult() {
        VideoSearchResultBean searchVideoBean = getSearchResult();
        if (searchVideoBean != null) {
            videoList = new ArrayList<>();
            adapter = null;
            showSearchResult(searchVideoBean);
        }
    }

    private void showSearchResult(VideoSearchResultBean searchVideoBean) {
        // A null or empty result list returns early and leaves the grid as it was.
        if (searchVideoBean.getSearchVideoBeenList() == null || searchVideoBean.getSearchVideoBeenList().size() == 0) {
            return;
        }
        // Fewer than 20 items marks the last page: 15 items set it to true, while 20 or more set
        // it to false.
        if (searchVideoBean.getSearchVideoBeenList().size() < 20) {
            mHeaderGridView.setIsLastPage(true);
        } else {
            mHeaderGridView.setIsLastPage(false);
        }
        // videoList, the list the adapter displays, is passed to Util.appendList together with the
        // result list.
        Util.appendList(searchVideoBean.getSearchVideoBeenList(), videoList);
        if (adapter == null) {
            adapter = new VideoSearchAdapter(videoList);
            mHeaderGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}
