/*
 * Binds the fragment's list, empty, error and two button views to its fields by looking each one
 * up by resource id, and clears those fields again on reset.
 */
package tv.douyu.view.fragment;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class VideoNoReleaseFragment$$ViewInjector
{
	/**
	 * Each lookup uses findRequiredView, whose description string names the field in the error
	 * raised when source lacks that id; the empty and error layouts use ids from the emptylayout
	 * library's R class.
	 */
	public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.VideoNoReleaseFragment target, Object source)
	{
		target.mRecyclerView = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.video_list, "field 'mRecyclerView'");
		target.empty_layout = (android.widget.LinearLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
		target.error_layout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
		target.buttonError = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
		target.buttonMore = (android.widget.TextView) finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
	}

	/**
	 * Nulls every injected field so the fragment keeps no view references.
	 */
	public static void reset(tv.douyu.view.fragment.VideoNoReleaseFragment target)
	{
		target.mRecyclerView = null;
		target.empty_layout = null;
		target.error_layout = null;
		target.buttonError = null;
		target.buttonMore = null;
	}
}
