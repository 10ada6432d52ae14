/*
 * Binds SoaringListActivity's three view fields by resource id and sets them back to null in
 * reset, so the activity's views must exist before inject runs.
 */
package tv.douyu.view.activity;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

public class SoaringListActivity$$ViewInjector {
  /**
   * findRequiredView gets each field's name so that a missing view can be reported under that
   * name.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.SoaringListActivity target, Object source) {
    target.titleBar = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.action_layout, "field 'titleBar'");
    target.tvLabelDay = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_label_day, "field 'tvLabelDay'");
    target.tvLabelHour = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_label_hour, "field 'tvLabelHour'");
  }

  public static void reset(tv.douyu.view.activity.SoaringListActivity target) {
    target.titleBar = null;
    target.tvLabelDay = null;
    target.tvLabelHour = null;
  }
}
