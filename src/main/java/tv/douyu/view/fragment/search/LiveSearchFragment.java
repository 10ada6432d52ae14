/*
 * Forwards searches to its SearchResultView. A keyword that arrives before that view exists is
 * held and replayed in onCreateView. Only the latest such keyword is kept, and every search asks
 * the view with true as its second argument.
 */
package tv.douyu.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.view.view.SearchResultView;

/**
 * The live-room half of the search page: the rooms and anchors found for a keyword, shown by a
 * SearchResultView.
 */
public class LiveSearchFragment extends SoraFragment {

    private SearchResultView resultView;
    /**
     * Keyword asked for while resultView was still null; a later call overwrites it.
     */
    private String pendingKeyword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_live_search);
        resultView = (SearchResultView) view.findViewById(R.id.live_search_result_view);
        // The page start time is stamped when the view is created, not when a search starts.
        resultView.setPageStartTime(System.currentTimeMillis());
        if (pendingKeyword != null) {
            resultView.search(pendingKeyword, true);
            // Cleared once it has been used, so it is replayed only once.
            pendingKeyword = null;
        }
        return view;
    }

    /** Searches the live rooms for keyword (once the view exists, if it does not yet). */
    public void search(String keyword) {
        // resultView is null until onCreateView has run.
        if (resultView == null) {
            pendingKeyword = keyword;
        } else {
            resultView.search(keyword, true);
        }
    }
}
