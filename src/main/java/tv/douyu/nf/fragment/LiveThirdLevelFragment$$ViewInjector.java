/*
 * Binds the fragment's recycler view, retry and empty-state text views by resource id, after
 * PullRefreshFragment's injector binds the inherited views. It also routes clicks on the retry
 * view to target.retry() through a debouncing listener. reset clears the bindings in the same
 * order, parent first, and then nulls each field set here.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveThirdLevelFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final LiveThirdLevelFragment target, Object source) {
        PullRefreshFragment$$ViewInjector.inject(finder, target, source);
        View view;
        // findRequiredView throws when the id is absent from source, so each field below is
        // non-null once inject returns.
        target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_third_level_recycler_view, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
        target.retry = (TextView) view;
        // The anonymous listener captures target, which is why the parameter is final.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        target.empty_message = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
        target.empty_retry = (TextView) finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
    }

    public static void reset(LiveThirdLevelFragment target) {
        PullRefreshFragment$$ViewInjector.reset(target);
        target.recyclerView = null;
        target.retry = null;
        target.empty_message = null;
        target.empty_retry = null;
    }
}
