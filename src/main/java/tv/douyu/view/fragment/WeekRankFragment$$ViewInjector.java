/*
 * Binds WeekRankFragment's rank list and empty-state layout by id, both lookups required; reset
 * nulls the two fields again.
 */
package tv.douyu.view.fragment;

import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class WeekRankFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.fragment.WeekRankFragment target, Object source) {
    // The casts assume the layout declares rank_list as a ListView and rank_empty_layout as a
    // LinearLayout.
    target.rank_list = (ListView) finder.findRequiredView(source, R.id.rank_list, "field 'rank_list'");
    target.rank_empty_layout = (LinearLayout) finder.findRequiredView(source, R.id.rank_empty_layout, "field 'rank_empty_layout'");
  }

  public static void reset(tv.douyu.view.fragment.WeekRankFragment target) {
    target.rank_list = null;
    target.rank_empty_layout = null;
  }
}
