/*
 * Wires the rank screen's pager and segment control into a RankFragment: inject looks up each view
 * by id as required and casts it onto the target's field, and reset nulls both fields again.
 */
package tv.douyu.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.sevenheaven.segmentcontrol.SegmentControl;

import plugin.tv.douyu.android.R;

public class RankFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RankFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_vp, "field 'main_vp'");
    target.main_vp = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.segment_control, "field 'segment_control'");
    target.segment_control = (SegmentControl) view;
  }

  public static void reset(RankFragment target) {
    target.main_vp = null;
    target.segment_control = null;
  }
}
