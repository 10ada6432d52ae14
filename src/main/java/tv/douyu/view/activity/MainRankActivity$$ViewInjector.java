/*
 * Copies twelve views out of an inflated MainRankActivity layout into that activity's
 * package-private fields, and can clear them again. inject looks up each id in source through the
 * ButterKnife Finder, casts the view to the field's type and assigns it. reset sets every one of
 * those fields back to null, so the activity stops holding the views.
 */
package tv.douyu.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import plugin.tv.douyu.android.R;

import tv.douyu.view.view.PagerSlidingTabStrip;

public class MainRankActivity$$ViewInjector {
  /**
   * findRequiredView rejects an id that is absent from source, and the quoted text names the field
   * in that failure. Each cast must match the widget the layout declares for that id, or a
   * ClassCastException is raised.
   */
  public static void inject(ButterKnife.Finder finder, final tv.douyu.view.activity.MainRankActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notify_rank_main, "field 'notify_rank_main'");
    target.notify_rank_main = (RelativeLayout) view;
    // The ids for load_layout, empty_layout and error_layout come from the empty-layout library's
    // R class rather than the app's, so the inflated layout must contain that library's views.
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.load_layout, "field 'load_layout'");
    target.load_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imageViewLoading, "field 'imageViewLoading'");
    target.imageViewLoading = (ImageView) view;
    view = finder.findRequiredView(source, R.id.textViewMessage, "field 'textViewMessage'");
    target.textViewMessage = (TextView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.empty_layout, "field 'empty_layout'");
    target.empty_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_icon, "field 'empty_icon'");
    target.empty_icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.buttonEmpty, "field 'buttonEmpty'");
    target.buttonEmpty = (TextView) view;
    view = finder.findRequiredView(source, com.kanak.emptylayout.R.id.error_layout, "field 'error_layout'");
    target.error_layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.buttonError, "field 'buttonError'");
    target.buttonError = (TextView) view;
    view = finder.findRequiredView(source, R.id.buttonMore, "field 'buttonMore'");
    target.buttonMore = (TextView) view;
    view = finder.findRequiredView(source, R.id.viewpager_strip, "field 'viewpager_strip'");
    target.viewpager_strip = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.rank_vp, "field 'rank_vp'");
    target.rank_vp = (ViewPager) view;
  }

  /**
   * Takes the same target that inject filled; after this call, any use of these fields sees null.
   */
  public static void reset(tv.douyu.view.activity.MainRankActivity target) {
    target.notify_rank_main = null;
    target.load_layout = null;
    target.imageViewLoading = null;
    target.textViewMessage = null;
    target.empty_layout = null;
    target.empty_icon = null;
    target.buttonEmpty = null;
    target.error_layout = null;
    target.buttonError = null;
    target.buttonMore = null;
    target.viewpager_strip = null;
    target.rank_vp = null;
  }
}
