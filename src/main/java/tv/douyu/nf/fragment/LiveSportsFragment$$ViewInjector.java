/*
 * Binds the views of a LiveSportsFragment. inject first lets the PullRefreshFragment injector bind
 * the inherited views, then binds the sports recycler view and the empty retry text. reset clears
 * them in the same order, parent first.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class LiveSportsFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LiveSportsFragment target, Object source) {
		PullRefreshFragment$$ViewInjector.inject(finder, target, source);

		target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_sports_recycler_view, "field 'recyclerView'");
		target.empty_retry = (TextView) finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
	}

	public static void reset(LiveSportsFragment target) {
		PullRefreshFragment$$ViewInjector.reset(target);

		target.recyclerView = null;
		target.empty_retry = null;
	}
}
