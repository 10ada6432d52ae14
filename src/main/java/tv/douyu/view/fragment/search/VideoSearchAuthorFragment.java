/*
 * Shows a list for author results with pulling turned off. In this code it loads no data, and
 * onReload does nothing.
 */
package tv.douyu.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class VideoSearchAuthorFragment extends VideoSearchBaseFragment {

    @InjectView(R.id.lv_search_author)
    PullToRefreshListView mPullToRefreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container, null, R.layout.fragment_search_author);
        // With pull mode disabled the list acts as a plain list without refresh gestures.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        return view;
    }

    @Override
    protected void onReload() {

    }

}
