/*
 * Binds and releases the RecyclerView of LiveAllFragment for ButterKnife, after the views of its
 * parent fragment.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class LiveAllFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LiveAllFragment target, Object source) {
		// The parent fragment's views are bound first, since this class extends it.
		PullRefreshFragment$$ViewInjector.inject(finder, target, source);

		// findRequiredView fails with the quoted field name when the layout has no such id, rather
		// than leaving the field null.
		target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.live_all_recycler_view, "field 'recyclerView'");
	}

	public static void reset(LiveAllFragment target) {
		PullRefreshFragment$$ViewInjector.reset(target);

		target.recyclerView = null;
	}
}
