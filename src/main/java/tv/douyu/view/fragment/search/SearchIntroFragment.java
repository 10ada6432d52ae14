/*
 * Shows the screen seen before a search: a list of hot keywords under a header that holds the
 * saved search history. Hot keywords come from a preference cache or from the API. On either path
 * showHotSearch installs the adapter before addIntroHeader builds the header, which reads that
 * adapter's count. Taps on hot keywords and history tags are reported to the hosting activity
 * through IntroActionListener, which onAttach takes from the activity.
 */
package tv.douyu.view.fragment.search;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import plugin.tv.douyu.android.R;

import tv.douyu.base.SoraFragment;
import tv.douyu.control.adapter.SearchHotAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.misc.util.ShardPreUtils;
import tv.douyu.view.view.tagview.OnTagClickListener;
import tv.douyu.view.view.tagview.Tag;
import tv.douyu.view.view.tagview.TagView;

public class SearchIntroFragment extends SoraFragment {
    /**
     * Cache lifetime in milliseconds, compared with the age of the stored hot keyword list.
     */
    private static final long CACHE_DURATION = 1800000;
    @InjectView(R.id.lv_search_intro)
    PullToRefreshListView mPullToRefreshListView;
    private TagView historyTagView;
    private LinearLayout historyContainer;
    private IntroActionListener introActionListener;
    private LinearLayout headerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_search_intro);
        // Pulling is turned off, so the view works as a plain list that can carry a header.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadHotSearch();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        // If the activity does not implement the interface, the failure is only logged and the
        // listener stays null.
        try {
            introActionListener = (IntroActionListener) activity;
        } catch (ClassCastException exception) {
            MasterLog.f("activity must implement IntroActionListener");
        }
        super.onAttach(activity);
    }

    /**
     * Needs searchHotAdapter to be set already, because it reads its count to hide the hot title
     * when the list is empty. Does nothing while the fragment is not added, for example when the
     * API reply arrives after detaching.
     */
    public void addIntroHeader() {
        if (isAdded()) {
            headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.search_intro_header, null);
            historyContainer = (LinearLayout) headerView.findViewById(R.id.ll_search_history);
            historyTagView = (TagView) headerView.findViewById(R.id.tagview_search_history);

            if (searchHotAdapter.getCount() == 0) {
                headerView.findViewById(R.id.fl_hot_search_title).setVisibility(View.GONE);
            } else {
                headerView.findViewById(R.id.fl_hot_search_title).setVisibility(View.VISIBLE);
            }

            // History is stored as one comma-separated string under the search_history key. An
            // empty value hides the whole history block.
            String all = getActivity().getSharedPreferences("search_history",
                    Context.MODE_PRIVATE).getString("search_history",
                    "");

            if (TextUtils.isEmpty(all)) {
                historyContainer.setVisibility(View.GONE);
            } else {
                historyContainer.setVisibility(View.VISIBLE);
                // Empty pieces are skipped, so "a,,b" gives two tags, a and b. Tag positions count
                // only the kept entries.
                String[] allstr = all.split(",");

                List<Tag> strs = new ArrayList<>();
                for (int i = 0; i < allstr.length; i++) {
                    if (!TextUtils.isEmpty(allstr[i])) {
                        Tag tag = new Tag(allstr[i]);
                        tag.textColor = getResources().getColor(R.color.text_color_black_light);
                        strs.add(tag);
                    }
                }

                historyTagView.addTags(strs);
                historyTagView.setOnTagClickListener(new OnTagClickListener() {
                    @Override
                    public void onTagClick(int position, Tag tag) {
                        String keyword = tag.text;
                        introActionListener.onSearchHistoryClick(keyword, position);
                    }
                });
                headerView.findViewById(R.id.tv_clear_search).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSearchHistory();
                    }
                });

            }
            mPullToRefreshListView.getRefreshableView().addHeaderView(headerView);
        }
    }

    /**
     * Uses the cached hot keywords if they are under 30 minutes old, and otherwise fetches 10 from
     * the API. Every path shows the list and then calls addIntroHeader.
     */
    private void loadHotSearch() {
        // A stored time of -1 is treated as no cache. For example, a time saved at T and read at T
        // + 1,000,000 ms is 1,000,000 ms old, which is under 1,800,000, so the cache is used.
        long nowtime = ShardPreUtils.getInstance().getDefaultLong("search_intro_today_hot_cache_time");
        // the cached hot keywords are reused while they are younger than CACHE_DURATION
        if (nowtime != -1 && System.currentTimeMillis() - nowtime < CACHE_DURATION) {
            showHotSearch(getCachedHotSearch());
            addIntroHeader();
        } else {
            // Asks for 10 keywords. On failure an empty list is shown, so the header is still
            // built, with the hot title hidden.
            APIHelper.getInstance().getTodayTopData(10, new DefaultListCallback<String>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(List<String> strings) {
                    super.onSuccess(strings);
                    // Saved together with the current time before display, so loads within the
                    // cache window skip the request.
                    cacheHotSearch(strings);
                    showHotSearch(strings);
                    addIntroHeader();
                }

                @Override
                public void onFailure(String s1, String s2) {
                    super.onFailure(s1, s2);
                    showHotSearch(new ArrayList<String>());
                    addIntroHeader();
                }
            });
        }
    }

    SearchHotAdapter searchHotAdapter;

    /**
     * Each call replaces the adapter. The click listener reads from the same keywords list the
     * adapter was given, so positions line up with rows.
     */
    private void showHotSearch(final List<String> keywords) {
        searchHotAdapter = new SearchHotAdapter(getActivity(), keywords);
        mPullToRefreshListView.setAdapter(searchHotAdapter);
        searchHotAdapter.setOnKeywordClickListener(new SearchHotAdapter.OnKeywordClickListener() {
            @Override
            public void onKeywordClick(int position) {
                if (position >= 0 && position <= keywords.size()) {
                    String keyword = keywords.get(position);
                    if (introActionListener != null) {
                        introActionListener.onHotSearchClick(keyword, position);
                    }
                }
            }
        });
    }

    /**
     * Every word is followed by a comma, so ["a","b"] is stored as "a,b,".
     */
    private void cacheHotSearch(List<String> strings) {
        StringBuilder sb = new StringBuilder();
        for (String word :
                strings) {
            sb.append(word).append(",");
        }
        ShardPreUtils.getInstance().putDefaultString("search_intro_today_hot_cache", sb.toString());
        ShardPreUtils.getInstance().putDefaultLong("search_intro_today_hot_cache_time", System.currentTimeMillis());
    }

    private List<String> getCachedHotSearch() {
        String cache = ShardPreUtils.getInstance().getDefaultString("search_intro_today_hot_cache");
        // String.split drops trailing empty strings, so "a,b," reads back as ["a","b"].
        // Arrays.asList returns a fixed-size list.
        return Arrays.asList(cache.split(","));
    }


    /**
     * Records a click event, then empties the stored history, removes the tags and hides the
     * block. historyTagView and historyContainer are set only by addIntroHeader, so that must have
     * run first.
     */
    public void clearSearchHistory() {
        PointManager.getInstance().dot("click_search_clear|page_search");
        getActivity().getSharedPreferences("search_history", Context.MODE_PRIVATE).edit().putString("search_history", "").commit();
        historyTagView.removeAllTags();
        historyContainer.setVisibility(View.GONE);
    }


    /**
     * Implemented by the hosting activity. position is the row index for hot keywords and the tag
     * index for history.
     */
    public interface IntroActionListener {
        void onHotSearchClick(String keyword, int position);

        void onSearchHistoryClick(String keyword, int position);
    }
}
