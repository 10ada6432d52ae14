/*
 * Binds the views of a LiveOftenFragment through a ButterKnife Finder and later clears those
 * references. inject looks up each required view and casts it where the field has a narrower type.
 * It also attaches click listeners that call errorMore for the more view and retry for the retry
 * view. reset nulls every field that inject set, so the fragment keeps no views after teardown.
 */
package tv.douyu.nf.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import plugin.tv.douyu.android.R;

public class LiveOftenFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final LiveOftenFragment target, Object source) {
		View view;
		// findRequiredView fails when the id is absent, and the description string names the field
		// in that failure.
		target.errorMessage = (TextView) finder.findRequiredView(source, R.id.error_message, "field 'errorMessage'");
		view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'errorMore'");
		target.more = (TextView) view;
		// DebouncingOnClickListener ignores clicks that come in quick succession, so a rapid
		// double tap does not run errorMore twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.errorMore();
			}
		});
		view = finder.findRequiredView(source, R.id.retry, "field 'retry' and method 'retry'");
		target.retry = (TextView) view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.retry();
			}
		});
		// The loading id comes from the SweetAlert library's resource class, which matches the
		// annotation on the field.
		target.loading = finder.findRequiredView(source, cn.pedant.SweetAlert.R.id.loading, "field 'loading'");
		target.loadFailed = finder.findRequiredView(source, R.id.load_failed, "field 'loadFailed'");
		target.loadEmpty = finder.findRequiredView(source, R.id.load_empty, "field 'loadEmpty'");
		target.emptyIcon = (ImageView) finder.findRequiredView(source, R.id.empty_icon, "field 'emptyIcon'");
		target.empty_message = (TextView) finder.findRequiredView(source, R.id.empty_message, "field 'empty_message'");
		target.empty_retry = (TextView) finder.findRequiredView(source, R.id.empty_retry, "field 'empty_retry'");
		target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
	}

	public static void reset(LiveOftenFragment target) {
		target.errorMessage = null;
		target.more = null;
		target.retry = null;
		target.loading = null;
		target.loadFailed = null;
		target.loadEmpty = null;
		target.emptyIcon = null;
		target.empty_message = null;
		target.empty_retry = null;
		target.recyclerView = null;
	}
}
