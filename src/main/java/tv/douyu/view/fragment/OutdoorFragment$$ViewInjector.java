/*
 * Binds OutdoorFragment's list field to the pull-to-refresh list under the main id, and reset sets
 * that field back to null.
 */
package tv.douyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

public class OutdoorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.OutdoorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'list'");
    target.list = (PullToRefreshListView) view;
  }

  public static void reset(tv.douyu.view.fragment.OutdoorFragment target) {
    target.list = null;
  }
}
