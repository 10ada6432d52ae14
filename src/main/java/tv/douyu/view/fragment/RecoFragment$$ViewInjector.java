/*
 * Binds the recommend page views onto a RecoFragment: the view with id main becomes the
 * pull-to-refresh list reco_list, and expandStartLive becomes the start-live panel. Each lookup is
 * required, and reset clears both fields.
 */
package tv.douyu.view.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.ExpandableStartView;

public class RecoFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecoFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main, "field 'reco_list'");
    target.reco_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.expandStartLive, "field 'expandableStartView'");
    target.expandableStartView = (ExpandableStartView) view;
  }

  public static void reset(RecoFragment target) {
    target.reco_list = null;
    target.expandableStartView = null;
  }
}
